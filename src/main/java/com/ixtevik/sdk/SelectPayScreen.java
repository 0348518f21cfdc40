/*
 * Shows a payment-method picker. init reads a "payList" string of '0'/'1' flags from the net
 * config, loads a background, a highlight and one icon and label for each enabled method, and
 * works out a grid and each icon's top-left point for touch tests. update runs once per frame: it
 * waits 25 frames and places the top-up order once through the network handler, then either closes
 * with a failure 40 frames later or lets keys and touches move the selection and open PayScreen.
 * draw follows the same three states and repeats init's grid arithmetic. The static flags carry
 * the order state.
 */
package com.ixtevik.sdk;

import android.graphics.Point;

import common.Utils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SelectPayScreen extends Screen {

	public static boolean hasTopupOrder = false;
	public static boolean isTopupSuccess = false;

	/**
	 * Read as the touch position when a touch is reported; nothing in this class writes it.
	 */
	public static Point g_ptUpPoint = new Point();
	

	Image imgBg;
	Image imgSelect;
	public static Image[] img;
	String[] label; // name of each shown payway, in img's order
	/**
	 * Flags from payList, one char per payway in name/icon/paywayStr order, where '1' means shown;
	 * indices of img, label and ptInTouched count only the '1' entries.
	 */
	char list[];
	/**
	 * Top-left corner of each shown icon, matching draw's centred placement, so a touch hits that
	 * icon's w-by-h box.
	 */
	Point ptInTouched[];
	public static String[] name = { "支付宝支付", "微信支付", "易宝支付" };
	int selectIndex = 0;
	boolean bInTouchRegion = false;
	private int nBoardWidth = 0;
	private int nLittleIconWidth = 0;
	private int nLittleIconHight = 0;
	private int nColNo = 0;
	boolean bInitedTouched = false;
	
	public static String paywayStr[] = new String[] {"1001","1002","1003"};

	String[] icon = {"tordedexPay/zhifubao.png", "tordedexPay/weixin.png", "tordedexPay/yibao.png"};
	
	public SelectPayScreen(int index) {
		super(index);
	}

	int nTotalPayways = 0;

	@Override
	public void init() {
		final String strPayList = Utils.getNetConfigProperties(IxteVikClient.rmsActivity).getProperty("payList");
		list = strPayList.toCharArray();
		for (int i = 0; i < list.length; i++) {
			if (list[i] == '1') {
				selectIndex = 0; // the first enabled payway: selectIndex counts enabled ones only
				break;
			}
		}

		topupFrm = 0;

		try {
			imgBg = Image.createImage("tordedexPay/bg.png");
			imgSelect = Image.createImage("tordedexPay/select.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < list.length; i++) {
			if (list[i] == '1') {
				nTotalPayways++;
			}
		}
		img = new Image[nTotalPayways];
		label = new String[nTotalPayways];
		int count = 0;
		try {
			// Loops over icon's length, so list must hold at least three flags.
			for (int i = 0; i < icon.length; i++) {
				if (list[i] == '1') {
					label[count] = name[i];
					img[count] = Image.createImage(icon[i]);
					count++;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (img[0] != null) 
		{ 
			nLittleIconWidth = img[0].getFWidth(); 
			nLittleIconHight = img[0].getFHeight();
		}

		nBoardWidth = imgBg.getFWidth(); 
		// For example, a 600-wide background with 100-wide icons gives 600/196 = 3 columns.
		nColNo = nBoardWidth / (nLittleIconWidth + 96); 
		// 列数为背景宽/(宽+占位)
		ptInTouched = new Point[nTotalPayways];
		int Y = SH / 2 - imgBg.getFHeight() / 2 + 78 + nLittleIconHight / 2;
		// With those numbers widthOffset = (600-300)/3+100 = 200, so each icon sits centred in a
		// 200-wide cell and X starts 50 into the board; rows step by icon height plus 40.
		int w = nLittleIconWidth, h = nLittleIconHight, heightOffset = h + 40, widthOffset = (imgBg
				.getFWidth() - nLittleIconWidth * nColNo)
				/ nColNo
				+ w, X = SW / 2 - imgBg.getFWidth() / 2
				+ (widthOffset - w) / 2; // 开始位置
		for (int i = 0; i < img.length; i++) {
			System.out.println("image width:" + (w / 2 + X + i % nColNo * widthOffset) + "heigh:" + (h / 2 + Y  + i / nColNo * heightOffset));
			ptInTouched[i] = new Point();
			// Column is i % nColNo and row is i / nColNo, so icons fill left to right, then down.
			ptInTouched[i].x = i % nColNo * widthOffset + X;
			ptInTouched[i].y = i / nColNo * heightOffset + Y;
		}
	}

	int topupFrm = 0;

	@Override
	public void update() {
		showFrm++;
		// The frame counter stays bounded. 10240 is not divisible by 6, so the blink phase in
		// draw() jumps once when it wraps.
		showFrm %= 1024 * 10;

		if (!hasTopupOrder) {
			topupFrm++;
			// The order is placed only once, 25 frames after the screen starts, and then keys are
			// cleared.
			if (topupFrm == 25) {
				isTopupSuccess = TordedexView.netHander.toupOrder(IxteVikClient.orderCode_,IxteVikClient.bossId_,IxteVikClient.price_,
						IxteVikClient.notifyUrl_,IxteVikClient.cpId_, IxteVikClient.gameId_,IxteVikClient.userId_,
						IxteVikClient.gameExtend);
				hasTopupOrder = true;
				TordedexView.keyClear();
				topupFrm = 0;
			}
		} else if (!isTopupSuccess) {
			topupFrm++;
			// After a failed order the failure text stays up for 40 frames before the client
			// closes with a failure result.
			if (topupFrm == 40)
			{
				IxteVikClient.isPayOk = false;
				IxteVikClient.resultInfo = "下单失败!";
				IxteVikClient.close();
			}
		} else {
			if (TordedexView.iskeyPressed(TordedexView.M_KEY_LEFT)) {

				if (selectIndex > 0)
					selectIndex--;
			} else if (TordedexView.iskeyPressed(TordedexView.M_KEY_RIGHT)) {

				if (selectIndex < nTotalPayways - 1)
					selectIndex++;
			} else if (TordedexView.iskeyPressed(TordedexView.M_KEY_UP)) {

				if (selectIndex > 0) {
					// From the first row, Up goes to index 0 instead of staying put.
					if (selectIndex < nColNo)
						selectIndex = 0;
					else
						selectIndex -= nColNo;
				}
			} else if (TordedexView.iskeyPressed(TordedexView.M_KEY_DOWN)) {

				if (selectIndex < nTotalPayways - 1) {
					// From a row with no full row below, Down jumps to the last icon; for example,
					// with 5 icons and 3 columns, index 2 > 1 moves to 4.
					if (selectIndex > nTotalPayways - 1 - nColNo)
					{
						selectIndex = nTotalPayways - 1;
					}
					else
						selectIndex += nColNo;
				}
			} else if (TordedexView.iskeyPressed(TordedexView.M_KEY_OK)) {
				int count = 0;
				int i = 0;
				// Maps selectIndex back to a position in list; for example, payList "101" with
				// selectIndex 1 stops at i = 2, the third payway, skipping the disabled one.
				for (i = 0; i < list.length; i++) {
					if (list[i] == '1') {
						count++;
					}
					if (count - 1 == selectIndex) {
						break;
					}
				}
				PayScreen.selectPayIndex = i;
				System.out.println("selectPayIndex:" + PayScreen.selectPayIndex);
				TordedexView.switchToScreen(new PayScreen(1));
			}else if (TordedexView.isTouched()) 
			{
				// Every region is tested, so the last hit wins; a touch outside all icons returns
				// early, skipping the cancel check and keyReset below.
				for (int i = 0; i < ptInTouched.length; i++) 
				{
					if (g_ptUpPoint.x >= ptInTouched[i].x && g_ptUpPoint.x < ptInTouched[i].x + nLittleIconWidth && //识别左右是否在区域内
							g_ptUpPoint.y >= ptInTouched[i].y && g_ptUpPoint.y < ptInTouched[i].y + nLittleIconHight) //识别上下是否在区域内
					{
						selectIndex = i; //选择指针选择高亮，并进入对应支付
						bInTouchRegion = true;
						System.out.println("selectIndex:" + selectIndex);
					}
				}
				
				if (!bInTouchRegion)
				{
					return;
				}
				int count = 0;
				int i = 0;
				for (i = 0; i < list.length; i++) 
				{
					if (list[i] == '1') {
						count++;
					}
					if (count - 1 == selectIndex) {
						break;
					}
				}
				bInTouchRegion = false;
				PayScreen.selectPayIndex = i;
				System.out.println("selectPayIndex:" + PayScreen.selectPayIndex);
				TordedexView.switchToScreen(new PayScreen(1));
			}
			   
			// Checked outside the else-if chain, so cancel is read on the same frame as any other
			// input.
			if (TordedexView.iskeyPressed(TordedexView.M_KEY_SOFT_R)) {
				IxteVikClient.isPayOk = false;
				IxteVikClient.resultInfo = "取消支付!";
				IxteVikClient.close();
			}
			TordedexView.keyReset();
		}
	}

	int showFrm = 0;

	@Override
	public void draw(Graphics g) {
		g.drawImage(imgBg, SW / 2, SH / 2, 3);
		g.setColor(0xffffff);
		if (!hasTopupOrder) {
			g.drawString("正在下单，请稍候.....", SW / 2, SH / 2, 1 | 16);
		} else if (!isTopupSuccess) {
			g.drawString("下单失败，请重试", SW / 2, SH / 2, 1 | 16);
		} else {
			int Y = SH / 2 - imgBg.getFHeight() / 2 + 78 + nLittleIconHight / 2;
			int w = nLittleIconWidth, h = nLittleIconHight, heightOffset = h + 40, widthOffset = (imgBg
					.getFWidth() - nLittleIconWidth * nColNo)
					/ nColNo
					+ w, X = SW / 2 - imgBg.getFWidth() / 2
					+ (widthOffset - w) / 2; // 开始位置
			// widthOffset, heightOffset为偏移
			for (int i = 0; i < img.length; i++) 
			{
				g.drawImage(img[i], w / 2 + X + i % nColNo * widthOffset, h / 2 + Y + i
						/ nColNo * heightOffset, 3);
				
				// The label is centred under its icon, 4 pixels below it.
				g.drawString(label[i], w / 2 + X + i % nColNo * widthOffset, Y + h + 4 + i
						/ nColNo * heightOffset, 1 | 16);
			
				// The highlight blinks, shown for 3 frames and then hidden for 3.
				if (i == selectIndex && (showFrm / 3) % 2 == 0) {
					g.drawImage(imgSelect, w / 2 + X + i % nColNo
							* widthOffset, h / 2 + Y + i / nColNo
							* heightOffset, 3);

				}
			}
		}
	}

	@Override
	public void clear() {
		imgBg = null;
		// Only image references are dropped; label, list and ptInTouched keep their values.
		for (int i = 0; i < img.length; i++) {
			img[i] = null;
		}
		img = null;
		imgSelect = null;
	}
}

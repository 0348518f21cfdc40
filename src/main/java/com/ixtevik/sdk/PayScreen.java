/*
 * Shows the chosen pay method, product and price over a background, and saves the order when the
 * screen starts. It then asks for the order's result every 40 ticks. A paid order is deleted and
 * the flow closes as a success. The right soft key closes it as cancelled instead. init loads the
 * background that draw uses, and clear drops it again.
 */
package com.ixtevik.sdk;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 支付界面：显示所选支付方式、价格和商品，保存订单并不时查询支付结果；
 * 已支付则关闭，返回键取消
 */
class PayScreen extends Screen {
	/** payList中的支付方式序号 */
	public static int selectPayIndex = 0;
	Image imgBg;
	int frm = 0;

	public PayScreen(int id) {
		super(id);
	}

	@Override
	public void init() {
		frm = 0;
		try {
			imgBg = Image.createImage("tordedexPay/bg.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Saves the current order so that the polls in update have something to ask about.
		IxteVikClient.addOrder(IxteVikClient.orderCode_);
	}

	@Override
	public void update() {
		frm++;
		// 每40帧（约2秒）查询一次订单
		if (frm % 40 == 0 && IxteVikClient.getOrderResult(IxteVikClient.orderCode_)) {
			// Once paid, the order is removed from the kept orders, and isPayOk and resultInfo are
			// set before close so they hold the outcome when the flow ends.
			IxteVikClient.delectedOrder(IxteVikClient.orderCode_);
			IxteVikClient.isPayOk = true;
			IxteVikClient.resultInfo = "支付成功!";
			IxteVikClient.close();
		} else if (TordedexView.iskeyPressed(TordedexView.M_KEY_SOFT_R)) {
			IxteVikClient.isPayOk = false;
			IxteVikClient.resultInfo = "取消支付!";
			IxteVikClient.close();
		}
		TordedexView.keyReset();
	}

	@Override
	public void draw(Graphics g) {
		// Anchor 3 is HCENTER|VCENTER, which centres the background on the screen.
		g.drawImage(imgBg, SW / 2, SH / 2, 3);
		g.setColor(0xffffff);
		// selectPayIndex indexes SelectPayScreen.name, so it must stay within that array.
		g.drawString(SelectPayScreen.name[selectPayIndex], SW / 2, SH / 2 - 120, 1 | 16);
		g.drawString("商品：" + IxteVikClient.productInfo_, SW / 2, SH / 2 - 60, 1 | 16);
		g.drawString("价格：" + IxteVikClient.price_ + "元", SW / 2, SH / 2 - 20, 1 | 16);
		g.drawString("等待支付完成，按返回键取消", SW / 2, SH / 2 + 60, 1 | 16);
	}

	@Override
	public void clear() {
		imgBg = null;
	}
}

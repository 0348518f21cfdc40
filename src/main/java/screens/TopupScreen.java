/*
 * Shows the coin top-up menu: one button for each price not above GameMidlet.maxPrice, laid out
 * two per row, plus a back entry. init builds factPrice and its images from price, update moves
 * the selection and on OK starts a recharge, and draw shows either the grid or a paying message.
 * The recharge call maps the chosen factPrice back to its index in price before passing it to
 * Globe.context.setTopup.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.GameMidlet;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 充值界面
 */
public class TopupScreen extends Screen {
	
	boolean bMoRen100 = false;
	public int selectIndex = 0;
	int frm = 0;
	Image imgBg;
	Image[] imgW;
	Image[] imgBt;
	/**
	 * Allowed prices in ascending order, for example maxPrice 50 gives {10,20,50} with images w3,
	 * w2 and w1.
	 */
	int[] factPrice;
	/**
	 * While set, update only counts frames and returns, so keys are ignored; it is public and
	 * static and can be cleared without an instance.
	 */
	static public boolean isRechargeing = false;
	int rechargeFrm = 0;
	public TopupScreen(int screenId) {
		super(screenId);
	}

	@Override
	public void init() {
		selectIndex = bMoRen100 ? 3 : 0;
		frm = 0;
		try {
			imgBg = Image.createImage("/screens/topup/bg.png");
			
			int[] oldPrice = price;
			int nSum = 0;
			for(int i=0; i<oldPrice.length; i++) {
				if(oldPrice[i]<=GameMidlet.maxPrice) {
					nSum++;
				}
			}
			
			imgW = new Image[nSum];
			factPrice = new int[nSum];
			int j = 0;
			// Walks price from its end so factPrice comes out cheapest first, while each image
			// keeps the index it has in price.
			for(int i=oldPrice.length-1; i>=0; i--) {
				if(oldPrice[i]<=GameMidlet.maxPrice) {
					factPrice[j] = oldPrice[i];
					imgW[j] = Image.createImage("/screens/topup/w"+i+".png");
					j++;
				}
			}
			
			imgBt = new Image[2];
			for (int i = 0; i < imgBt.length; i++) {
				imgBt[i] = Image.createImage("/screens/topup/bt" + i + ".png");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isRechargeing = false;
		rechargeFrm = 0;
	}
	int[] price = {100,50,20,10};

	@Override
	public void update() {
		if(isRechargeing) {
			rechargeFrm++;
			// setTopup is called once, on the second update after OK, while draw is showing the
			// paying message.
			if(rechargeFrm==2) {
				
				for(int i=0; i<price.length; i++) {
					if(factPrice[selectIndex] == price[i]) {
						Globe.context.setTopup(i);
						break;
					}
				}
			}
			return;
		}
		
		frm ++;
		frm%=10240;
		if (GameCanvas.iskeyPressed(Globe.M_KEY_UP)) 
		{
			if (selectIndex >= 2) 
			{
				selectIndex -= 2;
			}
		}else if (GameCanvas.iskeyPressed(Globe.M_KEY_DOWN)) 
		{
			// selectIndex equal to imgW.length is the back entry; moving down caps there, for
			// example with four buttons 3 + 2 = 5 becomes 4.
			if(selectIndex<imgW.length)
			{
				selectIndex+= 2;
				if(selectIndex>imgW.length)
				{
					selectIndex = imgW.length;
				}
			}
		}else if (GameCanvas.iskeyPressed(Globe.M_KEY_LEFT)) {
			// Column is selectIndex%2, so left and right only move within a row and right from an
			// even slot may land on the back entry.
			if (selectIndex%2==1) {
				selectIndex--;
			}
		}else if (GameCanvas.iskeyPressed(Globe.M_KEY_RIGHT)) 
		{
			if (selectIndex%2==0) 
			{
				selectIndex++;
			}
		}
		if (GameCanvas.iskeyPressed(Globe.M_KEY_OK)) {
			if (selectIndex<imgW.length) {
				//充值
				isRechargeing = true;
				rechargeFrm = 0;
			}else 
			{
				//返回
			Globe.sound.play(R.raw.sfx_back,1);
			GameCanvas.deleteScreen(this);
			}
		}
		if (GameCanvas.iskeyPressed(Globe.M_KEY_0)) {
			Globe.sound.play(R.raw.sfx_back,1);
			GameCanvas.deleteScreen(this);
		}
		GameCanvas.keyReset();
	}

	@Override
	public void draw(Graphics g) 
	{
		g.drawImage(imgBg, Globe.SW/2, Globe.SH/2+40, Graphics.VCENTER | Graphics.HCENTER);
		if(!isRechargeing) {
			int w = 200;
			int h = 60;
			for (int i = 0; i < imgW.length; i++) 
			{
				// Slot i is drawn at column i%2 and row i/2, 2w apart across and 2h apart down;
				// the selected button swaps image every four frames.
				g.drawImage(imgBt[(i==selectIndex&&frm/4%2==0)?1:0], 
						Globe.SW/2-w+i%2*2*w, Globe.SH/2-h+i/2*2*h,
						Graphics.VCENTER | Graphics.HCENTER);
				g.drawImage(imgW[i],Globe.SW/2-w+i%2*2*w,Globe.SH/2-h+i/2*2*h,
						Graphics.VCENTER | Graphics.HCENTER);
				
			}
			// The back button sits 50 pixels offset and is highlighted when the selection is past
			// the last price.
			drawBack(g, selectIndex==imgW.length,frm,-50);
			
			g.setColor(0x000000);
			g.drawString("当前金币："+Globe.token, 
					Globe.SW/2, 
					Globe.SH/2-160,
					Graphics.HCENTER | Graphics.TOP);
			
		} else {
			g.setColor(0x000000);
			g.drawString("支付中，请稍后！", Globe.SW/2, Globe.SH/2, 
					Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	@Override
	public void clear() {
		imgBg.clear();
		imgBg = null;
		
		for (int i = 0; i < imgW.length; i++) {
			imgW[i].clear();
			imgW[i] = null;
		}
		imgW = null;
		
		for (int i = 0; i < imgBt.length; i++) {
			imgBt[i].clear();
			imgBt[i]=null;
		}
		imgBt = null;
	}

}

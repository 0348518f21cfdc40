/*
 * Runs the hero-selection menu: five hero slots plus a back slot, moved between with the direction
 * keys and confirmed with OK. init loads the images and starts on slot 2, update reads one key per
 * frame and changes selectIndex or switches screens, and draw renders the slots and an animated
 * marker on the selected one. Slot numbers are screen positions and go through change to get the
 * hero index used for icons, the popNum check and Globe.selectHeroIndex.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.NetData;
import common.Screen;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 选择主角界面
 */
public class SelectHeroScreen extends Screen 
{
	Image[] imgBg;
	Image[] imgIcon;
	Image[] imgSelect;
	
	/**
	 * Slot on screen: 0 to 4 are heroes and 5 is the back button.
	 */
	public int selectIndex = 0;
	
	/**
	 * Animation counter; draw uses frm%4 to pick the marker frame, and 10240 is a multiple of 4,
	 * so the wrap at 10240 does not skip a frame.
	 */
	public int frm = 0;
	
	/**
	 * Maps a slot to a hero index, for example slot 1 shows imgIcon[3] and selects hero 3; only
	 * entries 0 to 4 are read here.
	 */
	public int[] change = {0,3,1,4,2,5,6,7,8};
	
	public int[] tili = {4,4,2,2,3};
	public int[] nengliang = {4,3,2,5,3};
	public int[] gongjili = {1,5,4,1,3};
	public int[] chaonengli = {2,2,1,5,3};
	public int[] mingzhonglv = {2,3,5,4,4};
	public int[] huibilv = {3,2,3,2,5};
	
	// Navigation table: for each slot, the target slot per direction key
	int[][]sec={
		{1,5,0,2},
		{1,0,1,3},
		{3,5,0,4},
		{3,2,1,3},
		{3,5,2,4},
		{2,5,5,5}
	};
	
	public SelectHeroScreen(int screenId) {
		super(screenId);
	}

	@Override
	public void clear() 
	{
		for (int i = 0; i < imgBg.length; i++) {
			imgBg[i].clear();
			imgBg[i] = null;
		}
		imgBg = null;
		
		for (int i = 0; i < imgIcon.length; i++) {
			imgIcon[i].clear();
			imgIcon[i] = null;
		}
		imgIcon = null;
		
		for (int i = 0; i < imgSelect.length; i++) {
			imgSelect[i].clear();
			imgSelect[i] = null;
		}
		imgSelect = null;
	}

	@Override
	public void draw(Graphics g) 
	{
		g.drawImage(imgBg[1], Globe.SW/2, Globe.SH, Graphics.HCENTER | Graphics.BOTTOM);
		g.drawImage(imgBg[0], Globe.SW/2, 0, Graphics.HCENTER | Graphics.TOP);
		g.drawImage(imgBg[2], Globe.SW/2, imgBg[0].getFHeight(), Graphics.HCENTER | Graphics.TOP);
		
		int startX = 250;
		
		// Splits the width right of x=250 into sixths, so slot i is centred at x = 250 + i*w.
		int w = (Globe.SW-startX)/6;
		for (int i = 0; i < 5; i++) {
			// Even slots sit 150 pixels lower (y=500) than odd slots (y=350), so the five slots
			// form a zigzag.
			g.drawImage(imgSelect[0], startX+i*w, 350+150*(i%2==0 ? 1:0), Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(imgIcon[change[i]],startX+i*w, 350+150*(i%2==0 ? 1:0),
					Graphics.HCENTER | Graphics.BOTTOM);
		}
		for (int i = 0; i < 5; i++) {
			if (selectIndex==i) {
				// imgSelect[1] is a horizontal strip of four equal frames; frm%4 picks which
				// quarter is cut out and drawn.
				g.drawRegion(imgSelect[1], frm%4*imgSelect[1].getWidth()/4, 0, imgSelect[1].getWidth()/4, imgSelect[1].getHeight(), 
						Globe.TRANS_NONE, startX+i*w, 350+150*(i%2==0 ? 1:0), Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
		
		// The back button is shown highlighted only when slot 5 is selected.
		drawBack(g,selectIndex >= 5,frm);
	}

	@Override
	public void init() {
		
		
		NetData.getNetData(1);
		
		// Starts on slot 2, which change maps to hero 1.
		selectIndex = 2;
		imgBg = new Image[3];
		try {
			imgBg[0] = Image.createImage("/screens/selectHero/bg3.png");
			imgBg[1] = Image.createImage("/screens/selectHero/bg.jpg");
			imgBg[2] = Image.createImage("/screens/selectHero/bg1.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		imgIcon = new Image[5];
		try {
			for (int i = 0; i < imgIcon.length; i++) {
				imgIcon[i] = Image.createImage("/screens/selectHero/i"+i+".png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		imgSelect = new Image[2];
		try {
			for (int i = 0; i < imgSelect.length; i++) 
			{
				imgSelect[i] = Image.createImage("/screens/selectHero/si"+i+".png");
			}
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public void update() {
		frm ++;
		frm%=10240;
		if (GameCanvas.iskeyPressed(Globe.M_KEY_UP)) 
		{
			// Each sec row is a slot and its columns are up, down, left and right targets, for
			// example from slot 2 up goes to 3, down to back (5), left to 0 and right to 4.
			selectIndex = sec[selectIndex][0];
			Globe.sound.play(R.raw.sfx_switch,1);
		}else if (GameCanvas.iskeyPressed(Globe.M_KEY_DOWN)) 
		{
			selectIndex = sec[selectIndex][1];
			Globe.sound.play(R.raw.sfx_switch,1);
		}else if (GameCanvas.iskeyPressed(Globe.M_KEY_LEFT)) {
			selectIndex = sec[selectIndex][2];
			Globe.sound.play(R.raw.sfx_switch,1);
		}else if (GameCanvas.iskeyPressed(Globe.M_KEY_RIGHT)) {
			selectIndex = sec[selectIndex][3];
			Globe.sound.play(R.raw.sfx_switch,1);
		}else if (GameCanvas.iskeyPressed(Globe.M_KEY_OK)) {
			Globe.sound.play(R.raw.sfx_click,1);
			if(selectIndex<5)
			{
					// Sets popNum[1] to 1 before the check, so hero 1 (slot 2) always starts the
					// game directly.
					NetData.popNum[1]=1;
					if(NetData.popNum[change[selectIndex]]>0)
					{
						Globe.selectHeroIndex = change[selectIndex];
						GameCanvas.switchToScreen(new GameScreen(Globe.SCREEN_ID_GAME));
					}else {
						// Heroes without a positive popNum open AskBuyScreen with the hero index
						// minus one, except hero 0, which passes 0, for example slot 1 (hero 3)
						// passes 2.
						GameCanvas.addScreen(new AskBuyScreen(Globe.SCREEN_ID_ASKBUY,
								change[selectIndex]==0 ? change[selectIndex] :change[selectIndex]-1));
					}
				
			}else {
				if(Globe.model==0)
				{
			GameCanvas.switchToScreen(new SelectCountScreen(Globe.SCREEN_ID_SELECTCOUNT));
				}else {
					GameCanvas.switchToScreen(new SelectCountScreen(Globe.SCREEN_ID_SELECTCOUNT));
				}
			}
			
		}else if (GameCanvas.iskeyPressed(Globe.M_KEY_0)) {
			Globe.sound.play(R.raw.sfx_back,1);
			if(Globe.model==0)
			{
			GameCanvas.switchToScreen(new SelectCountScreen(Globe.SCREEN_ID_SELECTCOUNT));
			}else {
				GameCanvas.switchToScreen(new SelectCountScreen(Globe.SCREEN_ID_SELECTCOUNT));
			}
		}
		GameCanvas.keyReset();
	}

}

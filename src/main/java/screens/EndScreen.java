/*
 * An end-of-game screen: a background, a frame built from one corner image drawn into all four
 * quadrants around the screen centre, and three centred lines of text. update counts frames and
 * switches to a new MenuScreen on the 80th update. From update 31 onward, OK leaves earlier with a
 * click sound.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.Screen;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EndScreen extends Screen{

	public EndScreen(int screenId) {
		super(screenId);
	}
	Image imgBg;
	Image imgKuang;
	public void clear() {
		imgBg.clear();
		imgBg=null;
		imgKuang.clear();
		imgKuang=null;
	}
	int frm=0;
	public void draw(Graphics g) {
		g.drawImage(imgBg,Globe.SW/2,Globe.SH/2, Graphics.VCENTER|Graphics.HCENTER);
		// Anchoring at RIGHT|BOTTOM on the centre point places the unmodified corner in the
		// top-left quadrant.
		g.drawImage(imgKuang, Globe.SW/2, Globe.SH/2, Graphics.RIGHT|Graphics.BOTTOM);
		// the frame corner is mirrored into the other three quadrants
		g.drawRegion(imgKuang, 0, 0, imgKuang.getWidth(),imgKuang.getHeight(), Globe.TRANS_MIRROR, Globe.SW/2,Globe.SH/2, Graphics.BOTTOM|Graphics.LEFT);
		// The mirrored and rotated copy anchored TOP|RIGHT fills the bottom-left quadrant.
		g.drawRegion(imgKuang, 0, 0, imgKuang.getWidth(),imgKuang.getHeight(), Globe.TRANS_MIRROR_ROT180,  Globe.SW/2,Globe.SH/2, Graphics.TOP|Graphics.RIGHT);
		// The copy rotated by 180° and anchored TOP|LEFT fills the bottom-right quadrant.
		g.drawRegion(imgKuang, 0, 0, imgKuang.getWidth(),imgKuang.getHeight(), Globe.TRANS_ROT180, Globe.SW/2,Globe.SH/2, Graphics.TOP|Graphics.LEFT);
		g.setColor(0);
		for(int i=0;i<str.length;i++){
			// The lines start 50 px above centre and are spaced 30 px apart, at SH/2-50, SH/2-20
			// and SH/2+10.
			g.drawString(str[i], Globe.SW/2,Globe.SH/2-50+i*30,17);
		}

	}
	public String[] str={"游戏通关！","开心超人和他的伙伴们将继续守护星星球！","那么，请继续完成挑战任务收集拼图吧！"};
	
	public void init() {
		frm=0;
		try {
			imgBg=Image.createImage("/screens/menu/bg.jpg");
			imgKuang=Image.createImage("/screens/top/kuang.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void update() {
		frm++;
		// frm rises by one per update, so this exact test triggers the automatic return only once.
		if(frm==80){
			GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
		}
		else if(frm>30&&GameCanvas.iskeyPressed(Globe.M_KEY_OK)){
			Globe.sound.play(R.raw.sfx_click,1);
			GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
		}
	}
	


	
}

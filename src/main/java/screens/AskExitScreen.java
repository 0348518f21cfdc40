/*
 * A quit-to-menu confirmation dialog drawn over the current screen, with a warning line under the
 * question. init loads the shared confirm images, places two buttons, selects the second one and
 * starts an eight-update opening effect that suppresses input. After the effect, update moves the
 * highlight with left and right and presses the highlighted button on OK. Button 0 replaces the
 * current screen with a new MenuScreen, and button 1 removes only this dialog. clear relies on the
 * arrays that init creates.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.Screen;

import elements.ImageButton;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AskExitScreen extends Screen{

	public AskExitScreen(int screenId) {
		super(screenId);
		setOffsetX(0);
	}
	Image imgBg;
	Image imgBtW[];
	Image imgBt[];
	ImageButton bt[]=new ImageButton[2];
	public int offsetX=0;
	
	public void setOffsetX(int num){
		offsetX=num;
	}
	public void clear() {
		for(int i=0;i<imgBtW.length;i++){
			imgBtW[i].clear();
			imgBtW[i]=null;
		}
		imgBtW=null;
		for(int i=0;i<imgBt.length;i++){
			imgBt[i].clear();
			imgBt[i]=null;
		}
		imgBt=null;
		for(int i=0;i<bt.length;i++){
			bt[i]=null;
		}
		bt=null;
		imgBg.clear();
		imgBg=null;
	}
	public boolean isShowEffect=false;
	public int showEffectFrm=0;
	public int selectIndex=0;
	public void draw(Graphics g) {
		if(isShowEffect){
			drawShowKuang(g,imgBg,Globe.SW>>1,Globe.SH>>1,showEffectFrm);
		}
		else{
		Globe.drawKuang(g,Globe.SW>>1,Globe.SH>>1,imgBg);
		g.setColor(0);
		g.drawString("是否退出游戏？", (Globe.SW>>1)-offsetX, (Globe.SH>>1)-110, 17);
		// The second line sits 40 px below the question and uses the same HCENTER|TOP anchor and
		// offsetX shift.
		g.drawString("中途退出将不会保存当前记录", (Globe.SW>>1)-offsetX, (Globe.SH>>1)-70, 17);
		for(int i=0;i<bt.length;i++){
			bt[i].draw(g,offsetX);
		}
		}
	}

	public void init() {
		// Unlike the plain exit dialog, this one starts on button 1, so an immediate OK only
		// removes the dialog rather than switching to the menu.
		selectIndex=1;
		try {
			imgBg=Image.createImage("/buy/confirmedbg.png");
			imgBtW=new Image[2];
			imgBtW[0]=Image.createImage("/buy/confirmed0.png");
			imgBtW[1]=Image.createImage("/buy/confirmed1.png");
			imgBt=new Image[2];
			imgBt[0]=Image.createImage("/buy/confirmedbt0.png");
			imgBt[1]=Image.createImage("/buy/confirmedbt1.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		for(int i=0;i<bt.length;i++){
			bt[i]=new ImageButton((Globe.SW>>1)-150+i*300,(Globe.SH/2+150),imgBt,imgBtW[i],false);
		}
		isShowEffect=true;
		showEffectFrm=0;
	}

	public void update() {
		if(!isShowEffect){	
		for(int i=0;i<bt.length;i++){
			bt[i].update();
		}
		if(GameCanvas.iskeyPressed(Globe.M_KEY_LEFT)){
			selectIndex--;
			Globe.sound.play(R.raw.sfx_switch,1);
		}
		else if(GameCanvas.iskeyPressed(Globe.M_KEY_RIGHT)){
			selectIndex++;
			Globe.sound.play(R.raw.sfx_switch,1);
		}
		// The modulo keeps the index in 0..1 whichever way the player presses: 0 minus one becomes
		// 1, and 1 plus one becomes 0.
		selectIndex=(selectIndex+bt.length)%bt.length;
		bt[selectIndex].setStage(1);
		if(GameCanvas.iskeyPressed(Globe.M_KEY_OK)){
			Globe.sound.play(R.raw.sfx_click,1);
			bt[selectIndex].setStage(2);
		}
		for(int i=0;i<bt.length;i++){
			if(bt[i].getStage()==2){
				switch(i){
				case 0:
					// A new MenuScreen is built here rather than reused, so the menu starts from
					// its own init state.
					GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
					break;
				case 1:
					GameCanvas.deleteScreen(this);
					break;
				}
				GameCanvas.keyReset();
				return;
			}
		}
		GameCanvas.keyReset();
		}
		else{
			showEffectFrm++;
			// showEffectFrm is reset to 0 when the effect ends, so init and this counter agree on
			// the next opening.
			if(showEffectFrm==8){
				showEffectFrm=0;
				isShowEffect=false;
			}
		}
	}
	

}

/*
 * Shows a popup with one or more text lines over a background image, stacked on the screen list
 * and removed by change. It closes either by itself when the frame counter reaches beFrm (48 by
 * default) or, after setCloseType(true), on a direction or OK key once more than 20 frames have
 * passed. dosomething chooses what closing does.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;

import common.Globe;
import common.Screen;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TipScreen extends Screen {

	Image imgBg;
	String[] str;
	int frm=0;
	public int offsetX=0;
	public int beFrm=0;
	public boolean isClose=false;
	/**
	 * 0 only removes the popup; 1 also sets Globe.isExit; other values make change do nothing.
	 */
	public int dosomething=0;
	
	/**
	 * Resets isClose to false, so setCloseType(true) has to be called after this, not before.
	 */
	public void setDo(int dosomething){
		this.dosomething=dosomething;
		isClose=false;
	}
	
	public void setOffsetX(int num){
		this.offsetX=num;
	}
	
	public void setBeFrm(int frm){
		this.beFrm=frm;
	}
	
	public TipScreen(int screenId) {
		super(screenId);
		setOffsetX(0);
		beFrm=48;
		isClose=false;
		dosomething=0;
	}

	@Override
	public void clear() {
		imgBg.clear();
		imgBg=null;
	}

	public void setString(String[] strs){
		this.str=strs;
	}
	
	public void setString(String str){
		// Wraps the text into lines no wider than 320 pixels in the current font.
		this.str=Globe.splitString(str, 320, Globe.currentFont);
	}
	
	@Override
	public void draw(Graphics g) {
		g.drawImage(imgBg, Globe.SW>>1, (Globe.SH>>1)-40, Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(0);
		
		int gap=30;
		for (int i = 0; i < str.length; i++) {
			// Centres the block around SH/2-40 with integer division, for example three lines
			// start at SH/2-70, then SH/2-40 and SH/2-10.
			g.drawString(str[i], (Globe.SW>>1)-offsetX, 
					Globe.SH/2-40-str.length/2*gap+i*gap, 
					Graphics.HCENTER | Graphics.TOP);
		}
		
	}

	@Override
	public void init() {
		frm=0;
		
		try {
			imgBg=Image.createImage("/buy/confirmedbg.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setCloseType(boolean isClose){
		this.isClose=isClose;
	}

	@Override
	public void update() {
		frm++;
		frm%=10240;
		if (isClose) {
			if(GameCanvas.iskeyPressed(Globe.M_KEY_UP)
				||GameCanvas.iskeyPressed(Globe.M_KEY_DOWN)
				||GameCanvas.iskeyPressed(Globe.M_KEY_RIGHT)
				||GameCanvas.iskeyPressed(Globe.M_KEY_LEFT)
				||GameCanvas.iskeyPressed(Globe.M_KEY_OK)){
				// Ignores keys during the first 20 frames so a press left over from the previous
				// screen does not close it at once.
				if(frm>20){
					change();
				}
			}
		}else {
			 // Exact match: frm counts up by one from 0, so a beFrm of 0 or of 10240 and above
			 // never closes the popup this way.
			 if(frm==beFrm){
				 change();
			 }
		}
		
		GameCanvas.keyReset();
	}

	public void change(){
		if (dosomething==0) {
			// frm is reset only in this branch, so if the popup is shown again its timer starts
			// from zero.
			frm=0;
			GameCanvas.deleteScreen(this);
		}else if(dosomething==1){
			GameCanvas.deleteScreen(this);
			Globe.isExit=true;
		}
	}
}

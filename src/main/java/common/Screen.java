/*
 * Serves as the base for game screens: subclasses supply init, update, draw and clear, and this
 * class holds a screen id and an active flag. It also offers shared drawing helpers: a background
 * that can blink between two images, and a frame drawn as four corner pieces that grow from a
 * fixed size until the whole image is shown.
 */
package common;

import com.tordedex.happyToon.game.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Screen {
	/** 界面ID */
	public int screenId = 0;
	/** 是否激活状态 */
	private boolean isActive = false;

	public Screen(int id) {
		// Runs before each subclass constructor body, so creating any screen requests garbage
		// collection and calls GameCanvas.keyReset.
		screenId = id;
		System.gc();
		GameCanvas.keyReset();
	}

	/**
	 * 界面的初始化，如：打开图片块等功能
	 */
	public abstract void init();

	/**
	 * 界面的更新，可以更新界面菜单、动画等
	 */
	public abstract void update();

	/**
	 * 界面的绘制
	 */
	public abstract void draw(Graphics g);

	/**
	 * 界面的清理
	 */
	public abstract void clear();

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean getActive() {
		return this.isActive;
	}

	/**
	 * 画背景动画特效
	 */
	public void drawBack(Graphics g, boolean isAni, int frm) {
		// With isAni, the base image alternates every 3 frames: frm 0 to 2 uses image 1, 3 to 5
		// uses image 0, and so on. Without it, image 0 is always used. Image 2 is drawn over it at
		// the same center, 100 px above the bottom.
		g.drawImage(GameCanvas.imgBack[isAni && frm / 3 % 2 == 0 ? 1 : 0],
				Globe.SW / 2, Globe.SH - 100, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(GameCanvas.imgBack[2], Globe.SW / 2, Globe.SH - 100,
				Graphics.HCENTER | Graphics.VCENTER);
	}
	
	/**
	 * 画背景动画特效
	 */
	public void drawBack(Graphics g, boolean isAni, int frm,int offsetY) {
		// Same as the other drawBack, moved vertically by offsetY.
		g.drawImage(GameCanvas.imgBack[isAni && frm / 3 % 2 == 0 ? 1 : 0],
				Globe.SW / 2, Globe.SH - 100+offsetY, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(GameCanvas.imgBack[2], Globe.SW / 2, Globe.SH - 100+offsetY,
				Graphics.HCENTER | Graphics.VCENTER);
	}
	
	/**
	 * 四周盖的矩形区域特效 
	 * @param g 画笔
	 * @param img 盖的图片
	 * @param x 图片的x坐标
	 * @param y 图片的y坐标
	 * @param frm 动画帧
	 */
	public void drawShowKuang(Graphics g,Image img,int x,int y,int frm){
		// Both start sizes scale with scaleWidht. Example: with a scale of 1 and an image 400 px
		// wide, endW is 200, speedX is (200-120)/5 = 16, and at frm 2 each corner is 152 px wide.
		int startW = (int) (120*Globe.scaleWidht);
		int startH = (int) (60*Globe.scaleWidht);
		int num = 5;
		int endW = img.getWidth() / 2;
		int endH = img.getHeight() / 2;

		int speedX = (endW - startW) / num;
		int speedY = (endH - startH) / num;

		int currentW = startW + frm * speedX;
		int currentH = startH + frm * speedY;
		// The anchors place the corners so they meet at (x,y) and grow outward. From frame 5 on,
		// the whole image is drawn centered instead.
		if (frm < num) {
			// 左上角
			g.drawRegion(img, 0, 0, currentW, currentH, Globe.TRANS_NONE, x, y,
					Graphics.BOTTOM | Graphics.RIGHT);
			// 右上角
			g.drawRegion(img, img.getWidth() - currentW, 0, currentW, currentH,
					Globe.TRANS_NONE, x, y, Graphics.BOTTOM | Graphics.LEFT);
			// 左下角
			g.drawRegion(img, 0, img.getHeight() - currentH, currentW,
					currentH, Globe.TRANS_NONE, x, y, Graphics.TOP | Graphics.RIGHT);
			// 右下角
			g.drawRegion(img, img.getWidth() - currentW, img.getHeight()
					- currentH, currentW, currentH, Globe.TRANS_NONE, x, y, Graphics.TOP
					| Graphics.LEFT);
		} 
		else 
		{
			g.drawImage(img,x,y,Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}

/*
 * Draws a button as a base image and a word image, both centred on one point. Stage picks the base
 * image, and stage 2 sinks both images by 4 px. offsetX shifts the button left.
 */
package elements;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片按钮：stage 0 普通，1 选中，2 按下；每次update回到普通
 */
public class ImageButton {
	int x, y;
	Image[] imgBt;
	Image imgWord;
	int stage = 0;

	/**
	 * @param imgBt 按钮底图，[0]普通，[1]选中和按下
	 * @param imgWord 按钮上的文字图片
	 * @param isPressed 是否以按下状态开始
	 */
	public ImageButton(int x, int y, Image[] imgBt, Image imgWord, boolean isPressed) {
		this.x = x;
		this.y = y;
		this.imgBt = imgBt;
		this.imgWord = imgWord;
		stage = isPressed ? 2 : 0;
	}

	public void update() {
		// Stage falls back to 0 on every update, so a caller that wants the button selected or
		// pressed must call setStage after each update.
		stage = 0;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public int getStage() {
		return stage;
	}

	public void draw(Graphics g, int offsetX) {
		// Stages 1 and 2 share base image [1]; only stage 2 adds the 4 px drop.
		int down = stage == 2 ? 4 : 0;
		g.drawImage(imgBt[stage == 0 ? 0 : 1], x - offsetX, y + down, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgWord, x - offsetX, y + down, Graphics.HCENTER | Graphics.VCENTER);
	}
}

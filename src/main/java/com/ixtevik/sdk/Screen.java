package com.ixtevik.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * 支付界面的基类，按SW x SH的设计尺寸绘制
 */
abstract class Screen {
	public static final int SW = 1280;
	public static final int SH = 720;
	public int screenId = 0;
	private boolean isActive = false;

	public Screen(int id) {
		screenId = id;
	}

	public abstract void init();

	public abstract void update();

	public abstract void draw(Graphics g);

	public abstract void clear();

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean getActive() {
		return isActive;
	}
}

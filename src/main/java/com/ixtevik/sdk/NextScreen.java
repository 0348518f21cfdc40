/*
 * Shows the pay result text in white on a black screen and closes the pay flow when OK or the
 * right soft key is pressed.
 */
package com.ixtevik.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * 显示支付结果，确定或返回键关闭
 */
class NextScreen extends Screen {

	public NextScreen(int id) {
		super(id);
	}

	@Override
	public void init() {
	}

	@Override
	public void update() {
		if (TordedexView.iskeyPressed(TordedexView.M_KEY_OK) || TordedexView.iskeyPressed(TordedexView.M_KEY_SOFT_R)) {
			IxteVikClient.close();
		}
		TordedexView.keyReset();
	}

	@Override
	public void draw(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, SW, SH);
		g.setColor(0xffffff);
		// Anchor 1|16 is HCENTER|TOP, so the text is centred across the screen with its top edge
		// at mid-height.
		g.drawString(IxteVikClient.resultInfo, SW / 2, SH / 2, 1 | 16);
	}

	@Override
	public void clear() {
	}
}

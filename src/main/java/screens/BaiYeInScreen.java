/*
 * Covers the buffered screen image with a grid of 80x80 black squares that grow from their
 * centres. Each square starts two ticks after its upper-left neighbour. When the bottom-right
 * square is full, every screen is removed and buffScreen is added. The whole canvas is then drawn
 * into a new imgScreenBuf, and BaiYeOutScreen is added to reveal it.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;

import common.Globe;
import common.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 切换界面的前半段：在截下的画面上黑色方块从左上角起逐个长大，盖满后换成目标界面，再由BaiYeOutScreen揭开
 */
public class BaiYeInScreen extends Screen {
	public int moveSpeed = 6;// 速度
	int rect_width = 80;
	int rect_height = 80;
	int frm = 0;

	public BaiYeInScreen(int ScreenId) {
		super(ScreenId);
	}

	public void init() {
		frm = 0;
	}

	/** 方块(i,j)四周留空的宽度，从rect_width/2缩到0；每格比左上方的晚两帧开始 */
	int getInset(int i, int j) {
		// Before a square's start the term goes negative and the result clamps to 40. After that
		// it drops 6 a tick, so square (i,j) is full at frm >= 2(i+j)+7; square (0,0) fills at frm
		// 7.
		return Math.max(0, Math.min(rect_width / 2, rect_width / 2 - (frm - (i + j) * 2) * moveSpeed));
	}

	public void update() {
		frm++;
		// The bottom-right cell starts last, so when it is full every other cell is full too.
		if (getInset(Globe.SW / rect_width, Globe.SH / rect_height) == 0) {
			GameCanvas.delectAllScreen();
			GameCanvas.addScreen(GameCanvas.buffScreen);
			// Sized in screen pixels, design size times scale, so the new screen's picture lands
			// in it for BaiYeOutScreen to draw.
			GameCanvas.imgScreenBuf = new Image((int) (Globe.SW * Globe.scaleWidht), (int) (Globe.SH * Globe.scaleHeight), true);
			GameCanvas.draw(GameCanvas.imgScreenBuf.getGraphics());
			// buffScreen is cleared once it has been added as a live screen.
			GameCanvas.buffScreen = null;
			GameCanvas.addScreen(new BaiYeOutScreen(Globe.SCREEN_ID_BAIYEOUT));
		}
	}

	public void draw(Graphics g) {
		// 第0帧时正在截取的就是imgScreenBuf本身，不画它
		if (frm > 0) {
			g.drawImage(GameCanvas.imgScreenBuf, Globe.SW / 2, Globe.SH / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		g.setColor(0);
		// Using <= adds one more column and row, so the edges are covered when SW or SH is not a
		// multiple of 80.
		for (int i = 0; i <= Globe.SW / rect_width; i++) {
			for (int j = 0; j <= Globe.SH / rect_height; j++) {
				int inset = getInset(i, j);
				// A square still at full inset has no area and is skipped.
				if (inset < rect_width / 2) {
					g.fillRect(i * rect_width + inset, j * rect_height + inset, rect_width - 2 * inset, rect_height - 2 * inset);
				}
			}
		}
	}

	public void clear() {
	}
}

/*
 * A screen transition that covers GameCanvas.imgScreenBuf with a grid of black 80×80 cells, each
 * shrinking toward its own centre. Cells start shrinking in a diagonal wave from the top-left, and
 * each one waits for the neighbour to its left (first row) or above it. Once the bottom-right cell
 * has shrunk far enough, the buffer is dropped and the screen removes itself.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;

import common.Globe;
import common.Screen;

import javax.microedition.lcdui.Graphics;

public class BaiYeOutScreen extends Screen {
	public int moveSpeed;// 速度
	int rect_width = 80;
	int rect_height = 80;
	public static int RECT_NUM_X;// 平铺线格数
	public static int RECT_NUM_Y; // 平铺线格数
	
	public int[][][] rect ;
	public boolean isImage ;

	public BaiYeOutScreen(int ScreenId) {
		super(ScreenId);
		moveSpeed = 6;
		// The grid gets one extra column and row to cover a partial last cell, so an 800×480
		// screen gives 11×7 cells. The counts are static and are recalculated by each
		// construction.
		RECT_NUM_X = Globe.SW / rect_width + 1;
		RECT_NUM_Y = Globe.SH / rect_height + 1;
		rect = new int[RECT_NUM_X][RECT_NUM_Y][4];
		isImage = false;
		init();
	}

	public void clear() {

	}

	/**
	 * 初始化 0 x坐标 1 y坐标 2 变化量 3 开始运动标志
	 */
	public void init() {
		for (int i = 0; i < RECT_NUM_X; i++) {
			for (int j = 0; j < RECT_NUM_Y; j++) {
				rect[i][j][0] = rect_width * i;
				rect[i][j][1] = rect_height * j;
				rect[i][j][2] = 0;
				rect[i][j][3] = 0;

			}
		}
	}

	public void update() {
		/*
		 * 条件；（1）运动着的变化系数c=c+变化量;（2）开始运动 （3）结束运动变化系数c>=rect_width/2-10 （4）出栈
		 */

		for (int i = 0; i < RECT_NUM_X; i++) {
			for (int j = 0; j < RECT_NUM_Y; j++) {
				// Tracing with moveSpeed 6: cell (i,j) is flagged in the same update that its
				// neighbour passes 5, because of the loop order, and it first grows on update
				// i+j+1.
				if (i == 0 && j == 0) // 左上角矩形
				{
					rect[i][j][2] = rect[i][j][2] + moveSpeed;
				} else if (j == 0)// 第一行从开始逐渐运动
				{			
					if (rect[i][j][3] == 0) {
						if (rect[i - 1][j][2] > 5)// 当左边的矩形变化超过5，此矩形开始运动
							rect[i][j][3] = 1;// 开始运动标志
					} else
						rect[i][j][2] = rect[i][j][2] + moveSpeed;
				} else {
					if (rect[i][j][3] == 0) {
						if (rect[i][j - 1][2] > 5) {
							rect[i][j][3] = 1;// 开始运动标志
						}
					} else
						rect[i][j][2] = rect[i][j][2] + moveSpeed;
				}
			}
		}

		// The last cell reaches inset 30 (80/2-10) five growths after it starts, so an 11×7 grid
		// finishes on update 21.
		if (rect[RECT_NUM_X - 1][RECT_NUM_Y - 1][3] == 1
				&&rect[RECT_NUM_X-1][RECT_NUM_Y-1][2] >= rect_width/2 - 10) {
			GameCanvas.imgScreenBuf = null;
			GameCanvas.deleteScreen(this);
		}
	}

	public void draw(Graphics g) {
		g.drawImage(GameCanvas.imgScreenBuf, Globe.SW / 2, Globe.SH / 2,
				Graphics.VCENTER | Graphics.HCENTER);
		for (int i = 0; i < RECT_NUM_X; i++) {
			for (int j = 0; j < RECT_NUM_Y; j++) {
				// At an inset of 40 or more, the cell has no area left, so nothing is drawn for
				// it.
				if (rect_width - (rect[i][j][2] << 1) <= 0
						|| rect_height - (rect[i][j][2] << 1) <= 0) {
				} else {
					// The clip limits the full-cell fill to the inset square, so only the
					// shrinking centre is painted black.
					g.setClip(rect[i][j][0] + rect[i][j][2], rect[i][j][1]
							+ rect[i][j][2], rect_width - (rect[i][j][2] << 1),
							rect_height - (rect[i][j][2] << 1));
					g.setColor(0x00000000);
					g.fillRect(rect[i][j][0], rect[i][j][1], rect_width,
							rect_height);
				}
			}
		}
		// Restores the full-screen clip so that later drawing is not confined to the last cell.
		g.setClip(0, 0, Globe.SW, Globe.SH);
	}

}

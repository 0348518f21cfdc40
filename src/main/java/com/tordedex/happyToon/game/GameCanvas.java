/*
 * Drawing surface and game loop. The constructor sets up scaling and images, pushes the login
 * screen and starts a thread. While the game is not paused, that thread updates the active screen,
 * draws every stacked screen and paces frames to about 40 ms. Screens live in a static stack
 * managed by static helpers, and the top screen becomes the only active one after each push or
 * delete. Key presses are ORed into the Globe.keyBuff bitmask, which screens poll with
 * iskeyPressed.
 */
package com.tordedex.happyToon.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import common.Globe;
import common.NetData;
import common.Screen;
import common.Sound;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.json.me.JSONException;

import screens.BaiYeInScreen;
import screens.LoginScreen;

public class GameCanvas extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	private static SurfaceHolder handle = null;
	private static Canvas canvas;

	/**
	 * Index 0 is the bottom and is drawn first; the last element is the top.
	 */
	private static Vector<Screen> currScreenVer = new Vector<Screen>();
	public static boolean isPaintAll = false;
	public static int paintAllFrm = 0;

	public static int onkeyUpKey = 0;
	public static int upNum = 0;
	public static int onkeyDownKey = 0;
	public static int downNum = 0;
	public static int key = 0;
	/**
	 * Set once a screen has read a key; the next key-down or key-up then empties keyBuff unless
	 * Globe.isKeyContinu is set.
	 */
	private static boolean canClearKeycode = false;
	private Graphics myGraphics;
	Paint tempPaint = new Paint();
	public int fps = 0, fpsFrm = 0;
	public long fpsTime = 0L;
	long start = 0, sleepTime = 0;
	Thread th;
	
	public GameCanvas(GameMidlet gm) {
		super(gm);
		setFocusable(true);
		setFocusableInTouchMode(true);
		Globe.sound = new Sound();
		handle = getHolder();
    	handle.addCallback(this);
		// 判断缩放
		if (Globe.factSW != Globe.SW) {
			Globe.isZoom = true;
			// Example: factSW 1280 against SW 640 gives scaleWidht 2.0 and a 40-pixel font. The
			// height factor comes separately from factSH and SH.
			Globe.scaleWidht = (float) Globe.factSW / (float) Globe.SW;
			Globe.scaleHeight = (float) Globe.factSH / (float) Globe.SH;
			Image.setConfig(Globe.isZoom, Globe.scaleWidht, Globe.scaleHeight, Globe.context);
			Graphics.setConfig(Globe.isZoom, Globe.scaleWidht, Globe.scaleHeight);
			Globe.currentFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, (int) (20 * Globe.scaleWidht));
		} else {
			Globe.isZoom = false;
			Globe.scaleWidht = 1;
			Globe.scaleHeight = 1;
			Image.setConfig(false, Globe.scaleWidht, Globe.scaleHeight, Globe.context);
			Graphics.setConfig(false, Globe.scaleWidht, Globe.scaleHeight);
		}
		// Slots 0 and 1 hold the two confirm images and slot 2 the back image; a load failure
		// leaves that slot and every later one null.
		imgBack = new Image[3];
		
		try {
			for (int i = 0; i < 2; i++) {
				imgBack[i] = Image.createImage("/buy/confirmedbt" + i + ".png");
			}
			imgBack[2] = Image.createImage("/buy/back.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Globe.idBuff = -1;
		resetFps();
		initGame();
		start = System.currentTimeMillis();
		// The thread starts paused; a surface callback unpauses it once there is something to draw
		// on.
		Globe.isExit = false;
		Globe.isPause = true;
		th = new Thread(this);
		th.start();
		
	}

	public static void addScreen(Screen screen) {
		isPaintAll = true;
		paintAllFrm = 0;
		screen.init();
		currScreenVer.add(screen);
		setActive(screen);
		
	}

	public static void delectAllScreen() {
		// index goes down and back up on each pass, so element 0 is always the one cleared and
		// removed until the stack is empty.
		int index = 0;
		while (currScreenVer.size() > 0) {
			currScreenVer.elementAt(index).clear();
			currScreenVer.remove(index--);
			
			index++;
		}
	}

	public static void deleteScreen(Screen screen) {
		screen.clear();
		// The new top becomes active; an emptied stack leaves no screen active.
		currScreenVer.remove(screen);
		if (currScreenVer.size() > 0)
			setActive(currScreenVer.get(currScreenVer.size() - 1));

		isPaintAll = true;
		paintAllFrm = 0;
		Log.i("Delete Screen:", "" + screen.screenId);
	}

	public static void setActive(Screen screen) {
		for (int i = 0; i < currScreenVer.size(); i++)
			currScreenVer.get(i).setActive(false);
		screen.setActive(true);
	}

	public static Screen buffScreen;
	public static Image imgScreenBuf;
	public static Image[] imgBack ;

	public static void switchToScreen(Screen screen) {
		isPaintAll = true;
		paintAllFrm = 0;
		// Pushes the transition screen, keeps the target in buffScreen, and renders the whole
		// stack, transition included, into an offscreen image at the real size; for example, 640
		// by 360 scaled by 2.0 gives 1280 by 720.
		addScreen(new BaiYeInScreen(Globe.SCREEN_ID_BAIYEIN));

		buffScreen = screen;
		imgScreenBuf = new Image((int) (Globe.SW * Globe.scaleWidht),(int) (Globe.SH * Globe.scaleHeight), true);
		draw(imgScreenBuf.getGraphics());
	}

	public void initGame() {
		addScreen(new LoginScreen(Globe.SCREEN_ID_LOGIN));
	}

	public void update() {
		for (int i = 0; i < currScreenVer.size(); i++) {
			if (currScreenVer.get(i).getActive()) {
				currScreenVer.get(i).update();
			}
		}
	}

	public static void draw(Graphics g) {
		g.setFont(Globe.currentFont);
		for (int i = 0; i < currScreenVer.size(); i++) {
			// Counts per screen drawn, not per frame: one stacked screen keeps isPaintAll set for
			// three frames, while three screens clear it during the first frame.
			paintAllFrm++;
			currScreenVer.get(i).draw(g);
			if (paintAllFrm == 3) {
				paintAllFrm = 0;
				isPaintAll = false;
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void resetFps() {
		fpsFrm = 0;
		fpsTime = System.currentTimeMillis();
		fps = 30;
	}

	public void reset() {
	}

	@Override
	public void run() {
		while (!Globe.isExit) {
			if (!Globe.isPause) {
				
				// A pending order check comes before a top-up. The top-up path pauses first, so
				// frames stop until a surface callback clears isPause.
				if (GameMidlet.isTopup || GameMidlet.isCheckFinised) {
					if(GameMidlet.isCheckFinised){
						GameMidlet.finishedOrders();
						GameMidlet.isCheckFinised=false;
					}else{
						Globe.isPause=true;
						Globe.context.topup();
						GameMidlet.isTopup=false;
					}
				}else{
			        update();
					canvas = handle.lockCanvas();
					if (canvas != null) {
						paint(new Graphics(canvas));
						handle.unlockCanvasAndPost(canvas);
					}
				}
				long current = System.currentTimeMillis();
				// Work time of the last pass: time since the previous pass minus the sleep it
				// included. Example: a 25 ms sleep then 15 ms of work reads as 40 ms elapsed and
				// 15 ms used.
				long use = (current - start - sleepTime);
				start = current;
				fpsFrm++;
				
				// At the full 40 ms pace, 7500 passes take 300 seconds, so a heartbeat goes out
				// about every five minutes; a JSON failure is printed and the count still resets.
				if (fpsFrm == 7500) {
					try {
						NetData.netHander.Heartbeat();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					resetFps();
				}
				// 每帧40毫秒
				sleepTime = 0;
				if (40L > use) {
					sleepTime = (40L - use);
					try {
						Thread.sleep(sleepTime);
					} catch (Exception e) {
					}
				}
			}

		}
		
		if (Globe.isExit) {
			// From the top down, so that removing one skips none.
			for (int i = currScreenVer.size() - 1; i >= 0; i--) {
				currScreenVer.get(i).clear();
				currScreenVer.remove(i);
			}
			for (int i = 0; i < imgBack.length; i++) {
				imgBack[i] = null;
			}
			imgBack = null;
			
			GameMidlet.exit();
		}
	}

	public void paint(Graphics g) {
		// Checks the pause flag again, since a surface callback can set it between update and
		// drawing.
		if (!Globe.isPause) {
			draw(g);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Globe.isPause = true;
		/** 声音 */
		if (Globe.sound != null) {
			Globe.sound.pauseBgSound();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		System.out.println("surfaceCreated");
		
		// A new surface starts with an empty key buffer and no pending clear, and any pending
		// top-up or order check is dropped before the loop resumes.
		Globe.keyBuff = 0;
		canClearKeycode = false;

		GameMidlet.isTopup = false;
		GameMidlet.isCheckFinised = false;
		Globe.isPause = false;
		/** 声音重启 */
		if (Globe.sound != null) {
			Globe.sound.restartBgSound();
		}
		
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		System.out.println("surfaceChanged");
		
		GameMidlet.isTopup = false;
		GameMidlet.isCheckFinised = false;
		Globe.isPause = false;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		upNum++;
		onkeyUpKey = keyCode;
		
		// Same clearing rule as keyReset: a key a screen has already read is dropped on release.
		if (canClearKeycode) {
			if (!Globe.isKeyContinu) {
				Globe.keyBuff = 0;
				canClearKeycode = false;
			}
		}
		// These releases are consumed. KEYCODE_INFO, which key-down accepts, is not among them.
		if (keyCode == KeyEvent.KEYCODE_1
				|| keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_BUTTON_2
				|| keyCode == KeyEvent.KEYCODE_BUTTON_R1
				|| keyCode == KeyEvent.KEYCODE_BUTTON_R2) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ok = true;
		System.out.println("key down:" + keyCode);
		downNum++;
		onkeyDownKey = keyCode;
		key = keyCode;
		// A read key is cleared before the new bit is added. Unread bits stay, so two presses
		// between reads both remain in keyBuff.
		keyReset();
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			Globe.keyBuff |= Globe.M_KEY_UP;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			Globe.keyBuff |= Globe.M_KEY_DOWN;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			Globe.keyBuff |= Globe.M_KEY_LEFT;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			Globe.keyBuff |= Globe.M_KEY_RIGHT;
			break;

		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_BUTTON_1:
		case KeyEvent.KEYCODE_BUTTON_C:
		case KeyEvent.KEYCODE_BUTTON_X:
			Globe.keyBuff |= Globe.M_KEY_OK;
			break;

		// These keys set three bits and return without calling super, which skips the default back
		// handling.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_BUTTON_12:
		case KeyEvent.KEYCODE_BUTTON_B:
		case KeyEvent.KEYCODE_BUTTON_A:
			Globe.keyBuff |= Globe.M_KEY_0;
			Globe.keyBuff |= Globe.M_KEY_KEY3;
			Globe.keyBuff |= Globe.M_KEY_SOFT_R;
			return ok;
		case KeyEvent.KEYCODE_0:
			Globe.keyBuff |= Globe.M_KEY_0;
			Globe.keyBuff |= Globe.M_KEY_SOFT_R;
			break;
		case KeyEvent.KEYCODE_1:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_BUTTON_2:
		case KeyEvent.KEYCODE_BUTTON_R1:
		case KeyEvent.KEYCODE_BUTTON_R2:
		case KeyEvent.KEYCODE_INFO:
			Globe.keyBuff |= Globe.M_KEY_1;
			return ok;
		case KeyEvent.KEYCODE_2:
			Globe.keyBuff |= Globe.M_KEY_2;
			break;
		case KeyEvent.KEYCODE_3:
			Globe.keyBuff |= Globe.M_KEY_3;
			break;
		case KeyEvent.KEYCODE_4:
			Globe.keyBuff |= Globe.M_KEY_4;
			break;
		case KeyEvent.KEYCODE_5:
			Globe.keyBuff |= Globe.M_KEY_5;
			break;
		case KeyEvent.KEYCODE_6:
			Globe.keyBuff |= Globe.M_KEY_6;
			break;
		case KeyEvent.KEYCODE_7:
			Globe.keyBuff |= Globe.M_KEY_7;
			break;
		case KeyEvent.KEYCODE_8:
			Globe.keyBuff |= Globe.M_KEY_8;
			break;
		case KeyEvent.KEYCODE_9:
			Globe.keyBuff |= Globe.M_KEY_9;
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void keyReset() {
		if (canClearKeycode) {
			if (!Globe.isKeyContinu) {
				System.out.println("keyReset..");
				Globe.keyBuff = 0;
				canClearKeycode = false;
			}
		}
	}

	public static void keyClear() {
		System.out.println("keyClear..");
		Globe.keyBuff = 0;
		canClearKeycode = false;
	}

	/***
	 * 键输入控制
	 */
	public static boolean iskeyPressed(int key) {
		// Every bit of the mask must be set, so a two-key mask matches only when both keys are
		// buffered; a match arms the clear for the next key event.
		if ((Globe.keyBuff & key) == key) {
			canClearKeycode = true;
			return true;
		}
		return false;
	}

	/**
	 * Returns the id of the last active screen in stack order, or 0 when no screen is active.
	 */
	public int getActiveScreenId() {
		int id = 0;
		for (int i = 0; i < currScreenVer.size(); i++) {
			if (currScreenVer.elementAt(i).getActive()) {
				id = currScreenVer.elementAt(i).screenId;
			}
		}
		return id;
	}
	
}

/*
 * Shows a stack of Screen objects on a SurfaceView, driven by its own thread. The constructor sets
 * the scaling from the real display width and pushes the first screen for the current stage, then
 * starts the loop. Each frame of that loop updates the active screens and draws all of them. Key
 * presses are gathered as bits in keyBuff, and touches as a one-shot flag plus the lift point. All
 * of this is static state that screens read through iskeyPressed and isTouched. Once isExit is
 * set, the thread clears the stack and closes the activity.
 */
package com.ixtevik.sdk;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import common.NetHander;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

@SuppressLint("ViewConstructor")
class TordedexView extends SurfaceView  implements SurfaceHolder.Callback,Runnable{
	/**
	 * These values match Android KeyEvent codes: 19–22 are the D-pad, 66 Enter, 23 D-pad centre, 4
	 * Back, 7–16 the digits 0–9 and 82 Menu.
	 */
	public final static int KEY_UP = 19;
    public final static int KEY_DOWN = 20;
    public final static int KEY_LEFT = 21;
    public final static int KEY_RIGHT = 22;
    public final static int KEY_OK = 66;
    public final static int KEY_OK1 = 23;
    public final static int KEY_OK2 = 188;
    public final static int KEY_SOFT_R = 4;
    public final static int KEY_SOFT_R1 = 199;
    public final static int KEY_0 = 7;
    public final static int KEY_1 = 8;
    public final static int KEY_2 = 9;
    public final static int KEY_3 = 10;
    public final static int KEY_4 = 11;
    public final static int KEY_5 = 12;
    public final static int KEY_6 = 13;
    public final static int KEY_7 = 14;
    public final static int KEY_8 = 15;
    public final static int KEY_9 = 16; 
    public final static int KEY_CAIDAN = 82;
    public final static int KEY_CAIDAN1 = 189;

    public final static int TRANS_NONE            = 0;
    public final static int TRANS_ROT90        = 5;
    public final static int TRANS_ROT180       = 3;
    public final static int TRANS_ROT270       = 6;
    public final static int TRANS_MIRROR       = 2;
    public final static int TRANS_MIRROR_ROT180 = 1;
    public final static int TRANS_MIRROR_ROT90   = 7;
    public final static int TRANS_MIRROR_ROT270   = 4;
    
	/**
	 * Each mask is a single distinct bit, so several keys can be held in keyBuff at once.
	 */
	public final static int M_KEY_UP = 0x1000000;
    public final static int M_KEY_DOWN = 0x800000;
    public final static int M_KEY_LEFT = 0x400000;
    public final static int M_KEY_RIGHT = 0x200000;
    public final static int M_KEY_OK = 0x20000;
    public final static int M_KEY_SOFT_R = 0x80000;
    public final static int M_KEY_SOFT_L = 0x100000;
    public final static int M_KEY_KEY3 = 0x40000;
    
    public final static int M_KEY_0 = 0x10000;
    public final static int M_KEY_1 = 0x8000;
    public final static int M_KEY_2 = 0x4000;
    public final static int M_KEY_3 = 0x2000;
    public final static int M_KEY_4 = 0x1000;
    public final static int M_KEY_5 = 0x0800;
    public final static int M_KEY_6 = 0x0400;
    public final static int M_KEY_7 = 0x0200;
    public final static int M_KEY_8 = 0x0100;
    public final static int M_KEY_9 = 0x0080;
    
	private static SurfaceHolder handle = null;
	private static Canvas canvas ;
	private static boolean bTouched = false ;
	/**
	 * Acts as a stack in which the last element is the top, shared by every instance.
	 */
	private static Vector<Screen> currScreenVer = new Vector<Screen>();
	public static boolean isZoom = false;
	public static float scaleWidht = 0f;
	public static float scaleHeight = 0f;
	public static int factSW = 0;
	public static int factSH = 0;
	public static Font currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 20);
	public static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 35);
	
	public static volatile boolean isExit = false;
	public static volatile boolean isPause = false;
	/**
	 * Set when a screen reads a key, so the buffer is cleared only after a pressed key has been
	 * seen.
	 */
	private static boolean canClearKeycode = false;
	public static int keyBuff = 0;
	Paint tempPaint = new Paint();
	public static NetHander netHander;
	TordedexActivity hba;
	Thread th;
	public TordedexView(TordedexActivity context) {

		super(context);
		setFocusable( true );
		setFocusableInTouchMode( true );
		handle = getHolder();
		handle.addCallback( this );
		netHander = new NetHander();
		
		// Only the widths are compared. For example, factSW 1920 against a Screen.SW of 1280 gives
		// a scale of 1.5, currentFont size 30 and largeFont size 52, since 52.5 truncates to 52.
		if(factSW!=Screen.SW){
			isZoom = true;
			scaleWidht = factSW/(float)Screen.SW;
			scaleHeight = factSH/(float)Screen.SH;
			Image.setConfig(isZoom, scaleWidht, scaleHeight, context);
			Graphics.setConfig(isZoom, scaleWidht, scaleHeight);
			
			currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, (int)(20f*scaleWidht));
			largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, (int)(35f*scaleWidht));
			
		}else{
			
			isZoom = false;
			scaleWidht = 1.0f;
			scaleHeight = 1.0f;
			Image.setConfig(false, 1, 1, context);
			Graphics.setConfig(false, 1, 1);
		}
		
		hba = context;
		
		// Runs before the thread starts, so the first frame already has a screen.
		initGame();
		
        th = new Thread(this);
        th.start();      
	}
	
	public void initGame() {
	    
		if(TordedexActivity.stage==TordedexActivity.STAGE_NETX) {
			toNextScreen();
		}
		else if(TordedexActivity.stage==TordedexActivity.STAGE_PAY) {
			toPayScreen();
		}
		
	}

	/**
	 * init runs before the screen is shown, and the new screen becomes the only active one.
	 */
	public static void addScreen( Screen screen ) {
		screen.init();
		currScreenVer.add( screen );
		setActive( screen );
	}

	public static void delectAllScreen() {
		for( int i = 0; i < currScreenVer.size(); i++ ) {
			
			// delete every screen's the iamge 
			currScreenVer.elementAt( i ).clear();
			// Removing at i and then stepping back keeps the index at 0, so every element is
			// cleared and removed.
			currScreenVer.remove( i );
			i--;
		}
	}

	public static void deleteScreen( Screen screen ) {
		screen.clear();
		currScreenVer.remove( screen );
		
		// if currScreenVector is not empty put the last screen to the current screen
		if( currScreenVer.size() > 0 ){
			// The new top of the stack becomes active again.
			setActive( currScreenVer.get(currScreenVer.size() - 1) );
		}
	}

	public static void setActive( Screen toScreen ) {
		for( int i = 0; i < currScreenVer.size(); i++ ) {
			currScreenVer.get( i ).setActive( false );
		}
		toScreen.setActive( true );
	}

	public static void switchToScreen( Screen toScreen ) {
		delectAllScreen();
		addScreen( toScreen );
	}

	public void toPayScreen() {
		
		// Reset before the new screen is built so flags from an earlier payment do not carry over.
		SelectPayScreen.hasTopupOrder = false;
		SelectPayScreen.isTopupSuccess = false;
		addScreen( new SelectPayScreen(2) );
	}
	
	public void toNextScreen(){
		
		addScreen( new NextScreen(0) );
	}

	public void update() {

		// Only active screens update, but draw paints every screen, so inactive ones still appear
		// beneath the active one.
		for( int i = 0; i < currScreenVer.size(); i++ ) {
			if( currScreenVer.get(i).getActive() ) {
				currScreenVer.get(i).update();
			}
		}
	}
	
	public static void draw(Graphics g) {

		g.setFont(currentFont);
		for( int i = 0; i < currScreenVer.size(); i++ ) {	
			currScreenVer.get( i ).draw(g);
		}
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event){

        // Only the lift is recorded. Coordinates are raw view pixels, not divided by the scale
        // factors.
        if (event.getAction() == MotionEvent.ACTION_UP){       	
			bTouched = true;
			SelectPayScreen.g_ptUpPoint.x = (int)event.getX();
		    SelectPayScreen.g_ptUpPoint.y = (int)event.getY();
        }
		return true;      
    }

	public void run() {
        while ( !isExit ) {

        	if (!isPause) {
				long start = System.currentTimeMillis();
				update();
				// lockCanvas returns null while the surface is not ready; that frame's drawing is
				// then skipped.
				canvas = handle.lockCanvas(null);
				if (canvas != null) {
					paint(new Graphics(canvas));
					handle.unlockCanvasAndPost(canvas);
				}
				long end = System.currentTimeMillis();
				// Aims at about 50 ms per frame: if update and draw took 12 ms, the thread sleeps
				// 38 ms, and if they took 50 ms or more, it does not sleep.
				if (50 > end - start)
					try {
						Thread.sleep(50 - (end - start));
					} catch (Exception e) {

					}

        	} 

        }
        // Screens are cleared on this thread before the activity finishes.
        if( isExit ) { 
        	for( int i = 0; i < currScreenVer.size(); i++ ) {
            	currScreenVer.get(i).clear();
            	currScreenVer.remove(i);
            	i--;
            }
			hba.close();
        }
	}

	public void paint(Graphics g) {
		if(!isPause){
			draw(g);
		}
	}

	/**
	 * Pauses drawing while there is no surface; surfaceCreated and surfaceChanged resume it.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		isPause = true;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		canClearKeycode = false;
		isPause = false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		isPause = false;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Clears the buffer on release only if a screen has already read a key.
        if( canClearKeycode ) keyBuff = 0;
        canClearKeycode = false;
        return true;
    }
	
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // A key that no screen has read stays in keyBuff, and the new one is OR-ed in beside it.
        keyReset();
        if( keyCode == KEY_UP ) {
        	keyBuff |= M_KEY_UP;
        } else if (keyCode == KEY_DOWN) {
        	keyBuff |= M_KEY_DOWN;
        }else if( keyCode == KEY_LEFT ) {
        	keyBuff |= M_KEY_LEFT;
        } else if (keyCode == KEY_RIGHT) {
        	keyBuff |= M_KEY_RIGHT;
        } else if (keyCode == KEY_OK || keyCode == KEY_OK1 || keyCode == KEY_OK2) {
        	keyBuff |= M_KEY_OK;
			
        } else if (keyCode == KEY_SOFT_R || keyCode == KEY_SOFT_R1) {
        	// The Back key sets three bits, so a screen checking for any of M_KEY_0, M_KEY_KEY3 or
        	// M_KEY_SOFT_R sees it.
        	keyBuff |= M_KEY_0;
        	keyBuff |= M_KEY_KEY3;
        	keyBuff |= M_KEY_SOFT_R;	
			
        } else if (keyCode == KEY_0) {
        	keyBuff |= M_KEY_0;
        	keyBuff |= M_KEY_SOFT_R;
			
        } else if (keyCode == KEY_1 || keyCode == KEY_CAIDAN || keyCode == KEY_CAIDAN1) {
        	keyBuff |= M_KEY_1;
			
        } else if (keyCode==KEY_2) {
        	keyBuff |= M_KEY_2;
			
        } else if (keyCode==KEY_3){
        	keyBuff |= M_KEY_3;
			
        } else if (keyCode==KEY_4){
        	keyBuff |= M_KEY_4;
			
        } else if (keyCode==KEY_5){
        	keyBuff |= M_KEY_5;
			
        } else if (keyCode==KEY_6){
        	keyBuff |= M_KEY_6;
			
        } else if (keyCode==KEY_7) {
        	keyBuff |= M_KEY_7;
			
        } else if (keyCode==KEY_8){
        	keyBuff |= M_KEY_8;
			
        } else if (keyCode==KEY_9){
        	keyBuff |= M_KEY_9;
        }
        // The event is still passed to SurfaceView's default handling after being buffered.
        return super.onKeyDown( keyCode, event );
    }
    
    public static void keyReset() {
        if( canClearKeycode ) { keyBuff = 0; canClearKeycode = false; }
    }

    public static void keyClear() {
    	keyBuff = 0;
    	canClearKeycode = false;
    }

    public static boolean iskeyPressed( int keyCode ) {
        boolean result = false;
        // Every bit of keyCode must be set, so M_KEY_UP|M_KEY_OK is true only while both are
        // buffered.
        if( ( keyBuff & keyCode ) == keyCode ) { result = true; canClearKeycode = true; }
        return result;
    }

    public static boolean isTouched( ) {
        boolean result = false;
        // Reports a touch only once; the flag is consumed by the read.
        if( bTouched ) { result = true; bTouched = false; }
        return result;
    }
    
    /**
     * Returns the id of the last active screen in the stack, or 0 when none is active.
     */
    public int getActiveScreenId(){
    	int id = 0;
    	for(int i=0;i<currScreenVer.size();i++){
			if(currScreenVer.elementAt(i).getActive()){		
				id = currScreenVer.elementAt(i).screenId;
			}
		}
    	return id;
    }
    
}

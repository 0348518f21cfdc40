/*
 * Full-screen, keep-screen-on host for a single TordedexView. It gives the view the display size
 * before building it, and is finished through close() by the view's render thread once that thread
 * exits.
 */
package com.ixtevik.sdk;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

public class TordedexActivity extends Activity {
	/**
	 * Set by IxteVikClient before each launch and read once, when the view's constructor runs
	 * initGame.
	 */
	public static int STAGE_NETX = 0;
	public static int STAGE_PAY = 1;
	public static int stage = STAGE_PAY;
	TordedexView hbv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request is rejected.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		/* 获取屏幕宽高 */
	    System.out.println("enter tordedexActivity!!!");
	    DisplayMetrics dm = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Metrics are read before the view is built because TordedexView's constructor compares
	    // factSW with Screen.SW to pick the scale factors.
	    TordedexView.factSW = dm.widthPixels;
		TordedexView.factSH = dm.heightPixels;
		
		hbv = new TordedexView(this);
		// Places the surface above the window, and the translucent format lets undrawn pixels show
		// through.
		hbv.setZOrderOnTop(true);
		hbv.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		this.setContentView(hbv);
	}
	
	public void init(){
	}
	
	/**
	 * Called from TordedexView's render thread after its loop ends.
	 */
	public void close(){
		finish();
	}
}

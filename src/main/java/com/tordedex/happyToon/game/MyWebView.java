/*
 * A WebView subclass that adds nothing beyond a constructor passing its Context straight to
 * WebView.
 */
package com.tordedex.happyToon.game;

import android.content.Context;
import android.webkit.WebView;

/**
 * 游戏中打开网页用的WebView，由GameMidlet.setWebView设置
 */
public class MyWebView extends WebView {
	public MyWebView(Context context) {
		super(context);
	}
}

/*
 * Base for the pay screens that fixes their drawing at a 1280x720 design size.
 */
package com.ixtevik.sdk;

/**
 * 支付界面的基类，按SW x SH的设计尺寸绘制
 */
abstract class Screen extends common.Screen {
	public static final int SW = 1280;
	public static final int SH = 720;

	public Screen(int id) {
		super(id);
	}
}

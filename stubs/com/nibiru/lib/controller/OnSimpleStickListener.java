/* Stand-in for the gamepad service library (com.nibiru.lib.controller), a device service: plain. */
package com.nibiru.lib.controller;

public interface OnSimpleStickListener {
	/** x and y are -1, 0 or 1. */
	void onLeftStickChanged(int playerOrder, float x, float y);

	void onRightStickChanged(int playerOrder, float x, float y);
}

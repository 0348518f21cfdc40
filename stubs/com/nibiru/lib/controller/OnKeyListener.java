/* Stand-in for the gamepad service library (com.nibiru.lib.controller), a device service: plain. */
package com.nibiru.lib.controller;

public interface OnKeyListener {
	void onControllerKeyDown(int playerOrder, int keyCode, ControllerKeyEvent event);

	void onControllerKeyUp(int playerOrder, int keyCode, ControllerKeyEvent event);
}

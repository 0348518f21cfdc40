/* Stand-in for the gamepad service library (com.nibiru.lib.controller), a device service: plain. */
package com.nibiru.lib.controller;

import android.content.Context;

public class Controller {
	public static ControllerService getControllerService(Context context) {
		return new ControllerService();
	}
}

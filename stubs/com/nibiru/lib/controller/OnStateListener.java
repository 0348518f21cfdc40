/* Stand-in for the gamepad service library (com.nibiru.lib.controller), a device service: plain. */
package com.nibiru.lib.controller;

public interface OnStateListener {
	void onControllerStateChanged(int playerOrder, int deviceId, ControllerDevice device);

	void onBluetoothStateChanged(int state);
}

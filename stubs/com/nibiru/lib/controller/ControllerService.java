/* Stand-in for the gamepad service library (com.nibiru.lib.controller), a device service: plain. */
package com.nibiru.lib.controller;

import android.os.Handler;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * No gamepad driver here: registering reports the service ready, keys are left to the window, and
 * a joystick's X/Y axes reach the stick listener as a simple stick (-1, 0 or 1 on each axis).
 */
public class ControllerService {
	public interface OnControllerSeviceListener {
		void onControllerServiceReady(boolean isSucc);
	}

	private OnSimpleStickListener stickListener;
	private OnControllerSeviceListener serviceListener;
	private Handler handler;
	private boolean enabled;

	public void setKeyListener(OnKeyListener listener) {
	}

	public void setSimpleStickListener(OnSimpleStickListener listener) {
		stickListener = listener;
	}

	public void setStateListener(OnStateListener listener) {
	}

	public void setControllerServiceListener(OnControllerSeviceListener listener) {
		serviceListener = listener;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean isServiceEnable() {
		return enabled;
	}

	public void register() throws ControllerServiceException {
		enabled = true;
		handler.post(new Runnable() {
			public void run() {
				serviceListener.onControllerServiceReady(true);
			}
		});
	}

	public void unregister() {
		enabled = false;
	}

	public boolean hasDeviceConnected() {
		return false;
	}

	public CursorService getCursorService() {
		return null;
	}

	public void showGameGuide(boolean show) {
	}

	public void handleFullScreenMode() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public boolean handleExternalInput(KeyEvent event) {
		return false;
	}

	public boolean handleExternalInput(MotionEvent event) {
		if (stickListener == null || !event.isFromSource(InputDevice.SOURCE_JOYSTICK)
				|| event.getAction() != MotionEvent.ACTION_MOVE) {
			return false;
		}
		stickListener.onLeftStickChanged(0, Math.round(event.getAxisValue(MotionEvent.AXIS_X)),
				Math.round(event.getAxisValue(MotionEvent.AXIS_Y)));
		return true;
	}
}

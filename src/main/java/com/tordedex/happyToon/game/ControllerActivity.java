/*
 * Connects the activity to the game-controller service, passes each lifecycle step on to it, and
 * lets it see key and motion events before normal dispatch. onCreate builds and registers the
 * service. onResume and onPause also turn keeping the screen on and off. onDestroy unregisters the
 * service and drops the reference, after which the helpers do nothing or, in hasDeviceConnected,
 * throw. Left-stick readings are compared with the previous reading and turned into D-pad key-down
 * and key-up calls with a null event, which do nothing here unless a subclass overrides
 * onControllerKeyDown and onControllerKeyUp.
 */
package com.tordedex.happyToon.game;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.nibiru.lib.controller.Controller;
import com.nibiru.lib.controller.ControllerDevice;
import com.nibiru.lib.controller.ControllerKeyEvent;
import com.nibiru.lib.controller.ControllerService;
import com.nibiru.lib.controller.ControllerServiceException;
import com.nibiru.lib.controller.OnKeyListener;
import com.nibiru.lib.controller.OnSimpleStickListener;
import com.nibiru.lib.controller.OnStateListener;

public class ControllerActivity extends Activity implements
		ControllerService.OnControllerSeviceListener, OnKeyListener, OnSimpleStickListener,
		OnStateListener {
	/**
	 * Set in onCreate and cleared in onDestroy; each helper checks it for null first.
	 */
	public ControllerService mControllerService;
	/**
	 * Direction flags from the previous stick reading, indexed by keycode minus KEYCODE_DPAD_UP: 0
	 * up, 1 down, 2 left, 3 right.
	 */
	int[] currentPressedOld = new int[4];
	/**
	 * Direction flags for the current reading, indexed the same way; a slot holds 1 while its
	 * direction counts as held.
	 */
	int[] currentPressed = new int[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (int i = 0; i < currentPressed.length; i++) {
			currentPressed[i] = 0;
		}
		for (int i = 0; i < currentPressedOld.length; i++) {
			currentPressedOld[i] = 0;
		}
		buildTordedexService();

	}

	/**
	 * Handler() binds to the looper of the calling thread, which is the main thread when called
	 * from onCreate. Registration happens only if the service is not already enabled, and a
	 * failure is printed while the activity carries on.
	 */
	void buildTordedexService() {
		mControllerService = Controller.getControllerService(this);
		mControllerService.setKeyListener(this);
		mControllerService.setSimpleStickListener(this);
		mControllerService.setStateListener(this);
		mControllerService.setControllerServiceListener(this);
		mControllerService.setHandler(new Handler());
		if (mControllerService != null && !mControllerService.isServiceEnable()) {
			try {
				mControllerService.register();
			} catch (ControllerServiceException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mControllerService != null) {
			// Unregisters before dropping the reference, so later lifecycle calls and helpers skip
			// the service.
			mControllerService.unregister();
			mControllerService = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mControllerService != null) {
			mControllerService.onPause();
			// Keep-screen-on is dropped whenever the activity leaves the foreground; onResume
			// turns it back on only while a controller is connected.
			setScreenOnMode(false);
		}
	}

	public void startCursorMode(int arrow) {
		if (mControllerService != null
				&& mControllerService.getCursorService() != null)
			mControllerService.getCursorService().createCursor(arrow);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mControllerService != null) {
			mControllerService.onResume();
			mControllerService.handleFullScreenMode();
			if (mControllerService.hasDeviceConnected()) {
				setScreenOnMode(true);
			}
		}

	}

	public void showGameGuide(boolean show) {
		if (mControllerService != null) {
			mControllerService.showGameGuide(show);
		}
	}

	/**
	 * Unlike the other helpers, a missing service is reported by an exception rather than a false
	 * result.
	 */
	public boolean hasDeviceConnected() throws ControllerServiceException {
		if (mControllerService == null) {
			throw new ControllerServiceException("Controller Service is not connected to driver, please install your driver first and wait for connection build");
		}
		return mControllerService.hasDeviceConnected();
	}	

	public void setArrowResId(int resId) {
		if (mControllerService != null
				&& mControllerService.getCursorService() != null)
			mControllerService.getCursorService().setCursorResource(resId);
	}

	@Override
	public void onControllerServiceReady(boolean succ) {

	}

	@Override
	public void onControllerStateChanged(int playerOrd, int deviceID,
			ControllerDevice desc) {

	}

	@Override
	public void onBluetoothStateChanged(int state) {

	}

	@Override
	public void onControllerKeyDown(int playerOrd, int keyCode,
			ControllerKeyEvent event) {
	}

	@Override
	public void onControllerKeyUp(int playerOrd, int keyCode,
			ControllerKeyEvent event) {
	}

	/**
	 * With true, the flag is cleared and then set through setFlags with itself as the mask, so
	 * other window flags are left as they were; with false it is only cleared.
	 */
	protected void setScreenOnMode(boolean always) {
		if (always) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

	}

	public ControllerService getControllerService() {
		return mControllerService;
	}

	@Override
	public void onLeftStickChanged(int playerOrd, float x, float y) {
		
		// Only exact full deflections of -1 or 1 set a flag, and flags are cleared only when both
		// axes read 0. A stick swung from left to right without passing the centre therefore
		// leaves both left and right set.
		if(x==-1){
			currentPressed[KeyEvent.KEYCODE_DPAD_LEFT - KeyEvent.KEYCODE_DPAD_UP] = 1;
		}
		if(x==1){
			currentPressed[KeyEvent.KEYCODE_DPAD_RIGHT - KeyEvent.KEYCODE_DPAD_UP] = 1;
		}
		if(y==-1){
			currentPressed[KeyEvent.KEYCODE_DPAD_UP - KeyEvent.KEYCODE_DPAD_UP] = 1;
		}
		if(y==1){
			currentPressed[KeyEvent.KEYCODE_DPAD_DOWN - KeyEvent.KEYCODE_DPAD_UP] = 1;
		}
		if(x==0&&y==0){
			for(int i = 0;i<currentPressed.length;i++){
				currentPressed[i] = 0;
			}
		}
			
        // Down events fire on the 0-to-1 edge. Within an axis, up is checked before down and left
        // before right. Example: x -1, y 0 after the centre sets slot 2, whose old value is 0, so
        // exactly one LEFT key-down is sent.
        if (currentPressed[KeyEvent.KEYCODE_DPAD_UP - KeyEvent.KEYCODE_DPAD_UP] == 1 
                && currentPressedOld[KeyEvent.KEYCODE_DPAD_UP - KeyEvent.KEYCODE_DPAD_UP] != 1) {
            onControllerKeyDown(playerOrd, KeyEvent.KEYCODE_DPAD_UP, null);
        } else if (currentPressed[KeyEvent.KEYCODE_DPAD_DOWN - KeyEvent.KEYCODE_DPAD_UP] == 1 
               && currentPressedOld[KeyEvent.KEYCODE_DPAD_DOWN - KeyEvent.KEYCODE_DPAD_UP] != 1) {
            onControllerKeyDown(playerOrd, KeyEvent.KEYCODE_DPAD_DOWN, null);
        }
        if (currentPressed[KeyEvent.KEYCODE_DPAD_LEFT - KeyEvent.KEYCODE_DPAD_UP] == 1 
                && currentPressedOld[KeyEvent.KEYCODE_DPAD_LEFT - KeyEvent.KEYCODE_DPAD_UP] != 1) {
            onControllerKeyDown(playerOrd, KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else if (currentPressed[KeyEvent.KEYCODE_DPAD_RIGHT - KeyEvent.KEYCODE_DPAD_UP] == 1 
               && currentPressedOld[KeyEvent.KEYCODE_DPAD_RIGHT - KeyEvent.KEYCODE_DPAD_UP] != 1) {
            onControllerKeyDown(playerOrd, KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        // An up event fires on the 1-to-0 edge, which only happens after the centre reset, for
        // every direction set since, so both sides of an axis are let go.
        if (currentPressed[KeyEvent.KEYCODE_DPAD_UP - KeyEvent.KEYCODE_DPAD_UP] == 0 
                && currentPressedOld[KeyEvent.KEYCODE_DPAD_UP - KeyEvent.KEYCODE_DPAD_UP] == 1) {
            onControllerKeyUp(playerOrd, KeyEvent.KEYCODE_DPAD_UP, null);
        }
        if (currentPressed[KeyEvent.KEYCODE_DPAD_DOWN - KeyEvent.KEYCODE_DPAD_UP] == 0 
               && currentPressedOld[KeyEvent.KEYCODE_DPAD_DOWN - KeyEvent.KEYCODE_DPAD_UP] == 1) {
            onControllerKeyUp(playerOrd, KeyEvent.KEYCODE_DPAD_DOWN, null);
        }
        if (currentPressed[KeyEvent.KEYCODE_DPAD_LEFT - KeyEvent.KEYCODE_DPAD_UP] == 0 
                && currentPressedOld[KeyEvent.KEYCODE_DPAD_LEFT - KeyEvent.KEYCODE_DPAD_UP] == 1) {
            onControllerKeyUp(playerOrd, KeyEvent.KEYCODE_DPAD_LEFT, null);
        }
        if (currentPressed[KeyEvent.KEYCODE_DPAD_RIGHT - KeyEvent.KEYCODE_DPAD_UP] == 0 
               && currentPressedOld[KeyEvent.KEYCODE_DPAD_RIGHT - KeyEvent.KEYCODE_DPAD_UP] == 1) {
            onControllerKeyUp(playerOrd, KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
		// The next reading's edges are measured against this copy; without it, every reading would
		// repeat its key-downs.
		for(int i = 0;i<currentPressed.length;i++){
			currentPressedOld[i] =  currentPressed[i];
		}
	}

	@Override
	public void onRightStickChanged(int playerOrd, float x, float y) {

	}

	/**
	 * The service sees each key event first. Only events it does not consume reach normal view
	 * dispatch, and when there is no service every event goes there.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mControllerService != null) {
			if (!mControllerService.handleExternalInput(event)) {
				return super.dispatchKeyEvent(event);
			} else {
				return true;
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Generic motion events exist from API 12, hence the annotation; routing matches
	 * dispatchKeyEvent.
	 */
	@TargetApi(12)
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {

		if (mControllerService != null) {
			if (!mControllerService.handleExternalInput(event)) {
				return super.dispatchGenericMotionEvent(event);
			} else {
				return true;
			}
		} else {
			return super.dispatchGenericMotionEvent(event);
		}
	}

	/**
	 * Reports false rather than throwing once the service is gone.
	 */
	public boolean isControllerServiceEnable() {
		if (mControllerService != null) {
			return mControllerService.isServiceEnable();
		}
		return false;
	}

	@Override
	protected void onStart() {

		super.onStart();
		if (mControllerService != null) {
			mControllerService.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mControllerService != null) {
			mControllerService.onStop();
		}
	}

}

/*
 * Tests the exit dialog, GameMidlet's account id and update prompt, the game's behaviour when the
 * server goes away, and gamepad input. exitDialog() opens menu item 5 and waits for the dialog's
 * opening effect to end. stick() sends a single joystick move with the given axis values, and
 * button() sends a gamepad key down and then up. Both pump the looper after each event, so the
 * game thread can read the input before the next step.
 */
package game;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.GameMidlet;
import com.tordedex.happyToon.game.UpdateManager;

import common.NetHander;

import host.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import screens.AskExitGameScreen;
import screens.MenuScreen;
import screens.TaskScreen;
import screens.TipScreen;

/** Leaving the game, the account and update calls, and the gamepad. */
public class ExitAccountPadTest extends MenuTest {
	AskExitGameScreen exitDialog() {
		open(5);
		AskExitGameScreen d = app.awaitScreen(AskExitGameScreen.class, 20000);
		app.await(() -> !d.isShowEffect, 5000);
		return d;
	}

	@Test
	public void exitNoReturnsToMenuYesLogsOutAndEndsTheProcess() throws Exception {
		launchAs("exit-user");
		AskExitGameScreen d = exitDialog();
		// Right moves the cursor to index 1, the choice that keeps playing; centre confirms it and
		// returns to the menu.
		press(KEYCODE_DPAD_RIGHT, 1, () -> d.selectIndex);
		app.press(KEYCODE_DPAD_CENTER);
		app.awaitScreen(MenuScreen.class, 20000);
		// App counts exits, so the count is read before the second dialog and must rise by exactly
		// one.
		int exits = App.exits;
		exitDialog();
		app.press(KEYCODE_DPAD_CENTER);
		app.await(() -> App.exits == exits + 1, 20000);
		assertTrue(account().loggedOut);
	}

	@Test
	public void accountComesFromTheServerUpdateIsAskedAndAServerFailureTipsAndExits() throws Exception {
		launchAs("account-user");
		GameMidlet midlet = app.game.get();
		String id = midlet.getAccount();
		// The id is 32 lowercase hex digits and differs from NetHander.account, the name the game
		// logs in with.
		assertTrue(id.matches("[0-9a-f]{32}"));
		assertNotEquals(NetHander.account, id);

		// With a download address set, changeUpdate shows a dialog whose positive button starts a
		// VIEW intent for that address.
		UpdateManager.apkUrl = "http://127.0.0.1/new.apk";
		GameMidlet.changeUpdate();
		app.pump(100);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(UpdateManager.apkUrl, view.getDataString());

		int exits = App.exits;
		// With the server stopped, getAccount gives no account, and the game shows a tip and then
		// exits.
		App.stopServer();
		app.pump(500); // the stand-ins' accept ends
		try {
			assertEquals("", midlet.getAccount());
			app.awaitScreen(TipScreen.class, 20000);
			app.await(() -> App.exits == exits + 1, 40000);
		} finally {
			// The server is restarted even if an assertion fails, so later tests find one running.
			App.server();
		}
	}

	void stick(float x, float y) {
		MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.setAxisValue(MotionEvent.AXIS_X, x);
		c.setAxisValue(MotionEvent.AXIS_Y, y);
		app.game.get().dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
				new MotionEvent.PointerProperties[] { p }, new MotionEvent.PointerCoords[] { c }, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_JOYSTICK, 0));
		app.pump(150);
	}

	void button(int code) {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			app.game.get().dispatchKeyEvent(new KeyEvent(t, t, action, code, 0, 0, 0, 0, 0, InputDevice.SOURCE_GAMEPAD));
			app.pump(120);
		}
	}

	@Test
	public void stickAndGamepadKeysMoveTheMenuLikeTheRemote() throws Exception {
		MenuScreen menu = launchAs("pad-user");
		// Pushing the stick down moves the menu one step, like DPAD_DOWN. Repeated events at the
		// same position count as a hold and move nothing until the stick returns to centre.
		stick(0, 1);
		expect(1, () -> menu.selectIndex);
		stick(0, 1); // held: no second move
		assertEquals(1, menu.selectIndex);
		stick(0, 0);
		stick(0, 1);
		expect(2, () -> menu.selectIndex);
		stick(0, -1);
		expect(1, () -> menu.selectIndex);
		stick(0, 0);
		// Going from left straight to right holds both keys; centring releases both, so upNum
		// rises by two and the last key up is DPAD_RIGHT.
		int ups = GameCanvas.upNum;
		stick(-1, 0);
		stick(1, 0); // straight across: left is still held
		stick(0, 0);
		assertEquals(ups + 2, GameCanvas.upNum); // both let go
		assertEquals(KeyEvent.KEYCODE_DPAD_RIGHT, GameCanvas.onkeyUpKey);
		// Gamepad X opens the task screen and B acts as back, returning to the menu.
		button(KeyEvent.KEYCODE_BUTTON_X);
		app.awaitScreen(TaskScreen.class, 20000);
		button(KeyEvent.KEYCODE_BUTTON_B);
		app.awaitScreen(MenuScreen.class, 20000);
	}
}

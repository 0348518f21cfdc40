package game;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static org.junit.Assert.assertEquals;

import common.NetHander;

import host.GameTest;

import java.util.function.IntSupplier;

import org.robolectric.RuntimeEnvironment;

import screens.AskBuyScreen;
import screens.MenuScreen;
import screens.SelectCountScreen;
import screens.SelectHeroScreen;
import standin.GameServer;

/** The menu's jobs: the game started for a known device user, menu items opened by keys. */
public abstract class MenuTest extends GameTest {
	/** Starts the game for the TV SDK's signed-in user (kept in its preferences) and waits for the menu. */
	protected MenuScreen launchAs(String user) throws Exception {
		// Committed before launch so the game reads this user when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("tvsdk", 0).edit().putString("userId", user).commit();
		return app.launch().awaitScreen(MenuScreen.class, 60000);
	}

	/** Opens menu item n (0 stages, 1 tasks, 2 pictures, 3 help, 4 top-up, 5 exit) with the remote. */
	protected void open(int n) {
		MenuScreen menu = app.awaitScreen(MenuScreen.class, 20000);
		// Counts from the current cursor, so no key is sent when it is already on n or below it.
		for (int i = menu.selectIndex + 1; i <= n; i++) {
			// Each move is awaited, so the next press comes only after the game has read the one
			// before.
			press(KEYCODE_DPAD_DOWN, i, () -> menu.selectIndex);
		}
		app.press(KEYCODE_DPAD_CENTER);
	}

	/** Opens the dialog once its opening effect is over. */
	protected AskBuyScreen buyDialog() {
		AskBuyScreen abs = app.awaitScreen(AskBuyScreen.class, 20000);
		app.await(() -> !abs.isShowEffect, 5000);
		return abs;
	}

	/** Stage select, then the stage at the cursor, to the hero select. */
	protected SelectHeroScreen heroSelect() {
		open(0);
		app.awaitScreen(SelectCountScreen.class, 20000);
		app.press(KEYCODE_DPAD_CENTER);
		return app.awaitScreen(SelectHeroScreen.class, 20000);
	}

	/** Waits (the game thread reads the keys) until got gives want. */
	protected void expect(int want, IntSupplier got) {
		try {
			app.await(() -> got.getAsInt() == want, 5000);
		} catch (AssertionError e) {
			assertEquals(want, got.getAsInt());
		}
	}

	/** Presses key and waits until the game moved got to want. */
	protected void press(int key, int want, IntSupplier got) {
		app.press(key);
		expect(want, got);
	}

	protected GameServer.Account account() {
		return server.account(NetHander.account);
	}
}

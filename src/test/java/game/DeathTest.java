/*
 * Tests what happens when the hero dies in a stage and when the back key is pressed during play,
 * driving the game with remote keys and then checking the test server's account. die() waits for
 * the revive offer (buy item 14) with the hero at 0 hp, then until the dialog's opening effect and
 * delay are over. Only after that does each test press keys. Both tests seed data slot 0 as a
 * returning player, so no tutorial runs.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import host.App;
import host.GameTest;

import org.junit.Test;

import screens.AskBuyScreen;
import screens.AskExitScreen;
import screens.GameScreen;
import screens.MenuScreen;
import screens.ResultScreen;
import standin.GameServer;

public class DeathTest extends GameTest {
	/** Waits for the revive offer of a hero who stands and takes the blows, then for it to take keys. */
	AskBuyScreen die() {
		AskBuyScreen ask = app.awaitScreen(AskBuyScreen.class, 120000);
		assertEquals(14, ask.buyIndex);
		assertEquals(0, GameScreen.hero.hp);
		app.await(() -> !ask.isShowEffect && !ask.isDelay, 5000);
		return ask;
	}

	@Test
	public void deathOffersRevivalThatCoinsBuyAndRefusingEndsLost() throws Exception {
		GameServer.Account a = server.account("death");
		a.data.put(0, "{\"number\":1}");
		a.data.put(2, "{\"gameCount\":7}"); // stage 8 unlocked: its enemies hit hardest
		server.addCoins("death", 5);
		app.launch("death");
		GameScreen gs = new Player(app).enterStage();
		die();
		// Left, then centre, accepts the revival: 5 coins less 3 leaves 2, and the hero is back on
		// the stage at full hp.
		app.press(KeyEvent.KEYCODE_DPAD_LEFT);
		app.press(KeyEvent.KEYCODE_DPAD_CENTER);
		app.await(() -> App.active() == gs && GameScreen.hero.hp == GameScreen.hero.hpMax, 10000); // revived
		assertEquals(2, a.coins); // 3 coins a revival
		die();
		app.press(KeyEvent.KEYCODE_DPAD_CENTER); // the cursor starts on "no"
		ResultScreen rs = app.awaitScreen(ResultScreen.class, 10000);
		assertFalse(rs.isWin);
		app.awaitScreen(MenuScreen.class, 20000);
		// A lost stage leaves the saved stage count at 7 and posts no score for stage 1.
		assertEquals("{\"gameCount\":7}", a.data.get(2));
		assertNull(a.scores.get(0));
	}

	@Test
	public void backKeyAsksWhetherToLeaveThenStaysOrLeavesWithoutSaving() throws Exception {
		GameServer.Account a = server.account("back");
		a.data.put(0, "{\"number\":1}");
		app.launch("back");
		GameScreen gs = new Player(app).enterStage();
		app.press(KeyEvent.KEYCODE_BACK);
		AskExitScreen ask = app.awaitScreen(AskExitScreen.class, 5000);
		app.await(() -> !ask.isShowEffect, 5000);
		app.press(KeyEvent.KEYCODE_DPAD_CENTER); // the cursor starts on "stay"
		app.await(() -> App.active() == gs, 5000);
		assertFalse(App.screens().contains(ask));
		app.press(KeyEvent.KEYCODE_BACK);
		AskExitScreen ask2 = app.awaitScreen(AskExitScreen.class, 5000);
		app.await(() -> !ask2.isShowEffect, 5000);
		app.press(KeyEvent.KEYCODE_DPAD_LEFT);
		app.press(KeyEvent.KEYCODE_DPAD_CENTER);
		app.awaitScreen(MenuScreen.class, 20000);
		// Slot 2 holds only the initial count of 0 and no score is posted, so leaving mid-stage
		// saves nothing.
		assertEquals("{\"gameCount\":0}", a.data.get(2));
		assertTrue(a.scores.isEmpty());
	}
}

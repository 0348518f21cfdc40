/*
 * Tests stage selection limits and hero buying from the menu, seeding each account on the test
 * server before launch. Locked stages are checked by sampling pixels of a rendered frame. Cursor
 * moves are awaited through MenuTest's expect and press, because the game thread reads the keys.
 */
package game;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import common.Globe;

import org.junit.Test;

import screens.AskBuyScreen;
import screens.GameScreen;
import screens.SelectCountScreen;
import screens.SelectHeroScreen;
import screens.TopupScreen;

/** Stage and hero select and buying a hero, from the menu. */
public class SelectBuyTest extends MenuTest {
	@Test
	public void stagesAboveSaveCountAreLockedAndCannotBeChosen() throws Exception {
		// A saved count of 2 opens stages 1 to 3 and puts the cursor on index 2, the third stage.
		server.account("menu-stages").data.put(2, "{\"gameCount\":2}");
		launchAs("menu-stages");
		open(0);
		SelectCountScreen s = app.awaitScreen(SelectCountScreen.class, 20000);
		assertEquals(2, Globe.saveCount);
		assertEquals(2, s.selectIndex);
		app.pump(200);
		Bitmap f = app.frame();
		// Stage 4 is the fourth 320-pixel column. Its pixel at height 340 matches the lock colour
		// sampled lower down, while stage 2's column at that height does not.
		int lock = f.getPixel(160 + 3 * 320, 520);
		assertEquals(lock, f.getPixel(160 + 3 * 320, 340));
		assertNotEquals(lock, f.getPixel(160 + 320, 340));
		// Right is refused, so the index is still 2 straight after the press.
		app.press(KEYCODE_DPAD_RIGHT); // stage 4 is locked
		assertEquals(2, s.selectIndex);
		app.press(KEYCODE_DPAD_DOWN); // so is the one below: to the back button
		expect(10, () -> s.selectIndex);
		app.press(KEYCODE_DPAD_UP);
		expect(2, () -> s.selectIndex);
		press(KEYCODE_DPAD_LEFT, 1, () -> s.selectIndex);
		app.press(KEYCODE_DPAD_CENTER);
		app.awaitScreen(SelectHeroScreen.class, 20000);
		// Globe.gameCount takes the chosen index, here 1.
		assertEquals(1, Globe.gameCount);
	}

	@Test
	public void lockedHeroWithTooFewCoinsOpensTopupAndOwnedHeroStarts() throws Exception {
		launchAs("menu-poor");
		SelectHeroScreen h = heroSelect();
		// Index 0 is a locked hero, so centre offers buy item 0.
		press(KEYCODE_DPAD_LEFT, 0, () -> h.selectIndex);
		app.press(KEYCODE_DPAD_CENTER);
		AskBuyScreen abs = buyDialog();
		assertEquals(0, abs.buyIndex);
		// Cursor 0 is buy, which opens the top-up because there are no coins. Back returns to the
		// dialog, and index 1 declines, leaving nothing spent and ownership at [0,0,0,0,0].
		press(KEYCODE_DPAD_LEFT, 0, () -> abs.selectIndex);
		app.press(KEYCODE_DPAD_CENTER);
		app.awaitScreen(TopupScreen.class, 20000);
		app.press(KEYCODE_BACK);
		app.awaitScreen(AskBuyScreen.class, 20000);
		press(KEYCODE_DPAD_RIGHT, 1, () -> abs.selectIndex);
		app.press(KEYCODE_DPAD_CENTER);
		app.awaitScreen(SelectHeroScreen.class, 20000);
		assertTrue(account().consumeLog.isEmpty());
		assertEquals("[0,0,0,0,0]", account().data.get(1));
		// Cursor index 2 selects hero index 1, which starts the stage without buying.
		press(KEYCODE_DPAD_RIGHT, 2, () -> h.selectIndex);
		app.press(KEYCODE_DPAD_CENTER);
		app.awaitScreen(GameScreen.class, 20000);
		assertEquals(1, Globe.selectHeroIndex);
	}

	@Test
	public void lockedHeroBoughtWithCoinsIsSavedAndStarts() throws Exception {
		// 20 coins less the price leaves 5, so this hero costs 15. The save then marks it owned:
		// [1,1,0,0,0].
		server.addCoins("menu-rich", 20);
		launchAs("menu-rich");
		SelectHeroScreen h = heroSelect();
		press(KEYCODE_DPAD_LEFT, 0, () -> h.selectIndex);
		app.press(KEYCODE_DPAD_CENTER);
		AskBuyScreen abs = buyDialog();
		press(KEYCODE_DPAD_LEFT, 0, () -> abs.selectIndex);
		app.press(KEYCODE_DPAD_CENTER);
		app.await(() -> "[1,1,0,0,0]".equals(account().data.get(1)), 10000);
		assertEquals(5, account().coins);
		assertEquals(5, Globe.token);
		app.awaitScreen(SelectHeroScreen.class, 20000);
		app.press(KEYCODE_DPAD_CENTER);
		app.awaitScreen(GameScreen.class, 20000);
		assertEquals(0, Globe.selectHeroIndex);
	}
}

/*
 * Tests start-up and the network layer against the test game server. It covers the first login's
 * records, music and heartbeat, and concurrent calls. It also covers a failed login retried from
 * TipRetryScreen, and checks that switching screens leaves a single screen.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.GameMidlet;

import common.Globe;
import common.NetData;
import common.NetHander;

import host.App;
import host.GameTest;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import screens.MenuScreen;
import screens.SelectCountScreen;
import screens.TipRetryScreen;
import standin.GameServer;

public class StartTest extends GameTest {
	@Test
	public void startReachesMenuAfterLoginWithFirstRunRecords() throws Exception {
		app.launch().awaitScreen(MenuScreen.class, 60000);
		// A first login writes default records to slots 0 to 3, and the server's session matches
		// the one the client holds.
		GameServer.Account a = server.accounts.get(NetHander.account);
		assertEquals(NetHander.sessionID, a.session);
		assertEquals("{\"number\":1}", a.data.get(0));
		assertEquals("[0,0,0,0,0]", a.data.get(1));
		assertEquals("{\"gameCount\":0}", a.data.get(2));
		assertTrue(a.data.get(3).contains("currentTask"));
		assertTrue(Globe.sound.bgmp.isPlaying());
		// Setting the frame counter just under 7500 brings the next heartbeat within a few frames
		// instead of a full period.
		GameMidlet.GC.fpsFrm = 7490; // a heartbeat every 7500 frames
		app.await(() -> a.heartbeats == 1, 10000);
		MediaPlayer menuMusic = Globe.sound.bgmp;
		Globe.sound.pauseBgSound();
		// Starting another track while paused ends the earlier player rather than leaving it
		// alive.
		Globe.sound.startBgPlay("bgm_win.mp3", true); // another track while paused
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuMusic).getState());
	}

	@Test
	public void callsOnTwoThreadsGetTheirOwnAnswersAndSavedTextArrivesWhole() throws Exception {
		app.launch().awaitScreen(MenuScreen.class, 60000);
		server.addCoins(NetHander.account, 7);
		// Ten balance reads on another thread race ten game-data reads on this one. Each call must
		// get its own answer, so the sum is 10 × 7 = 70 and every game-data read returns the slot
		// 2 record.
		FutureTask<Integer> balances = new FutureTask<Integer>(() -> {
			int sum = 0;
			for (int i = 0; i < 10; i++) {
				sum += new NetHander().getBalance();
			}
			return sum;
		});
		new Thread(balances).start();
		for (int i = 0; i < 10; i++) {
			assertEquals("{\"gameCount\":0}", new NetHander().getGameData(2));
		}
		assertEquals(Integer.valueOf(70), balances.get());
		// Spaces, ampersand, equals and hash must reach the server unchanged.
		String text = "{\"name\":\"a b&c=d#e\"}";
		assertTrue(NetData.netHander.saveGameData(text, 9));
		assertEquals(text, server.accounts.get(NetHander.account).data.get(9));
	}

	@Test
	public void failedLoginOffersRetryThatLogsIn() throws Exception {
		App.stopServer();
		app.launch().awaitScreen(TipRetryScreen.class, 60000);
		// A fresh server is started only after the tip shows, so the retry is the first login that
		// can succeed.
		server = App.server().game;
		app.pump(5000); // login waits 3 s, then the box takes keys after 20 frames
		app.press(KeyEvent.KEYCODE_DPAD_CENTER);
		app.awaitScreen(MenuScreen.class, 60000);
		assertEquals(NetHander.sessionID, server.accounts.get(NetHander.account).session);
	}

	@Test
	public void switchToScreenLeavesOnlyTheTarget() throws Exception {
		app.launch().awaitScreen(MenuScreen.class, 60000);
		int downs = GameCanvas.downNum;
		app.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(downs + 1, GameCanvas.downNum); // a second delivery could act on the next screen
		app.awaitScreen(SelectCountScreen.class, 20000);
		assertEquals(1, App.screens().size());
	}
}

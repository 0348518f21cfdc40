/*
 * Tests GameMidlet's web view and GetIp host lookups.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.tordedex.happyToon.game.GameMidlet;

import common.GetIp;

import host.GameTest;

import java.util.concurrent.FutureTask;

import org.junit.Test;

import screens.MenuScreen;

public class WebAndIpTest extends GameTest {
	@Test
	public void webViewsBackReturnsToTheGameView() throws Exception {
		app.launch().awaitScreen(MenuScreen.class, 60000);
		GameMidlet midlet = app.game.get();
		midlet.setWebView();
		midlet.setContentView(midlet.webView);
		// The page's goback bridge calls doback, which must reattach the game view and set the
		// stage back to STAGE_GAME.
		Object bridge = shadowOf(midlet.webView).getJavascriptInterface("goback");
		java.lang.reflect.Method doback = bridge.getClass().getMethod("doback");
		doback.setAccessible(true);
		doback.invoke(bridge);
		app.await(() -> GameMidlet.GC.getParent() != null, 5000);
		assertEquals(GameMidlet.STAGE_GAME, GameMidlet.stage);
	}

	@Test
	public void getIpResolvesAHostNameOrKeepsIt() throws Exception {
		FutureTask<String> unknown = new FutureTask<String>(() -> new GetIp().get("no-such-host.invalid"));
		new Thread(unknown).start(); // waits its 5 s for an answer
		Thread.sleep(500);
		assertEquals("127.0.0.1", new GetIp().get("localhost")); // meanwhile, another lookup
		assertEquals("no-such-host.invalid", unknown.get());
	}
}

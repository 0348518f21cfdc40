package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.NetHander;

import host.GameTest;

import org.junit.Test;

import screens.MenuScreen;
import standin.GameServer;

public class StartTest extends GameTest {
	@Test
	public void startReachesMenuAfterLoginWithFirstRunRecords() throws Exception {
		app.launch().awaitScreen(MenuScreen.class, 60000);
		GameServer.Account a = server.accounts.get(NetHander.account);
		assertEquals(NetHander.sessionID, a.session);
		assertEquals("{\"number\":1}", a.data.get(0));
		assertEquals("[0,0,0,0,0]", a.data.get(1));
		assertEquals("{\"gameCount\":0}", a.data.get(2));
		assertTrue(a.data.get(3).contains("currentTask"));
		app.screenshot("target/menu.png");
	}
}

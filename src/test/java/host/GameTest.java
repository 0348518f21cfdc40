package host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import standin.GameServer;

/** A test through the running game: stand-ins up, exits trapped, the game ended afterwards. */
@RunWith(GameRunner.class)
public abstract class GameTest {
	protected App app = new App();
	protected GameServer server;

	@Before
	public void startServer() throws Exception {
		// Trapped before anything can exit. The @After call with null removes the trap.
		App.trapExit();
		server = App.server().game;
	}

	@SuppressWarnings("removal")
	@After
	public void endGame() throws Exception {
		// Only a launched game has a loop to end.
		if (app.game != null) {
			app.exit();
		}
		System.setSecurityManager(null);
	}
}

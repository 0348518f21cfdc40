/*
 * Plays stage 1 with Player as a returning player. It checks that the boss fight follows the
 * cleared stage, and that winning saves the score, the next stage count and the stage's task. The
 * new count leaves stage 2 selectable.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import common.Globe;

import host.GameTest;

import org.junit.Test;

import screens.GameBossScreen;
import screens.GameScreen;
import screens.ResultScreen;
import screens.SelectCountScreen;
import standin.GameServer;

public class StageTest extends GameTest {
	@Test
	public void clearedStageLeadsToBossWhoseDefeatSavesScoreAndUnlocksNextStage() throws Exception {
		GameServer.Account a = server.account("stage");
		a.data.put(0, "{\"number\":1}"); // a returning player: no tutorial
		app.launch("stage");
		Player p = new Player(app);
		p.enterStage();
		assertEquals(0, Globe.gameCount);
		p.play(120000);
		app.awaitScreen(GameBossScreen.class, 20000);
		assertEquals(7, GameScreen.hero.killNum); // every enemy and wave of map/mapS1.map
		p.fightBoss(120000);
		ResultScreen rs = app.awaitScreen(ResultScreen.class, 5000);
		assertTrue(rs.isWin);
		assertTrue(rs.currentScore > 0);
		SelectCountScreen sc = app.awaitScreen(SelectCountScreen.class, 20000);
		// The score shown on the result screen is the one saved under stage 0 on the server.
		assertEquals(Integer.valueOf(rs.currentScore), a.scores.get(0));
		assertEquals("{\"gameCount\":1}", a.data.get(2));
		assertTrue(a.data.get(3), a.data.get(3).contains("\"task1\":1,")); // stage 1's task done
		// Right moves to index 1 only when that stage is unlocked.
		app.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		app.await(() -> sc.selectIndex == 1, 10000); // stage 2 is open
	}
}

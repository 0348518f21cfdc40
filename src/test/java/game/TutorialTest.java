/*
 * Plays the first login's stage as a new player. The tutorial runs with hero type 1 and Player
 * passes all eight guided steps to a win. The tutorial flag is cleared at stage select, and no
 * stage progress is saved.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.Globe;
import common.NetHander;

import host.GameTest;

import org.junit.Test;

import screens.GameScreen;
import screens.ResultScreen;
import screens.SelectCountScreen;

public class TutorialTest extends GameTest {
	@Test
	public void firstPlayerPlaysGuidedTutorialToItsResult() throws Exception {
		app.launch();
		Player p = new Player(app);
		p.enterStage();
		assertTrue(Globe.isStudy); // number 1: the first login
		assertEquals(1, GameScreen.hero.type);
		p.play(120000);
		ResultScreen rs = app.awaitScreen(ResultScreen.class, 5000);
		assertTrue(rs.isWin);
		assertTrue(Globe.isStudy);
		assertEquals(8, GameScreen.studyIndex); // every guided step passed
		app.awaitScreen(SelectCountScreen.class, 20000);
		assertFalse(Globe.isStudy);
		assertEquals("{\"gameCount\":0}", server.account(NetHander.account).data.get(2)); // stage 1 still to play
	}
}

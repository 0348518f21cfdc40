/*
 * Tests the task, picture, help and end screens reached from the menu. TASKS is the slot 3 record:
 * two task flags, picture1 filled in by format, picture2, and a current-task list whose second
 * entry has num 7. Tests write it to the account, open a screen and read its fields and the saved
 * record.
 */
package game;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordedex.happyToon.game.GameCanvas;

import common.Globe;
import common.NetHander;

import elements.Task;

import org.junit.Test;

import screens.AskBuyScreen;
import screens.CheckPictrueScreen;
import screens.EndScreen;
import screens.GetPictureScreen;
import screens.HelpScreen;
import screens.MenuScreen;
import screens.ResultScreen;
import screens.TaskScreen;

/** Tasks, pictures, help and the end screen, from the menu. */
public class TaskPictureEndTest extends MenuTest {
	static final String TASKS = "{\"task1\":0,\"task2\":0,\"picture1\":%d,\"picture2\":0,\"currentTask\":"
			+ "\"[{\\\"id1\\\":1,\\\"type1\\\":26,\\\"num1\\\":0},{\\\"id2\\\":2,\\\"type2\\\":1,\\\"num2\\\":7},"
			+ "{\\\"id3\\\":3,\\\"type3\\\":1,\\\"num3\\\":0}]\"}";

	@Test
	public void tasksShowProgressAndBoughtCompletionGivesAPieceAndIsSaved() throws Exception {
		server.addCoins("menu-tasks", 3);
		launchAs("menu-tasks");
		// Written after login but read when the task screen opens, as the second task's num 7
		// shows.
		account().data.put(3, String.format(TASKS, 0));
		open(1);
		TaskScreen tasks = app.awaitScreen(TaskScreen.class, 20000);
		assertEquals(7, Globe.vecCurrentTask.get(1).num);
		press(KEYCODE_DPAD_DOWN, 1, () -> tasks.selectIndex);
		app.press(KEYCODE_DPAD_CENTER);
		AskBuyScreen abs = buyDialog();
		// Buy item 15 completes the task for 3 coins, leaving 0. The save shows task1 as 2, the
		// slot's task replaced by id 4, and exactly one picture piece across both bit masks.
		assertEquals(15, abs.buyIndex);
		press(KEYCODE_DPAD_LEFT, 0, () -> abs.selectIndex);
		app.press(KEYCODE_DPAD_CENTER);
		app.await(() -> account().data.get(3).contains("\"task1\":2"), 10000);
		assertEquals(0, account().coins);
		Task t = Globe.vecCurrentTask.get(1);
		assertEquals(4, t.id);
		assertEquals(1, Integer.bitCount(Globe.savePicture1) + Integer.bitCount(Globe.savePicture2));
		assertTrue(account().data.get(3).contains("\"picture1\":" + Globe.savePicture1));
		app.awaitScreen(TaskScreen.class, 20000);
	}

	@Test
	public void picturesShowOwnedPiecesAndCompleteSetsUnlock() throws Exception {
		// With picture1 set to 0x7f, the first set counts as complete and shows 6 done, while the
		// second shows 1.
		server.account("menu-pictures").data.put(3, String.format(TASKS, 0x7f));
		launchAs("menu-pictures");
		open(2);
		app.awaitScreen(GetPictureScreen.class, 20000);
		assertEquals(1, GetPictureScreen.isEnd[0]);
		assertEquals(0, GetPictureScreen.isEnd[1]);
		app.press(KEYCODE_DPAD_CENTER);
		assertEquals(6, app.awaitScreen(CheckPictrueScreen.class, 20000).wancheng);
		app.press(KEYCODE_BACK);
		app.awaitScreen(GetPictureScreen.class, 20000);
		press(KEYCODE_DPAD_RIGHT, 1, () -> GetPictureScreen.selectIndex);
		app.press(KEYCODE_DPAD_CENTER);
		assertEquals(1, app.awaitScreen(CheckPictrueScreen.class, 20000).wancheng);
	}

	@Test
	public void helpShowsAccountAndEndScreenFollowsTheLastStage() throws Exception {
		server.account("menu-end").data.put(0, "{\"number\":1}"); // not the first run: no tutorial
		server.account("menu-end").data.put(2, "{\"gameCount\":7}");
		launchAs("menu-end");
		open(3);
		app.awaitScreen(HelpScreen.class, 20000);
		// Help shows the logged-in account and version 1.0.
		assertEquals("menu-end", NetHander.account);
		assertEquals("1.0", Globe.Version);
		app.press(KEYCODE_BACK);
		app.awaitScreen(MenuScreen.class, 20000);
		heroSelect();
		assertEquals(7, Globe.gameCount);
		// the last stage won: its result screen, as GameBossScreen puts it
		ResultScreen rs = new ResultScreen(Globe.SCREEN_ID_RESULT);
		rs.setWin(true);
		GameCanvas.addScreen(rs);
		app.await(() -> rs.getActive() && Globe.gameCount == 8, 5000);
		app.pump(1500);
		app.press(KEYCODE_DPAD_CENTER);
		app.awaitScreen(EndScreen.class, 20000);
		assertEquals("{\"gameCount\":8}", account().data.get(2));
		app.awaitScreen(MenuScreen.class, 20000);
	}
}

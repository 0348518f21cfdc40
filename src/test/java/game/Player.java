package game;

import android.os.SystemClock;
import android.view.KeyEvent;

import common.Globe;
import common.Screen;

import elements.Enemy;
import elements.Hero;

import host.App;

import java.util.function.BooleanSupplier;

import screens.GameBossScreen;
import screens.GameScreen;
import screens.MenuScreen;
import screens.ResultScreen;
import screens.SelectCountScreen;
import screens.SelectHeroScreen;

/** Plays with the remote's keys as a player would, looking at the screen's state to choose them. */
class Player {
	final App app;

	Player(App app) {
		this.app = app;
	}

	/** Holds a key until the condition holds (or max ms). */
	void hold(int code, BooleanSupplier until, long max) {
		// Down and up share timestamp t; the limit uses the wall clock, so max bounds real time.
		long t = SystemClock.uptimeMillis(), end = System.currentTimeMillis() + max;
		app.foreground().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
		while (!until.getAsBoolean() && System.currentTimeMillis() < end) {
			app.pump(10);
		}
		app.foreground().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0));
		app.pump(20);
	}

	/** From the menu: start, the stage the cursor is on, the hero offered first; waits for play. */
	GameScreen enterStage() {
		app.awaitScreen(MenuScreen.class, 60000);
		app.press(KeyEvent.KEYCODE_DPAD_CENTER);
		app.awaitScreen(SelectCountScreen.class, 20000);
		app.press(KeyEvent.KEYCODE_DPAD_CENTER);
		app.awaitScreen(SelectHeroScreen.class, 20000);
		app.press(KeyEvent.KEYCODE_DPAD_CENTER);
		GameScreen gs = app.awaitScreen(GameScreen.class, 20000);
		app.await(() -> !gs.isLoading, 20000);
		return gs;
	}

	/** One move: pages a dialog, steers a cast, walks on, lines up with the nearest enemy, casts or hits. */
	void step() {
		Hero h = GameScreen.hero;
		Enemy e = null;
		for (Object o : GameScreen.vecEnemy.toArray()) {
			Enemy n = (Enemy) o;
			// Nearest means by x only; enemies whose stage is 6 to 8 are never targeted.
			if ((n.stage < 6 || n.stage > 8) && (e == null || Math.abs(n.x - h.x) < Math.abs(e.x - h.x))) {
				e = n;
			}
		}
		Enemy t = e;
		int way = t == null || t.x > h.x ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
		int upDown = t != null && t.y > h.y ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
		boolean idle = h.stage == Hero.STAGE_NORMAL;
		if (GameScreen.isShow) {
			// An open dialog is paged with OK before anything else is tried.
			hold(KeyEvent.KEYCODE_DPAD_CENTER, () -> false, 40);
		} else if (idle && Globe.isStudy && GameScreen.studyIndex == 4) {
			// Tutorial step 4 asks for the skill key; it is held until the hero leaves
			// STAGE_NORMAL.
			hold(KeyEvent.KEYCODE_MENU, () -> h.stage != Hero.STAGE_NORMAL, 300);
		} else if (h.stage == Hero.STAGE_MAGIC2 && t != null) { // the whirlwind goes where it is steered
			// Steers up or down while more than 20 px off in y, and sideways otherwise.
			hold(Math.abs(t.y - h.y) > 20 ? upDown : way, () -> false, 120);
		} else if (!idle && h.stage != Hero.STAGE_ATTACK) {
			// In any busy stage other than attack, it waits instead of pressing keys.
			app.pump(40);
		} else if (t == null && h.x + GameScreen.map.x >= Globe.SW) { // a step back lets the map scroll on
			int x = h.x;
			hold(KeyEvent.KEYCODE_DPAD_LEFT, () -> h.x < x, 300);
		} else if (t == null) {
			int x = h.x;
			// Walks at most 1.5 s, stopping after 200 px or as soon as an enemy appears.
			hold(way, () -> h.x > x + 200 || !GameScreen.vecEnemy.isEmpty(), 1500);
		} else if (idle && Math.abs(t.y - h.y) > 15) {
			// Starts when more than 15 px off in y and stops within 10 px, so small drift does not
			// cause constant re-aligning.
			hold(upDown, () -> Math.abs(t.y - h.y) <= 10, 600);
		} else if (idle && (t.x > h.x) != (Hero.motion.getSpriteOrientation() == 0)) {
			// Orientation 0 counts as facing right; this turns the hero until it faces the target.
			hold(way, () -> (t.x > h.x) == (Hero.motion.getSpriteOrientation() == 0), 300);
		} else if (idle && Math.abs(t.x - h.x) < 300 && h.nengliang >= h.xiaohaonengliang[h.type][0]
				&& !(Globe.isStudy && GameScreen.studyIndex < 4)) {
			hold(KeyEvent.KEYCODE_MENU, () -> h.stage != Hero.STAGE_NORMAL, 300);
		} else if (idle && Math.abs(t.x - h.x) > 110) {
			hold(way, () -> Math.abs(t.x - h.x) <= 100, 600);
		} else {
			hold(KeyEvent.KEYCODE_DPAD_CENTER, () -> false, 40);
		}
	}

	/** Plays while the stage is the active screen. */
	void play(long ms) {
		long end = System.currentTimeMillis() + ms;
		// Stops as soon as another screen, such as the boss or the result, takes the front.
		while (App.active() instanceof GameScreen && System.currentTimeMillis() < end) {
			step();
		}
	}

	/** Pages the boss's dialog and attacks with the first skill on each of the hero's turns, until a result shows. */
	void fightBoss(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!(App.active() instanceof ResultScreen) && System.currentTimeMillis() < end) {
			Screen s = App.active();
			// OK is pressed only on the attack and dialog stages; in other stages it just waits.
			if (s instanceof GameBossScreen && (((GameBossScreen) s).stage == GameBossScreen.STAGE_ATTACK
					|| ((GameBossScreen) s).stage == GameBossScreen.STAGE_DIALOG)) {
				hold(KeyEvent.KEYCODE_DPAD_CENTER, () -> false, 40);
			}
			app.pump(100);
		}
	}
}

package host;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import host.GameRunner;

/**
 * The start command: runs the game for start.seconds, playing the key script start.keys (keys by
 * their KEYCODE_ name without the prefix, "KEY*N" pressed N times, "KEY:S" held S seconds,
 * "wait:S" to wait S seconds, "shot:FILE" for a screenshot, "until:Screen" to wait for a screen,
 * "repeat:N:Screen" to play the N steps after it over and over until that screen is on;
 * start.seconds bounds these), then writes the screenshot start.shot.
 */
@RunWith(GameRunner.class)
public class Start {
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Start.class);
		r.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		App.server();
		App app = new App().launch();
		// start.seconds may be fractional: "1.5" gives 1500 ms, and the default is 20 s.
		long end = System.currentTimeMillis() + (long) (Double.parseDouble(System.getProperty("start.seconds", "20")) * 1000);
		// An empty start.keys splits into one empty step, which play() skips.
		String[] steps = System.getProperty("start.keys", "").trim().split("\\s+");
		for (int s = 0; s < steps.length; s++) {
			if (steps[s].startsWith("repeat:")) { // repeat:N:Screen plays the N steps after it over until that screen is on
				String[] r = steps[s].split(":");
				int n = Integer.parseInt(r[1]);
				// The screen is checked before each step, so no step plays if it is already on. i
				// cycles from 0 to N-1. N must be at least 1 and N steps must follow, or this
				// throws.
				for (int i = 0; !isActive(r[2]) && System.currentTimeMillis() < end; i = (i + 1) % n) {
					play(app, steps[s + 1 + i], end);
				}
				// Skips the N steps just played.
				s += n;
			} else {
				play(app, steps[s], end);
			}
		}
		// Waits out the rest of start.seconds, so the shot is taken at that time even when the
		// script ends early.
		app.pump(Math.max(0, end - System.currentTimeMillis()));
		app.screenshot(System.getProperty("start.shot", "target/start.png"));
	}

	static void play(App app, String step, long end) throws Exception {
		// The named prefixes are tested before the general ':' case. Otherwise "wait:2" would be
		// held as a key named wait.
		if (step.startsWith("wait:")) {
			app.pump((long) (Double.parseDouble(step.substring(5)) * 1000));
		} else if (step.startsWith("shot:")) {
			app.screenshot(step.substring(5));
		} else if (step.startsWith("until:")) { // until:Screen waits for that screen
			app.await(() -> isActive(step.substring(6)), end - System.currentTimeMillis());
		} else if (step.contains(":")) { // KEY:S holds the key S seconds
			String[] k = step.split(":");
			app.hold(KeyEvent.keyCodeFromString("KEYCODE_" + k[0]), (long) (Double.parseDouble(k[1]) * 1000));
		} else if (!step.isEmpty()) { // KEY or KEY*N presses it (N times)
			// "KEY*3" splits into KEY and 3, giving three presses.
			String[] k = step.split("\\*");
			for (int i = k.length > 1 ? Integer.parseInt(k[1]) : 1; i > 0; i--) {
				app.press(KeyEvent.keyCodeFromString("KEYCODE_" + k[0]));
			}
		}
	}

	static boolean isActive(String screen) {
		return App.active() != null && App.active().getClass().getSimpleName().equals(screen);
	}
}

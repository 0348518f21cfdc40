package host;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import host.GameRunner;

/**
 * The start command: runs the game for start.seconds, playing the key script start.keys (keys by
 * their KEYCODE_ name without the prefix, "wait:S" to wait S seconds, "shot:FILE" for a
 * screenshot), then writes the screenshot start.shot.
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
		long end = System.currentTimeMillis() + (long) (Double.parseDouble(System.getProperty("start.seconds", "20")) * 1000);
		for (String step : System.getProperty("start.keys", "").trim().split("\\s+")) {
			if (step.startsWith("wait:")) {
				app.pump((long) (Double.parseDouble(step.substring(5)) * 1000));
			} else if (step.startsWith("shot:")) {
				app.screenshot(step.substring(5));
			} else if (!step.isEmpty()) {
				app.press(KeyEvent.keyCodeFromString("KEYCODE_" + step));
			}
		}
		app.pump(Math.max(0, end - System.currentTimeMillis()));
		app.screenshot(System.getProperty("start.shot", "target/start.png"));
	}
}

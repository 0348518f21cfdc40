package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.ixtevik.sdk.TordedexActivity;
import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.GameMidlet;

import common.Globe;
import common.NetData;
import common.NetHander;
import common.Screen;
import common.Sound;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

import screens.GetPictureScreen;
import standin.StandIns;

/**
 * Runs the game as the device would, for the start command and the tests: the stand-ins on the
 * address config.properties names, GameMidlet launched, the activities it starts built, keys sent
 * through the foreground activity, the main looper pumped, frames captured.
 */
public class App {
	public static StandIns standIns;
	public static Properties config = new Properties();
	public ActivityController<GameMidlet> game;
	public ActivityController<TordedexActivity> pay;

	/** Starts the stand-ins once (they keep their state), or again after stopServer. */
	public static StandIns server() throws IOException {
		// Config is loaded only here, so a change to config.properties is seen only after
		// stopServer.
		if (standIns == null) {
			FileInputStream in = new FileInputStream("src/main/assets/config.properties");
			config.load(in);
			in.close();
			String host = config.getProperty("yuming");
			// The port is whatever follows the first ':' of yuming, so "host:8080" gives 8080.
			// Without a ':', indexOf is -1 and the whole value must parse as a number. A missing
			// yuming throws NullPointerException.
			standIns = new StandIns(Integer.parseInt(host.substring(host.indexOf(':') + 1)),
					config.getProperty("MONEY_KEY"));
		}
		return standIns;
	}

	/**
	 * Needs server() to have run since the last stopServer, or this throws NullPointerException.
	 * Clearing standIns makes the next server() reload the config and start StandIns with empty
	 * state.
	 */
	public static void stopServer() throws IOException {
		standIns.stop();
		standIns = null;
	}

	/**
	 * Launches GameMidlet for a new device user and waits for the game view. As on the device, each
	 * window's view has the focus, so it gets the key releases too (the pay view all its keys).
	 */
	public App launch() throws Exception {
		return launch("");
	}

	/** Launches GameMidlet for the given platform user ("" = the device's own), as launch() does. */
	public App launch(String account) throws Exception {
		// An hour long: the shadow's looping player doubles its pending events at each end.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// screens a previous game left (one that did not reach the exit loop) go, without clear()
		screens().clear();
		// statics as a new process has them
		NetHander.account = account;
		Sound.currentBgSound = "";
		Globe.isStudy = false;
		Globe.gameCount = 0;
		NetData.popNum = new int[5];
		GetPictureScreen.selectIndex = 0;
		// GC may not be set or attached when setup() returns, so the await below waits for both
		// and fails after 20 s.
		game = Robolectric.buildActivity(GameMidlet.class).setup();
		await(() -> GameMidlet.GC != null && GameMidlet.GC.getParent() != null, 20000);
		game.get().getWindow().getDecorView().requestFocus();
		return this;
	}

	/** Exits the process asked for since trapExit. */
	public static int exits;

	/** From now on System.exit only counts (and ends the thread that calls it). */
	@SuppressWarnings("removal")
	public static void trapExit() {
		// Every other permission check passes, so only exits behave differently. Since Java 18,
		// setSecurityManager throws unless the JVM runs with java.security.manager=allow.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Counted before the throw. The SecurityException leaves System.exit in the
				// caller, so nothing after that exit call runs.
				exits++;
				throw new SecurityException("exit trapped");
			}
		});
	}

	/** Ends the game loop the way the game does (Globe.isExit) and waits for its thread. */
	public void exit() throws Exception {
		Globe.isExit = true;
		// th is private on GameCanvas and read by reflection. Renaming it fails here with
		// NoSuchFieldException, and GC must already be set.
		Field th = GameCanvas.class.getDeclaredField("th");
		th.setAccessible(true);
		Thread t = (Thread) th.get(GameMidlet.GC);
		await(() -> !t.isAlive(), 20000);
	}

	/** Lets real time pass, pumping the main looper and building the activities the app starts. */
	public void pump(long ms) {
		// The game loop runs on its own thread and needs wall-clock time, so the looper clock is
		// moved on in matching 10 ms steps. The do-while makes even pump(0) run one step.
		long end = System.currentTimeMillis() + ms;
		do {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			// getNextStartedActivity hands out each started intent once. An intent for anything
			// but TordedexActivity is dropped here and no activity is built for it.
			android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null
					&& next.getComponent().getClassName().equals(TordedexActivity.class.getName())) {
				pay = Robolectric.buildActivity(TordedexActivity.class, next).setup();
				pay.get().getWindow().getDecorView().requestFocus();
			}
			// A finished pay activity is torn down and cleared, so foreground() falls back to the
			// game.
			if (pay != null && pay.get().isFinishing()) {
				pay.pause().stop().destroy();
				pay = null;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Pumps until the condition holds; fails after timeoutMs. */
	public void await(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		// The condition is checked before the clock. A timeout of zero or less therefore still
		// returns if the condition already holds, and fails at the first false check.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			pump(20);
		}
	}

	public Activity foreground() {
		return pay != null ? pay.get() : game.get();
	}

	/** One press and release of a key through the foreground activity, then a short pause. */
	public void press(int keyCode) {
		hold(keyCode, 120);
	}

	/** Holds a key down for ms. */
	public void hold(int keyCode, long ms) {
		long t = SystemClock.uptimeMillis();
		// Both events carry the same down and event time t. The hold length comes from the pumping
		// in between, not from the timestamps.
		foreground().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0));
		pump(ms);
		foreground().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, keyCode, 0));
		// So press() takes about 120 + 120 = 240 ms of real time.
		pump(120);
	}

	@SuppressWarnings("unchecked")
	public static Vector<Screen> screens() {
		try {
			// currScreenVer is static (get(null)). The game's live Vector is returned, so clear()
			// and other changes through it act on the game's own list.
			Field f = GameCanvas.class.getDeclaredField("currScreenVer");
			f.setAccessible(true);
			return (Vector<Screen>) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The active game screen, or null. */
	public static Screen active() {
		// Iterates over a copy, since the game thread changes the list while this runs.
		for (Screen s : new Vector<Screen>(screens())) {
			if (s.getActive()) {
				return s;
			}
		}
		return null;
	}

	/** Waits until the active screen is of the given class (a transition's screens are active while they run). */
	public <T extends Screen> T awaitScreen(Class<T> type, long timeoutMs) {
		// One deadline covers every wait: each await gets what is left of it, so the whole call
		// fails after timeoutMs.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			await(() -> type.isInstance(active()), end - System.currentTimeMillis());
			// and still after the game loop's frame ends: within the frame BaiYeInScreen makes the
			// target active before it puts BaiYeOutScreen on
			int frame = GameMidlet.GC.fpsFrm;
			await(() -> GameMidlet.GC.fpsFrm != frame, end - System.currentTimeMillis());
			Screen s = active();
			if (type.isInstance(s)) {
				return type.cast(s);
			}
		}
	}

	/** What the screen shows now: the game's last frame, with the pay screens' frame over it. */
	public Bitmap frame() {
		Bitmap out = null;
		// The game is drawn first and the pay window on top. With a null Paint the blend is
		// source-over, so the pay frame's transparent pixels let the game show through.
		for (View v : new View[] { GameMidlet.GC, pay == null ? null : pay.get().getWindow().getDecorView() }) {
			Bitmap f = v == null ? null : surfaceFrame(v);
			if (f != null) {
				if (out == null) {
					// surfaceFrame gives an immutable copy, and Canvas needs a mutable bitmap.
					out = f.copy(Bitmap.Config.ARGB_8888, true);
				} else {
					new Canvas(out).drawBitmap(f, 0, 0, null);
				}
			}
		}
		return out;
	}

	private static Bitmap surfaceFrame(View v) {
		if (v instanceof android.view.SurfaceView) {
			// This cast holds only while BitmapSurfaceView is the shadow for SurfaceView in the
			// Robolectric config; otherwise it throws ClassCastException.
			return ((BitmapSurfaceView) Shadow.extract(v)).frame();
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			// Depth first: the first SurfaceView found is taken and any others are ignored.
			for (int i = 0; i < g.getChildCount(); i++) {
				Bitmap f = surfaceFrame(g.getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	public void screenshot(String path) throws IOException {
		Bitmap f = frame();
		if (f == null) {
			throw new IOException("no frame yet");
		}
		FileOutputStream out = new FileOutputStream(path);
		// PNG is lossless, so the quality 100 has no effect.
		f.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}

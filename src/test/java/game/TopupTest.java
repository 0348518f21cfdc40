/*
 * Tests top-up through the pay screens and the test pay platform. payOrder opens menu item 4,
 * picks price 0 or 1, and waits until a new order code exists on the platform. payWay reads the
 * pay screen's chosen way by reflection. KEPT is the record-store key where unfinished orders are
 * kept. The tests check that it gains the order and is cleared or emptied once the order is
 * reported.
 */
package game;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import common.Globe;
import common.NetHander;

import host.App;

import javax.microedition.lcdui.RmsAdapter;

import org.junit.Test;

import screens.TopupScreen;
import standin.GameServer;
import standin.PayPlatform;

/** Top-up through the pay screens, and orders left unfinished by them. */
public class TopupTest extends MenuTest {
	static final String KEPT = "sdkYOUR_CP_IDYOUR_GAME_ID";
	PayPlatform platform;

	/** Opens the top-up, buys the price at index (0 or 1), waits until the pay screens placed the order; its code. */
	String payOrder(int index) {
		platform = App.standIns.pay;
		String last = NetHander.myOrderCode;
		open(4);
		TopupScreen t = app.awaitScreen(TopupScreen.class, 20000);
		if (index > 0) {
			press(KEYCODE_DPAD_RIGHT, 1, () -> t.selectIndex);
		}
		app.press(KEYCODE_DPAD_CENTER);
		// Comparing with the previous code ignores an order left over from earlier.
		app.await(() -> !last.equals(NetHander.myOrderCode) && platform.orders.containsKey(NetHander.myOrderCode), 20000);
		app.pump(300);
		return NetHander.myOrderCode;
	}

	int payWay() throws Exception {
		java.lang.reflect.Field f = Class.forName("com.ixtevik.sdk.PayScreen").getField("selectPayIndex");
		f.setAccessible(true);
		return f.getInt(null);
	}

	@Test
	public void unpaidCancelStaysUnpaidAndIsReportedAtNextLoginOnceMarkedPaid() throws Exception {
		launchAs("topup-unpaid");
		String order = payOrder(0);
		GameServer.Order o = server.orders.get(order);
		// Price index 0 costs 10.
		assertEquals(10, o.money);
		// Right picks pay way 1 and centre confirms; the order is kept in the record store before
		// its payment is known.
		app.press(KEYCODE_DPAD_RIGHT);
		app.press(KEYCODE_DPAD_CENTER);
		app.await(() -> RmsAdapter.getInstance().getString(KEPT, 0) != null, 10000);
		assertEquals(1, payWay());
		assertTrue(RmsAdapter.getInstance().getString(KEPT, 0).contains(order));
		// Back cancels: the order is reported unpaid, the pay screen closes and no coins are
		// credited.
		app.press(KEYCODE_BACK);
		app.await(() -> "false".equals(o.reported), 20000);
		app.await(() -> app.pay == null && !TopupScreen.isRechargeing, 10000);
		assertFalse(platform.orders.get(order));
		assertEquals(0, account().coins);
		assertEquals(0, Globe.token);

		// Once marked paid, the kept order is reported paid at the next login, removed from
		// storage and credited 10.
		assertTrue(platform.markPaid(order));
		app.exit();
		launchAs("topup-unpaid");
		app.await(() -> "true".equals(o.reported), 20000);
		assertNull(RmsAdapter.getInstance().getString(KEPT, 0));
		app.await(() -> Globe.token == 10, 10000);
		assertEquals(10, account().coins);
	}

	@Test
	public void paidOrderChosenByTouchCreditsOnce() throws Exception {
		launchAs("topup-paid");
		String order = payOrder(1);
		// the third pay way's icon, centred at (905, 328) on the 1280x720 screen
		long t = SystemClock.uptimeMillis();
		// A touch down and up on the third icon selects pay way 2.
		app.pay.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 905, 328, 0));
		app.pay.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 905, 328, 0));
		app.await(() -> RmsAdapter.getInstance().getString(KEPT, 0) != null, 10000);
		assertEquals(2, payWay());
		assertTrue(platform.markPaid(order));
		GameServer.Order o = server.orders.get(order);
		app.await(() -> "true".equals(o.reported), 20000);
		app.await(() -> app.pay == null && Globe.token == 20, 10000);
		assertEquals(20, account().coins);
		// After reporting, the kept list is an empty JSON array and the 20 coins were credited
		// once.
		assertEquals("[]", RmsAdapter.getInstance().getString(KEPT, 0));
	}
}

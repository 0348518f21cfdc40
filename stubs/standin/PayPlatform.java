/*
 * Stand-in for the TV pay platform (billing; see StandIns): takes pay orders and answers unpaid,
 * unless a test's own markPaid call marked the order paid, which also notifies the game server
 * as the platform's notify would.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

public class PayPlatform {
	/** Order code to whether it was paid. */
	public final Map<String, Boolean> orders = new HashMap<String, Boolean>();
	private final GameServer game;

	PayPlatform(GameServer game) {
		this.game = game;
	}

	/** A test's own call: the order is paid. False for an unknown order. */
	public synchronized boolean markPaid(String orderCode) {
		if (!orders.containsKey(orderCode)) {
			return false;
		}
		orders.put(orderCode, true);
		game.paid(orderCode);
		return true;
	}

	synchronized String[] call(String name, Map<String, String> p) {
		String order = p.get("OrderCode");
		if (name.equals("PayOrder.ashx") && order != null && !order.equals("")) {
			if (!orders.containsKey(order)) {
				orders.put(order, false);
			}
			return GameServer.ok("sucess");
		} else if (name.equals("OrderResult.ashx") && orders.containsKey(order)) {
			return GameServer.ok(orders.get(order) ? "paid" : "unpaid");
		}
		return GameServer.fail("no order");
	}
}

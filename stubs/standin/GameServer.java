/*
 * Stand-in for the game server (see StandIns): accounts with game data and scores per type,
 * coins and top-up orders, in memory. Accounts start with 0 coins; coins come only from a test's
 * own addCoins call or from the pay platform's notify of a paid order.
 */
package standin;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameServer {
	public static class Account {
		public final Map<Integer, String> data = new HashMap<Integer, String>();
		public final Map<Integer, Integer> scores = new HashMap<Integer, Integer>();
		public int coins;
		public String session;
		public boolean loggedOut;
		public int heartbeats;
		public final List<String> consumeLog = new ArrayList<String>();
	}

	/** An order of OTT_TopupOrder: who, how many coins, what the game reported, whether paid. */
	public static class Order {
		public String account;
		public int money;
		public String reported;
		public boolean credited;
	}

	public final Map<String, Account> accounts = new HashMap<String, Account>();
	public final Map<String, Order> orders = new HashMap<String, Order>();
	private final String moneyKey;

	GameServer(String moneyKey) {
		this.moneyKey = moneyKey;
	}

	public synchronized Account account(String name) {
		Account a = accounts.get(name);
		if (a == null) {
			a = new Account();
			accounts.put(name, a);
		}
		return a;
	}

	/** A test's own credit. */
	public synchronized void addCoins(String name, int coins) {
		account(name).coins += coins;
	}

	/** The pay platform's notify: credits a paid order's coins once. */
	synchronized void paid(String orderCode) {
		Order o = orders.get(orderCode);
		if (o != null && !o.credited) {
			o.credited = true;
			account(o.account).coins += o.money;
		}
	}

	synchronized String[] call(String name, Map<String, String> p) {
		String who = p.containsKey("Account") ? p.get("Account") : p.get("ADAccount");
		if (name.equals("GloballyuniqueID.ashx")) {
			return ok(UUID.randomUUID().toString().replace("-", ""));
		}
		if (name.equals("OTT_APKVersion2.ashx")) {
			return ok("{\"isup\":\"false\",\"downaddress\":\"\"}");
		}
		if (who == null || who.equals("")) {
			return fail("no account");
		}
		Account a = account(who);
		if (name.equals("OTT_Login.ashx")) {
			if (!md5(who + moneyKey).equals(p.get("sign"))) {
				return fail("bad sign");
			}
			a.session = p.get("SessionID");
			a.loggedOut = false;
			return ok("sucess");
		} else if (name.equals("OTT_HeartBeat.ashx")) {
			a.heartbeats++;
			return ok("sucess");
		} else if (name.equals("OTT_Logout.ashx")) {
			a.loggedOut = true;
			return ok("sucess");
		} else if (name.equals("GetBalance.ashx")) {
			return ok("" + a.coins);
		} else if (name.equals("ConsumeMoney.ashx")) {
			int money = Integer.parseInt(p.get("Money"));
			if (a.coins < money) {
				return ok("not enough coins");
			}
			a.coins -= money;
			a.consumeLog.add(p.get("WareName"));
			return ok("sucess");
		} else if (name.equals("OTT_Consume.ashx")) {
			a.consumeLog.add(p.get("WareName"));
			return ok("sucess");
		} else if (name.equals("OTT_TopupOrder.ashx")) {
			Order o = new Order();
			o.account = who;
			o.money = Integer.parseInt(p.get("Money"));
			orders.put(p.get("SJOrderCode"), o);
			return ok("sucess");
		} else if (name.equals("OTT_TopupResult.ashx")) {
			Order o = orders.get(p.get("SJOrderCode"));
			if (o == null) {
				return fail("no order");
			}
			o.reported = p.get("result");
			return ok("sucess");
		} else if (name.equals("LoadGameData.ashx")) {
			String data = a.data.get(Integer.parseInt(p.get("type")));
			return ok(data == null ? "" : data);
		} else if (name.equals("SaveGameData.ashx")) {
			a.data.put(Integer.parseInt(p.get("Type")), p.get("GameData"));
			return ok("sucess");
		} else if (name.equals("SaveScore.ashx")) {
			a.scores.put(Integer.parseInt(p.get("Type")), Integer.parseInt(p.get("Score")));
			return ok("sucess");
		} else if (name.equals("GetAccountMyScore.ashx")) {
			Integer score = a.scores.get(Integer.parseInt(p.get("Type")));
			return ok("" + (score == null ? 0 : score));
		}
		return fail("unknown call " + name);
	}

	static String[] ok(String description) {
		return new String[] { "0", description };
	}

	static String[] fail(String description) {
		return new String[] { "1", description };
	}

	/** NetHander.md5s: upper-case hex MD5. */
	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

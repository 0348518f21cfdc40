package com.tordedex.tv.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtevik.sdk.IxteVikClient;

import common.NetHander;
import common.Utils;

import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Front of the TV pay SDK. Paying and the unfinished-order check hand on to IxteVikClient.
 * Stand-in part: the platform's signed-in user is local, the given userId or one made once for
 * this device and kept in the app's preferences; bossId, maxPrice and the product prices come from
 * assets/config.properties; login, close, onPause and onResume have no platform to talk to.
 */
public class TVSDKClient {
	private Activity activity;
	private Properties config;
	private String cpId = "";
	private String gameId = "";

	/** Signs the user in; answers {"bossId","userId","maxPrice"}. */
	public String init(HashMap<String, String> info, Activity activity) {
		this.activity = activity;
		// pay and getUnfinshOrders rely on activity, config, cpId and gameId, so init must run
		// before them.
		config = Utils.getNetConfigProperties(activity);
		NetHander.payURL = config.getProperty("payURL", "");
		cpId = info.get("cpId");
		gameId = info.get("gameId");
		String userId = info.get("userId");
		// A missing or empty userId falls back to one kept for this install in the "tvsdk"
		// preferences.
		if (userId == null || userId.equals("")) {
			SharedPreferences sp = activity.getSharedPreferences("tvsdk", Context.MODE_PRIVATE);
			userId = sp.getString("userId", "");
			if (userId.equals("")) {
				// Made only on first use: a random UUID with its four dashes removed, leaving 32
				// hex digits.
				userId = UUID.randomUUID().toString().replace("-", "");
				// commit writes at once, so the next run reads the same id back.
				sp.edit().putString("userId", userId).commit();
			}
		}
		JSONObject jo = new JSONObject();
		try {
			// A missing config key gives an empty string, so all three fields are always present.
			jo.put("bossId", config.getProperty("bossId", ""));
			jo.put("userId", userId);
			jo.put("maxPrice", config.getProperty("maxPrice", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	public void login() {
	}

	/**
	 * Pays for pay's productId through the pay screens; blocks until they close and answers
	 * {"payResult","payResultInfo"}.
	 */
	public String pay(HashMap<String, String> pay) {
		// "product.<id>" holds "price,name". A limit of 2 keeps any commas inside the name. A
		// missing entry gives "0,", which is price 0 and an empty name. A price that is not a
		// number makes parseInt throw.
		String[] product = config.getProperty("product." + pay.get("productId"), "0,").split(",", 2);
		return IxteVikClient.startPay(activity, pay.get("orderCode"), Integer.parseInt(product[0]),
				config.getProperty("bossId", ""), pay.get("notifyUrl"), product[1], cpId, gameId,
				pay.get("userId"), pay, pay.get("gameExtend"));
	}

	/** The kept orders that the platform has since seen paid, as a JSON array. */
	public String getUnfinshOrders() {
		return IxteVikClient.getUnfinshOrders(activity, cpId, gameId);
	}

	public void close() {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}

/*
 * Runs the game as an Android activity. At creation it records the screen size and app version,
 * starts the TV SDK with the app key and user id, and reads the platform id, user id and price
 * limit from the SDK's JSON reply. It then configures the network handler and shows the
 * GameCanvas. Screen switches go through static change* methods: each sets the shared stage and
 * isPlay flags and posts a message to the handler built in onCreate. Purchases pass from setTopup
 * to recharge to updateResult, which report results through NetData.netHander. Device and
 * controller keys are forwarded to the canvas.
 */
package com.tordedex.happyToon.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordedex.tv.sdk.TVSDKClient;
import com.nibiru.lib.controller.ControllerKeyEvent;

import common.Globe;
import common.NetData;
import common.NetHander;
import common.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

import javax.microedition.lcdui.RmsAdapter;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import screens.TipScreen;
import screens.TopupScreen;

@SuppressLint({ "NewApi", "HandlerLeak", "SetJavaScriptEnabled" })
public class GameMidlet extends ControllerActivity {

	public static GameCanvas GC;
	public static TVSDKClient tvsdk;
	public String cpId = "YOUR_CP_ID";
	public String gameId = "YOUR_GAME_ID";
	public String key = "YOUR_APP_KEY";
	// Parallel to items by index: productIdList[i] is sold as items[i], so both arrays must keep
	// the same order and length.
	public String[] productIdList = { "tvp100001004", "tvp100001003",
			"tvp100001002", "tvp100001001" };
	public boolean isActivityPause = false;
	public int money = 0;

	public String productId = "";
	public String orderCode = "";
	public String productName = "";
	public String productUrl = "";
	public String productInfo = "";
	// Default limit, replaced in onCreate when the SDK reply has a non-empty maxPrice.
	public static int maxPrice = 1000;

	public static boolean isTopup = false;
	public static boolean isCheckFinised = false;
	// Holds one of the STAGE_* codes; onKeyDown only routes keys to GC while it equals STAGE_GAME.
	public static int stage = 0;
	public static final int STAGE_TOPUP = 111;
	public static final int STAGE_GAME = 333;
	public static final int STAGE_UPDATE = 555;
	public static final int STAGE_ORDER = 666;
	// Gate for MessageHandler: a posted message is acted on only while this is true, and handling
	// it resets the flag.
	public static boolean isPlay = false;

	public static Handler messageHandler;
	public static String videoUrl = "";
	public static RmsAdapter rms = RmsAdapter.getInstance();
	public static String yuming = "";
	private UpdateManager mUpdateManager;

	@Override
	public void onControllerServiceReady(boolean isSucc) {
		super.onControllerServiceReady(isSucc);
		if (isSucc) {
			Log.v("NIBIRU", "Wow! Hello Nibiru");
		} else {
			Log.v("NIBIRU", "Opps!");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		System.out.println("CurrentThreadName:"+Thread.currentThread().getName());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Globe.factSW = dm.widthPixels;
		Globe.factSH = dm.heightPixels;
		try {
			Globe.Version = getCurrentVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}

		isActivityPause = false;
		// Globe.context must be set here, before tvsdk.init and getUserInfo read it.
		Globe.context=this;
		tvsdk = new TVSDKClient();

		HashMap<String, String> info = new HashMap<String, String>();
		info.put("key", key);
		info.put("cpId", cpId);
		System.out.println("gameId:"+gameId);
		info.put("gameId", gameId);
		info.put("deviceId", "");
		info.put("userId", NetHander.account);
		info.put("isNetGame", "false");

		// The reply is parsed as JSON below; if it is not valid JSON, the catch keeps the earlier
		// account and maxPrice.
		String userInfo = tvsdk.init(info, Globe.context);
		System.out.println("userInfo::::" + userInfo);

		try {
			JSONObject jo = new JSONObject(userInfo);
			// getString throws on a missing key, so the first absent key skips every assignment
			// after it.
			NetHander.platformId = jo.getString("bossId");
			NetHander.account = jo.getString("userId");
			String max = jo.getString("maxPrice");
			if (max != null && !max.equals("")) {
				maxPrice = Integer.parseInt(max);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("NetHander.account ::::" +NetHander.account);
		// Must exist before getUserInfo, which calls getSign on it.
		NetData.netHander = new NetHander();
		getUserInfo();
		isTopup = false;

		// Built on the thread running onCreate, so every screen switch, including setContentView,
		// runs on that thread's looper.
		messageHandler = new MessageHandler();
		getFactRandom(5);

		String addr="";
		if(!addr.equals(""))
		{
			UpdateManager.apkUrl = addr;
			changeUpdate();
		}else
		{
			webView = new MyWebView(this);
			GC=new GameCanvas(this);
			System.out.println("GC:"+GC);
			changeGameView();
		}

	}

	// Even passes append the last four characters of an object's identity text, when it has at
	// least five; odd passes append an object hash code. With loop 5, passes 0, 2 and 4 are random
	// and passes 1 and 3 are hashes.
	public String getFactRandom(int loop) {
		String rand = "";
		for (int i = 0; i < loop; i++) {
			String temp;
			if (i % 2 == 0) {
				temp = getRandom();
				// The character sum mod 111 gives 0..110, and the mod 100 below caps the sleep at
				// 99 ms; a sum of 210 gives 210 % 111 = 99 ms.
				int sleep = str2int(temp) % 111;
				System.out.println("sleep:" + sleep);
				try {
					Thread.sleep(sleep % 100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(temp.length()>=5){
					System.out.println("temp:" + temp);
					rand += temp.substring(temp.length()-4,temp.length());
				}
			} else {
				temp = getHashcode() + "";
				rand += temp;
				System.out.println("tempH:" + temp);
			}
		}
		System.out.println("rand:" + rand);
		return rand;
	}

	public int getHashcode() {
		Object ob = new Object();
		int steg = ob.hashCode();
		System.out.println("steg:" + steg);
		return steg;
	}

	// Object.toString yields class name, '@', then hex hash; the part after '@' is returned, or
	// the character sum if there is no such part.
	public String getRandom() {
		Object ob = new Object();
		String steg = ob.toString();
		String ret = "";
		int a,start=steg.indexOf("@");
		if(start!=-1&&steg.length()>start+1){
			ret=steg.substring(start+1);
		}else{
			a = str2int(steg);
			System.out.println("steg:" + steg + "||" + a);
			ret += a;
		}
		return ret;
	}

	 // Adds char codes, so "ab" gives 97 + 98 = 195; order does not matter, so "ba" gives the
	 // same.
	 public int str2int(String str)
	 {
		 char [] chars=str.toCharArray();
	     int a = 0;
	     for(int i =0; i<chars.length; i++)
	     {
	         a+=chars[i];
	     }
	     return a;
	 }

	@Override
	public void onPause() {
		System.out.println("onPause");
		super.onPause();
		TVSDKClient.onPause(this);
		isActivityPause = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		TVSDKClient.onResume(this);
		// Clears the game pause only when a pause was seen first, not on the first resume after
		// onCreate.
		if (isActivityPause) {
			Globe.isPause=false;
		}
	}

	public void updateResult(boolean isSuccess, String error) {
		TopupScreen.isRechargeing=false;
		if (isSuccess) {
			// On success the balance is fetched again into Globe.token after the result is
			// reported.
			NetData.netHander.resultTopup("", money, true, "");
			try {
				Globe.token = NetData.netHander.getBalance();
			} catch (org.json.me.JSONException e) {
				e.printStackTrace();
			}
			Globe.isPause=false;
		} else {
			Globe.isPause=false;
			NetData.netHander.resultTopup("", money, false, error);
		}
	}

	public void recharge() {
		HashMap<String, String> pay = new HashMap<String, String>();
		pay.put("productId", productId);
		pay.put("notifyUrl",
				"http://pay.example/notify/tvsdk_notify.ashx");
		pay.put("gameExtend", "");
		pay.put("orderCode", orderCode);
		pay.put("userId", NetHander.account);

		// The SDK reply is JSON; payResult is compared as the string "true", so any other value
		// counts as failure and payResultInfo becomes the error.
		String result = tvsdk.pay(pay);
		TopupScreen.isRechargeing=false;
		if (result != null) {
			System.out.println("RESULT:"+result);
			try {
				JSONObject jo = new JSONObject(result);
				if (jo.getString("payResult").equals("true")) {
					updateResult(true, "null");
				} else {
					updateResult(false, jo.getString("payResultInfo"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			updateResult(false, "result null");
		}
		try {
			// Runs whatever the payment outcome, including a null or unparsable reply.
			NetData.netHander.saveConsumeMoneyLog(money,"\u5145\u503c:"+money+"\u91d1\u5e01");
		} catch (org.json.me.JSONException e) {
			e.printStackTrace();
		}
		GameCanvas.keyClear();
	}

	private static void checkUnfinishedOrders() {
		// The reply is a JSON array of order codes. Each code is stored in NetHander.myOrderCode
		// before a success report with amount 0; it is not passed as an argument.
		String get = tvsdk.getUnfinshOrders();
		if (get != null && !get.equals("")) {
			try {
				JSONArray ja = new JSONArray(get);
				for (int i = 0; i < ja.length(); i++) {
					try {
						NetHander.myOrderCode = ja.getString(i);
						NetData.netHander.resultTopup("", 0, true, "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	// Only STAGE_UPDATE and STAGE_GAME do work; the other codes just reset isPlay.
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (isPlay) {
				switch (msg.what) {
				case STAGE_TOPUP:
					break;
				case STAGE_UPDATE:
					GameMidlet.this.mUpdateManager = new UpdateManager(Globe.context);
				    GameMidlet.this.mUpdateManager.checkUpdateInfo();
				    break;
				case STAGE_GAME:
					GameMidlet.this.setContentView(GC);

					break;
				case STAGE_ORDER:

					break;
				}
				isPlay = false;
			}
		}
	}

	public static void finishedOrders() {
		// Sets isPlay but posts no message, so the next posted screen change is still honored.
		isPlay = true;
		checkUnfinishedOrders();
	}

	public static void changeTopup() {
		isPlay = true;
		Message message = Message.obtain();
		message.what = STAGE_TOPUP;
		stage = STAGE_TOPUP;
		messageHandler.sendMessage(message);
	}

	public static void changeUpdate() {
		isPlay = true;
		Message message = Message.obtain();
		message.what = STAGE_UPDATE;
		stage = STAGE_UPDATE;
		messageHandler.sendMessage(message);
	}

	public static void changeGameView() {
		isPlay = true;
		Message message = Message.obtain();
		message.what = STAGE_GAME;
		stage = STAGE_GAME;
		messageHandler.sendMessage(message);
	}

	public static String[][] items = {
			{
					"100",
					"100金币",
					"http://203.0.113.10/images/happytoon_100.jpg",
					"购买100金币" },
			{
					"50",
					"50金币",
					"http://203.0.113.10/images/happytoon_50.jpg",
					"购买50金币" },
			{
					"20",
					"20金币",
					"http://203.0.113.10/images/happytoon_20.jpg",
					"购买20金币" },
			{
					"10",
					"10金币",
					"http://203.0.113.10/images/happytoon_10.jpg",
					"购买10金币" }
	};

	// id must be 0..3. For example, id 0 buys productId "tvp100001004" for 100 coins. beginTopup
	// runs before orderCode is read from NetHander.myOrderCode, and recharge then pays with that
	// code.
	public void setTopup(int id) {

		productId = productIdList[id];
		productName = items[id][1];
		productUrl = items[id][2];
		productInfo = items[id][3];
		money = Integer.parseInt(items[id][0]);
		NetData.netHander.beginTopup("", money);
		orderCode = NetHander.myOrderCode;
		System.out.println("CurrentThreadName1:"+Thread.currentThread().getName());
		recharge();
	}

	public void setCheckFinishedOrder() {
		isCheckFinised = true;
	}

	public MyWebView webView;

	public void topup() {
		changeTopup();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setNeedInitialFocus(true);
		// Page scripts reach this as goback.doback(), which posts returnToGame through a new
		// Handler.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void doback() {
				Handler mHandler = new Handler();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						returnToGame();
					}
				});
			}
		}, "goback");
		webView.setFocusable(true);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// WebViewClientDemo loads every clicked link inside this same view.
		webView.setWebViewClient(new WebViewClientDemo());
	}

	public static void returnToGame() {
		changeGameView();
	}

	public static void exit() {
		try {
			// A JSONException from logout is printed, and System.exit still runs.
			tvsdk.close();
			NetData.netHander.logout();
		} catch (org.json.me.JSONException e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

	public static void close() {
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A focused GameCanvas has had the key already; a second delivery could act on the next screen.
		if (stage == STAGE_GAME && !GC.isFocused()) {
			return GC.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onControllerKeyDown(int playerOrder, int keyCode, ControllerKeyEvent event) {
		// Controller keys reach GC whatever the stage; playerOrder is ignored and a null event is
		// passed.
		GC.onKeyDown(keyCode, null);
	}

	@Override
	public void onControllerKeyUp(int playerOrder, int keyCode, ControllerKeyEvent event) {
		GC.onKeyUp(keyCode, null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private class WebViewClientDemo extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	// Returns versionName; onCreate catches a failure here and leaves Globe.Version as it was.
	private String getCurrentVersion() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	public static String getLocalMacAddressFromBusybox() {
		String result = "";
		String Mac = "";
		// callCmd returns null when the output ends with no line containing HWaddr, giving
		// "isnull"; if the command throws, it returns "", which passes through unchanged.
		result = callCmd("busybox ifconfig", "HWaddr");

		if (result == null) {
			return "isnull";
		}

		if (result.length() > 0 && result.contains("HWaddr") == true) {
			// Takes the text after the six letters of HWaddr, drops the line's last character,
			// then removes every space.
			Mac = result
					.substring(result.indexOf("HWaddr") + 6, result.length() - 1)
					.replaceAll(" ", "");
			Log.i("test",
					"Mac:" + Mac + " Mac.length: " + Mac.length());

			result = Mac;
			Log.i("test", result + " result.length: " + result.length());
		}
		return result;
	}

	private static String callCmd(String cmd, String filter) {
		String result = "";
		String line = "";
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);

			// Stops at the first line containing filter; line is then that line, or null if the
			// output ran out.
			while ((line = br.readLine()) != null && line.contains(filter) == false) {
				Log.i("test", "line: " + line);
			}
			br.close();
			proc.destroy();

			result = line;
			Log.i("test", "result: " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void getUserInfo() {
		NetHander.adAccount = NetHander.account;
		System.out.println("NetHander.account:"+NetHander.account);
		makeUrl();
		NetData.netHander.getSign();

	}

	public String getAccount() {
		String ret = "";
		try {
			ret = NetData.netHander.getAccount();
		} catch (org.json.me.JSONException e) {
			e.printStackTrace();
		}
		if (ret == null || ret.equals("")) {
			TipScreen tip=new TipScreen(Globe.SCREEN_ID_TIP);
			tip.setDo(1);
			tip.setString("getAccount error!");
			GameCanvas.addScreen(tip);
		}
		return ret;
	}

	public void makeUrl() {
		// Every value comes from the net config properties read from Globe.context; each
		// getProperty call reads them again.
		NetHander.paywayId=Utils.getNetConfigProperties(Globe.context).getProperty("paywayId");
		NetHander.gameId=Utils.getNetConfigProperties(Globe.context).getProperty("gameId");
		NetHander.serverURL=Utils.getNetConfigProperties(Globe.context).getProperty("serverURL");
		NetHander.MONEY_KEY=Utils.getNetConfigProperties(Globe.context).getProperty("MONEY_KEY");
		yuming=Utils.getNetConfigProperties(Globe.context).getProperty("yuming");
		NetHander.serverURL="http://"+yuming+NetHander.serverURL;
	}

	// Returns the first non-loopback IPv4 address of this device
	public String getLocalHostIp() {
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
						// The result is a fixed text prefix plus the address, not the bare
						// address; an empty string means no match or a SocketException.
						ipaddress = "\u672c\u673a\u7684ip:" + ip.getHostAddress();
						return ipaddress;
					}
				}
			}
		} catch (SocketException e) {
			Log.e("hostip", "\u83b7\u53d6\u672c\u5730ip\u5730\u5740\u5931\u8d25");
			e.printStackTrace();
		}
		return ipaddress;
	}

}

/*
 * Builds HTTP GET requests for a game server (serverURL) and a payment server (payURL), sends
 * them, and reads JSON replies in which a Result of 0 means success and Description carries the
 * payload. Account, game, platform, sign, session and order values are static, so every instance
 * shares them and they must be set before any request is built. Each public call builds its URL
 * with put and passes it to doSend. doSend starts a worker NetHander on a new thread, and the
 * worker's run fetches a length-prefixed body through doSend_. Calls have a required order:
 * getSign after account and MONEY_KEY are set, loginGame before Heartbeat and logout, and
 * beginTopup before resultTopup.
 */
package common;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * An instance acts either as the caller-facing client or, inside doSend, as a one-shot worker
 * Runnable that carries a single URL in sendUrl.
 */
public class NetHander implements Runnable {

	/**
	 * Static and initially empty, so put appends whatever value was last assigned anywhere.
	 */
	public static String platformId = "";// 平台id
	public static String paywayId = "";// 支付方式id
	public static String account = "";// 账号
	public static String adAccount = ""; // 广告账号
	public static String gameId = ""; // 游戏id
	public static String serverURL = ""; // 服务器地址
	public static String payURL = ""; // 支付平台地址
	/**
	 * Filled only by getSign and sent unchanged by most requests, so it stays empty until getSign
	 * has run.
	 */
	public static String sign = "";
	/**
	 * Replaced on each loginGame and reused by Heartbeat and logout.
	 */
	public static String sessionID = "";// 会话唯一id
	/**
	 * Set by beginTopup and read by resultTopup, so a result report always refers to the latest
	 * topup started by any instance.
	 */
	public static String myOrderCode = "";// 本地生成的订单号
	public static String MONEY_KEY = "";// 密钥
	/**
	 * Written by the worker thread in run while doSend polls it from the caller, hence volatile.
	 * An empty string means no answer yet.
	 */
	public volatile String receiveString = "";
	public String sendUrl = "";
	/** 发送的次数 */
	private int sendNum = 0;

	/**
	 * 得到登陆sign
	 */
	public void getSign() {
		// Stores the uppercase MD5 hex of account followed by MONEY_KEY. Later requests send this
		// stored value, so it must be recomputed if either input changes.
		sign = md5s(account + MONEY_KEY);
	}

	/**
	 * 得到唯一id
	 * 
	 * @return
	 */
	public String getOnlyID() {
		long time = System.currentTimeMillis();
		// Hashes the account, the current milliseconds and Globe.getRandom(1000). Two calls in the
		// same millisecond differ only through the random part.
		return md5s(account + time + Globe.getRandom(1000));
	}

	/**
	 * 取得账号
	 * 
	 * @throws JSONException
	 */
	public String getAccount() throws JSONException {
		String url = serverURL + "GloballyuniqueID.ashx";

		url = put(url, "BossID", platformId, false);

		// A reply that is not a JSON object makes the JSONObject constructor throw JSONException,
		// which reaches the caller. When Result is non-zero the method returns an empty string.
		String str = doSend(url);

		String ret = "";
		JSONObject jo = new JSONObject(str);
		if (jo.getInt("Result") == 0) {
			ret = jo.getString("Description");
		}
		return ret;
	}

	/**
	 * 登陆游戏
	 * 
	 * @return
	 * @throws JSONException
	 */
	public boolean loginGame() throws JSONException {
		// A new session id is created for every login attempt, even one that fails.
		sessionID = getOnlyID();

		boolean loggedIn = false;
		String url = serverURL + "OTT_Login.ashx";
		url = put(url, "Account", account, false);
		url = put(url, "GameId", gameId, false);
		url = put(url, "BossID", platformId, false);
		url = put(url, "SessionID", sessionID, false);
		url = put(url, "sign", sign, false);
		url = put(url, "version", Globe.Version, false);

		String str = doSend(url);

		JSONObject jo = new JSONObject(str);
		if (jo.getInt("Result") == 0) {
			loggedIn = true;
		}
		return loggedIn;
	}

	/**
	 * 心跳
	 * 
	 * @throws JSONException
	 */
	public void Heartbeat() throws JSONException {
		String url = serverURL + "OTT_HeartBeat.ashx";
		url = put(url, "Account", account, false);
		url = put(url, "GameId", gameId, false);
		url = put(url, "BossID", platformId, false);
		url = put(url, "SessionID", sessionID, false);
		url = put(url, "sign", sign, false);

		// The reply is discarded, so a failed heartbeat goes unnoticed.
		doSend(url);
	}

	/**
	 * 得到余额
	 * 
	 * @return
	 * @throws JSONException
	 */
	public int getBalance() throws JSONException {
		int ret = 0;
		String url = serverURL + "GetBalance.ashx";
		// Identifies the player by ADAccount instead of Account and sends no sign.
		url = put(url, "ADAccount", adAccount, false);
		url = put(url, "GameID", gameId, false);
		System.out.println("getBalance::::" + url);
		String str = doSend(url);
		System.out.println("get::::" + str);
		JSONObject jo = new JSONObject(str);
		if (jo.getInt("Result") == 0) {
			// A Description that is not a decimal integer throws NumberFormatException.
			ret = Integer.parseInt(jo.getString("Description"));
		}
		return ret;
	}

	/**
	 * 充值
	 * 
	 * @param bossOrder
	 * @param money
	 */
	public void beginTopup(String bossOrder, int money) {
		// Overwrites the shared order code that resultTopup later sends.
		myOrderCode = getOnlyID();

		String url = serverURL + "OTT_TopupOrder.ashx";
		url = put(url, "Account", account, false);
		url = put(url, "SJOrderCode", myOrderCode, false);
		url = put(url, "BossOrderCode", bossOrder, false);
		url = put(url, "GameID", gameId, false);
		url = put(url, "Money", "" + money, false);
		url = put(url, "BossID", "" + platformId, false);
		url = put(url, "PayWay", "" + paywayId, false);
		url = put(url, "sign", sign, false);

		// The reply is ignored, so the caller cannot tell whether the order was accepted.
		doSend(url);
	}

	/**
	 * 回调
	 * 
	 * @param bossOrder
	 * @param money
	 * @param result
	 * @param desc
	 */
	public void resultTopup(String bossOrder, int money, boolean result,
			String desc) {
		String url = serverURL + "OTT_TopupResult.ashx";
		url = put(url, "Account", account, false);
		url = put(url, "SJOrderCode", myOrderCode, false);
		url = put(url, "BossOrderCode", bossOrder, false);
		url = put(url, "GameID", gameId, false);
		url = put(url, "Money", "" + money, false);
		url = put(url, "BossID", "" + platformId, false);
		url = put(url, "PayWay", "" + paywayId, false);
		url = put(url, "result", "" + result, false);
		// Only Description goes through encode, so "ok" is sent as |111||107|.
		url = put(url, "Description", desc, true);
		url = put(url, "IsAdd", "true", false);
		url = put(url, "sign", sign, false);

		
		System.out.println("resultTopup url:"+url);
		
		String str = doSend(url);
		
		System.out.println("resultTopup str:"+str);					
	}

	/**
	 * saveConsumeMoneyLog
	 * 
	 * @param money
	 * @return
	 * @throws JSONException
	 */
	public boolean saveConsumeMoneyLog(int money, String WareName)
			throws JSONException {
		boolean ret = false;
		// A fresh order code is made for each log entry and is not kept.
		String sjOrder = getOnlyID();
		String url = serverURL + "OTT_Consume.ashx";

		url = put(url, "Account", account, false);
		url = put(url, "SJOrderCode", sjOrder, false);
		url = put(url, "BossOrderCode", "", false);
		url = put(url, "GameID", gameId, false);
		url = put(url, "Money", "" + money, false);
		url = put(url, "BossID", "" + platformId, false);
		url = put(url, "PayWay", "" + paywayId, false);
		url = put(url, "WareName", WareName, true);
		// Encoded like WareName, so the server receives |116||114||117||101| rather than true.
		url = put(url, "IsSubtract", "true", true);
		url = put(url, "sign", sign, false);
		String str = doSend(url);
		// Keeps the raw reply for callers that want more than the boolean.
		receiveString = str;
		JSONObject jo = new JSONObject(str);

		if (jo.getInt("Result") == 0) {
			String temp = jo.getString("Description");
			// Success needs Result 0 and a Description exactly equal to this literal. Any other
			// text returns false.
			if (temp.equals("sucess"))// sucess is ok
				ret = true;
		}
		return ret;
	}

	public boolean consumeMoney(int money, String WareName)
			throws JSONException {
		boolean ret = false;
		// Sends both Account and ADAccount. Success is judged the same way as in
		// saveConsumeMoneyLog.
		String url = serverURL + "ConsumeMoney.ashx";

		url = put(url, "Account", account, false);
		url = put(url, "ADAccount", adAccount, false);
		url = put(url, "Money", "" + money, false);
		url = put(url, "GameID", gameId, false);
		url = put(url, "WareName", WareName, true);
		url = put(url, "sign", sign, false);

		String str = doSend(url);
		System.out.println("str:" + str);
		JSONObject jo = new JSONObject(str);
		if (jo.getInt("Result") == 0) {
			String temp = jo.getString("Description");
			if (temp.equals("sucess"))// sucess is ok
				ret = true;
		}
		return ret;
	}

	/**
	 * 登出
	 * 
	 * @throws JSONException
	 */
	public void logout() throws JSONException {
		// Reuses the sessionID from the last loginGame.
		String url = serverURL + "OTT_Logout.ashx";
		url = put(url, "Account", account, false);
		url = put(url, "GameId", gameId, false);
		url = put(url, "BossID", platformId, false);
		url = put(url, "SessionID", sessionID, false);
		url = put(url, "sign", sign, false);

		doSend(url);
	}

	/**
	 * 得到更新地址
	 * 
	 * @return
	 * @throws JSONException
	 */
	public String getVersion(String vision) throws JSONException {
		String url = serverURL + "OTT_APKVersion2.ashx";
		url = put(url, "Account", account, false);
		url = put(url, "GameID", gameId, false);
		url = put(url, "BossID", "" + platformId, false);
		url = put(url, "sign", sign, false);
		String str = doSend(url);

		JSONObject jo = new JSONObject(str);
		System.out.println("getVersion:" + str);
		String ret = "";
		if (jo.getInt("Result") == 0) {
			// Description is itself JSON text and is parsed a second time. The download address is
			// returned only when isup is the string "true"; otherwise the result is empty.
			JSONObject jo1 = new JSONObject(jo.getString("Description"));
			boolean isUp = jo1.getString("isup").equals("true");
			if (isUp) {
				ret = jo1.getString("downaddress");
			}
		}
		return ret;
	}

	public String getGameData(int type) throws JSONException {
		String ret = "";
		String url = serverURL + "LoadGameData.ashx";
		url = put(url, "Account", account, false);
		url = put(url, "GameID", "" + gameId, false);
		url = put(url, "type", "" + type, false);
		url = put(url, "sign", sign, false);

		String str = doSend(url);
		receiveString = str;
		JSONObject jo = new JSONObject(str);

		if (jo.getInt("Result") == 0) {
			// Returns Description as received, or an empty string when Result is non-zero.
			ret = jo.getString("Description");
		}
		return ret;
	}

	/**
	 * 执行保存游戏的数据
	 * 
	 * @return
	 * @throws JSONException
	 */
	public boolean saveGameData(String data, int type) throws JSONException {

		boolean isSucess = false;
		String url = serverURL + "SaveGameData.ashx";
		url = put(url, "Account", account, false);
		url = put(url, "GameData", Uri.encode(data), false); // %-escaped: the server reads it back whole
		url = put(url, "GameID", "" + gameId, false);
		url = put(url, "Type", "" + type, false);
		url = put(url, "sign", sign, false);

		String str = doSend(url);
		receiveString = str;
		JSONObject jo = new JSONObject(str);
		if (jo.getInt("Result") == 0) {
			String temp = jo.getString("Description");
			if (temp.equals("sucess"))
				isSucess = true;
		}
		return isSucess;
	}

	/**
	 * 执行保存游戏的积分
	 * 
	 * @return
	 * @throws JSONException
	 */
	public boolean saveScore(int score, int type) throws JSONException {
		boolean isSucess = false;
		String url = serverURL + "SaveScore.ashx";
		url = put(url, "Account", account, false);
		url = put(url, "Score", "" + score, false);
		url = put(url, "Type", "" + type, false);
		url = put(url, "GameID", "" + gameId, false);
		url = put(url, "sign", sign, false);

		String str = doSend(url);
		receiveString = str;
		JSONObject jo = new JSONObject(str);
		if (jo.getInt("Result") == 0) {
			String temp = jo.getString("Description");
			// Uses endsWith, so any Description ending in the literal counts as success, unlike
			// the equals checks elsewhere.
			if (temp.endsWith("sucess")) {
				isSucess = true;
			}
		}
		return isSucess;
	}

	/**
	 * 获取玩家的分数
	 * 
	 * @param type
	 * @return
	 * @throws JSONException
	 */
	public int getMyScore(int type) throws JSONException {
		int score = 0;
		String url = serverURL + "GetAccountMyScore.ashx";
		url = put(url, "Account", account, false);
		url = put(url, "Type", "" + type, false);
		url = put(url, "GameID", "" + gameId, false);
		url = put(url, "sign", sign, false);

		String str = doSend(url);
		receiveString = str;
		JSONObject jo = new JSONObject(str);
		if (jo.getInt("Result") == 0) {
			// Throws NumberFormatException if Description is not an integer.
			score = Integer.parseInt(jo.getString("Description"));
		}
		return score;
	}

	/**
	 * 在支付平台下单
	 * 
	 * @return 是否下单成功
	 */
	public boolean toupOrder(String orderCode, String bossId, int price,
			String notifyUrl, String cpId, String gameId, String userId,
			String gameExtend) {
		// The gameId parameter shadows the static field, so the argument is sent, not
		// NetHander.gameId.
		String url = payURL + "PayOrder.ashx";
		url = put(url, "OrderCode", orderCode, false);
		url = put(url, "BossID", bossId, false);
		url = put(url, "Price", "" + price, false);
		url = put(url, "NotifyUrl", notifyUrl, true);
		url = put(url, "CpID", cpId, false);
		url = put(url, "GameID", gameId, false);
		url = put(url, "UserID", userId, false);
		url = put(url, "GameExtend", gameExtend, true);
		try {
			// Unlike the game-server methods, a parse failure is caught here and reported as
			// false.
			return new JSONObject(doSend(url)).getInt("Result") == 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 查询支付平台的订单是否已支付
	 */
	public boolean getOrderResult(String orderCode) {
		String url = payURL + "OrderResult.ashx";
		url = put(url, "OrderCode", orderCode, false);
		try {
			JSONObject jo = new JSONObject(doSend(url));
			// True only when Result is 0 and Description is exactly "paid".
			return jo.getInt("Result") == 0 && jo.getString("Description").equals("paid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * url添加参数
	 * 
	 * @param url
	 * @param key
	 * @param v
	 * @param isEncode
	 * @return
	 */
	private String put(String url, String key, String v, boolean isEncode) {
		// The first parameter is added with '?' and later ones with '&'. Example:
		// put("A.ashx","k","v",false) gives "A.ashx?k=v", and a second put gives
		// "A.ashx?k=v&k2=v2". Values are appended raw unless isEncode is set.
		if (url.indexOf("?") == -1) {
			url = url + "?" + key + "=" + (isEncode ? encode(v) : v);
		} else {
			url = url + "&" + key + "=" + (isEncode ? encode(v) : v);
		}
		return url;
	}

	@Override
	public void run() {
		// Runs on the worker thread and publishes the result through this worker's own
		// receiveString, which doSend polls.
		receiveString = doSend_(sendUrl);
	}

	private String doSend(String url) {
		// Resets the caller's fields. The worker created below carries its own sendNum, starting
		// at 0, for the retries in doSend_.
		receiveString = "";
		sendNum = 0;
		sendUrl = url;
		System.out.println("send:" + url);
		// Each call waits on its own answer, so a late one or another call's can't take its place.
		NetHander call = new NetHander();
		call.sendUrl = url;
		Thread th = new Thread(call);
		th.start();
		int num = 0;
		// 等待后台线程返回，最多约10秒
		while (call.receiveString.equals("")) {
			if (num >= 200) {
				break;
			}
			num++;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		// Copies the worker's answer to this instance so callers can also read it from
		// receiveString.
		receiveString = call.receiveString;
		System.out.println("receiveString:" + receiveString);
		return receiveString;
	}

	/**
	 * 发送
	 * 
	 * @param url
	 * @return
	 */
	private String doSend_(String url) {
		// Counts attempts on the worker instance for the retry below.
		sendNum++;
		String str = "";
		InputStream data_In = null;
		ByteArrayOutputStream bytearrayoutputstream = null;
		HttpURLConnection httpConn = null;
		try {
			url = put(url, "c_version", Globe.Version, false);

			URL qurl = new URL(url);
			httpConn = (HttpURLConnection) qurl.openConnection();

			// Only HTTP 200 is read. Any other status leaves str empty, which triggers a retry.
			if (200 == httpConn.getResponseCode()) {

				// This value survives only if converting the bytes below throws.
				str = "no null";
				data_In = httpConn.getInputStream();
				bytearrayoutputstream = new ByteArrayOutputStream();
				byte b[] = new byte[4];

				// 读取长度
				data_In.read(b, 0, 4);
				int length = getInt(b);
				System.out.println("length:" + length);
				for (int i = 0; i < length; i++) {
					int c = data_In.read();
					if (c == -1) {
						break;
					}
					bytearrayoutputstream.write(c);
				}
				try {
					byte temp[] = bytearrayoutputstream.toByteArray();
					// Decodes with the platform default charset.
					str = new String(temp);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != bytearrayoutputstream) {
					bytearrayoutputstream.close();
				}
			} catch (IOException ioe1) {
				ioe1.printStackTrace();
			}

			try {
				if (null != data_In) {
					data_In.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

			if (null != httpConn) {
				httpConn.disconnect();
			}
		}
		// Retries while the result is empty: attempts 1 and 2 recurse and attempt 3 stops, so at
		// most three requests are made.
		if (str == null || str.equals("")) {
			if (sendNum < 3) {
				str = doSend_(url);
			}
		}
		return str;

	}

	private int getInt(byte b[]) {
		int ret = 0;
		if (b == null) {
			return -1;
		}
		// 小端序
		for (int i = 0; i < b.length; i++) {
			int offset = i * 8;
			int temp = (b[i] & 0x000000ff);
			ret += (temp << offset);
		}
		return ret;
	}

	private String deCode(String str) {
		String rstr = "";
		String temp = "";
		boolean isStar = false;
		char[] ch = str.toCharArray();
		try {
			// Inverse of encode. Digits between a pair of '|' are parsed as a char code, and all
			// other characters pass through. "|72||105|x" gives "Hix". A non-numeric code throws
			// inside the try and returns what was decoded so far.
			for (int i = 0; i < ch.length; i++) {
				if (isStar) {
					if (ch[i] == '|') {
						isStar = false;
						int tempInt = Integer.parseInt(temp);
						char chTemp = (char) tempInt;
						rstr += chTemp;
						temp = "";
					} else {
						temp += ch[i];
					}
				} else {
					if (ch[i] == '|') {
						isStar = true;
						temp = "";
					} else {
						rstr += ch[i];
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("decoding excption");
		}

		return rstr;
	}

	/**
	 * 转成字符码，格式如|51||55|
	 * 
	 * @param s
	 * @return
	 */
	private String encode(String s) {
		String ret = "";
		char[] ch = s.toCharArray();
		int[] changeInt = new int[ch.length];

		// Each char becomes '|', its decimal code and '|', so "A1" gives "|65||49|" and an empty
		// string gives "".
		for (int i = 0; i < ch.length; i++) {
			changeInt[i] = (int) ch[i];
			ret = ret + "|" + changeInt[i] + "|";
		}
		return ret;
	}

	/**
	 * MD5加密，输出大写32位
	 * 
	 * @param plainText
	 * @return
	 */
	public static String md5s(String plainText) {
		String str = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Maps each signed byte to 0..255 and pads to two hex digits: -1 gives ff and 5
				// gives 05, so 16 bytes yield 32 chars.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			// 32位
			str = buf.toString();
			str = str.toUpperCase();

		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable the result is an empty string.
			e.printStackTrace();
		}
		return str;

	}

	/**
	 * md5加密输出小写32
	 * 
	 * @param plainText
	 * @return
	 */
	public static String md5S(String plainText) {
		String str = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Same conversion as md5s, but the result stays lowercase.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			// 32位
			str = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return str;

	}

}

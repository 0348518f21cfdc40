/*
 * Stand-in for the game server and the pay platform (neither can be had here): one plain HTTP
 * server on this machine that answers the .ashx calls of common.NetHander, framed as NetHander
 * reads them (4-byte little-endian length, then {"Result":n,"Description":"..."}). /game/ is the
 * game server (GameServer), /pay/ the pay platform (PayPlatform). State is in memory.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class StandIns implements Runnable {
	public final GameServer game;
	public final PayPlatform pay;
	private final ServerSocket socket;

	/** Starts both stand-ins on 127.0.0.1:port; moneyKey is the game's sign key. */
	public StandIns(int port, String moneyKey) throws IOException {
		game = new GameServer(moneyKey);
		pay = new PayPlatform(game);
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread th = new Thread(this, "stand-ins");
		th.setDaemon(true);
		th.start();
	}

	public void stop() throws IOException {
		socket.close();
	}

	public void run() {
		while (!socket.isClosed()) {
			try {
				final Socket s = socket.accept();
				new Thread(new Runnable() {
					public void run() {
						answer(s);
					}
				}).start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void answer(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String[] request = in.readLine().split(" ");
			while (!in.readLine().isEmpty()) {
				// headers are not needed
			}
			String target = request[1];
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> params = new HashMap<String, String>();
			for (String pair : (q < 0 ? "" : target.substring(q + 1)).split("&")) {
				int e = pair.indexOf('=');
				if (e > 0) {
					params.put(pair.substring(0, e), deCode(decodeUrl(pair.substring(e + 1))));
				}
			}
			String name = path.substring(path.lastIndexOf('/') + 1);
			String[] result = path.startsWith("/pay/") ? pay.call(name, params) : game.call(name, params);
			byte[] body = ("{\"Result\":" + result[0] + ",\"Description\":" + org.json.JSONObject.quote(result[1]) + "}").getBytes("UTF-8");
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + (body.length + 4) + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
			out.write(new byte[] { (byte) body.length, (byte) (body.length >> 8), (byte) (body.length >> 16), (byte) (body.length >> 24) });
			out.write(body);
			out.flush();
			s.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Query values arrive raw or %-escaped. */
	private static String decodeUrl(String v) throws IOException {
		// A plus sign in an escaped value stays a plus here, unlike URLDecoder.decode alone, which
		// turns it into a space.
		return v.indexOf('%') < 0 ? v : URLDecoder.decode(v.replace("+", "%2B"), "UTF-8");
	}

	/** Reads back NetHander.encode's |code| form; other text stays. */
	static String deCode(String v) {
		StringBuilder sb = new StringBuilder();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\|(\\d+)\\||([^|]+)").matcher(v);
		while (m.find()) {
			sb.append(m.group(1) != null ? String.valueOf((char) Integer.parseInt(m.group(1))) : m.group(2));
		}
		return sb.toString();
	}
}

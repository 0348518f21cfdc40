/*
 * Resolves a host name to an address string on a worker thread, and returns the host name itself
 * if the lookup fails or takes too long.
 */
package common;

import java.net.InetAddress;

// 通过域名获取IP地址。
public class GetIp implements Runnable {
	// Each lookup has its own, so one can't take another's answer.
	public volatile String ip = "";
	public volatile String yuming = "";

	// 域名
	public String get(String host) {
		this.yuming = host;
		this.ip = this.yuming;
		Thread th = new Thread(this);
		th.start();
		int num = 0;
		// ip starts out equal to the host, so a change in ip means the lookup is done; 100 waits
		// of 50 ms cap the wait at about 5 s.
		while (this.ip.equals(this.yuming) && num < 100) {
			num++;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return this.ip;
	}

	@Override
	public void run() {
		try {
			ip = InetAddress.getByName(yuming).getHostAddress();
		} catch (Exception e) {
			ip = yuming;
			e.printStackTrace();
		}
	}

}

/*
 * Shows a tip that connecting to the server failed; once more than 20 frames have passed, the OK
 * key removes the box and calls LoginScreen.login() again, and keys are reset on every update.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;

import common.Globe;

/**
 * 登录失败提示框：按确定键关闭并重新登录，再失败时LoginScreen.login()会再弹出一个
 */
public class TipRetryScreen extends TipScreen {

	public TipRetryScreen(int screenId) {
		super(screenId);
		setString("连接服务器失败，请按确定键重试");
	}

	@Override
	public void update() {
		frm++;
		// 同TipScreen，前20帧不响应按键
		if (GameCanvas.iskeyPressed(Globe.M_KEY_OK) && frm > 20) {
			GameCanvas.deleteScreen(this);
			LoginScreen.login();
		}
		GameCanvas.keyReset();
	}
}

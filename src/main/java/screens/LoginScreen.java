/*
 * Runs the startup sequence that follows the logo: update counts frames in frm and fires steps on
 * chosen frames, namely the server and platform logins, loading saved data, an order check and
 * fetching the balance, then moves on to the menu. While this runs, draw shows either a tip
 * picture or a loading line on black. A failed login adds a retry screen while this one stays in
 * place.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.GameMidlet;

import common.Globe;
import common.NetData;
import common.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.json.me.JSONException;

public class LoginScreen extends Screen {
    Image imgLogo;
    public int frm = 0;
    public LoginScreen(int id) {
        super(id);
    }

    public void clear() {
        imgLogo.clear();
        imgLogo = null;
    }

    public void draw(Graphics g) {
        g.setColor(0);
        g.fillRect(0,0,Globe.SW,Globe.SH);
        // When the tip picture is on, the player has to press a key at the end; otherwise the
        // screen leaves by itself.
        if(Globe.isShowCommendTipPic)g.drawImage(imgLogo, Globe.SW / 2, Globe.SH / 2, 0x03);
        else {
            g.setColor(0xffffff);
            g.drawString("载入中,请稍后......", Globe.SW/2, Globe.SH/2,3);
        }
    }

    public  void init() {
        frm = 0;
        try {
            imgLogo = Image.createImage("/screens/menu/show.jpg");

        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when the server refuses and when the reply cannot be parsed, because the
     * JSON error is caught and loggedIn stays false.
     */
    public static boolean login(){
        boolean loggedIn = false;
        try {
            loggedIn = NetData.netHander.loginGame();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(!loggedIn){
            GameCanvas.addScreen(new TipRetryScreen(Globe.SCREEN_ID_TIP_RETRY));
        }
        return loggedIn;
    }
    public  void update() {
        // frm stops climbing at 3, but the check below moves it to 4 so the count carries on from there.
        if(frm != 3)frm++;
        if (frm == 1)
        {
            // The result is ignored here; on failure login() has already added the retry screen.
            login();
            try {
                // Blocks the calling thread for three seconds before the platform login.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            GameMidlet.tvsdk.login();
        }
        if(frm == 3)frm = 4;
        else if (frm == 5) {
            // Set 0 is fetched and saved back before sets 1 to 3 are fetched, and updatePicture
            // runs after all of these calls.
            NetData.getNetData(0);
            NetData.saveNetData(0);
            NetData.getNetData(1);
            NetData.getNetData(2);
            NetData.getNetData(3);
            Globe.updatePicture();
        }else if (frm == 6) {
            // nothing to do on this frame
        }else if (frm == 8) {
            Globe.context.setCheckFinishedOrder();
        } else if (frm == 15) {
            // token
            try {
                Globe.token = NetData.netHander.getBalance();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (frm >= 20){
            if(Globe.isShowCommendTipPic){
                // GameCanvas.key != 0 lets any key, not only OK, dismiss the tip.
                if (GameCanvas.iskeyPressed(Globe.M_KEY_OK) || GameCanvas.key != 0) {
                    if (NetData.number == 1) {
                        Globe.isStudy = true;
                    }
                    GameCanvas.deleteScreen(this);
                    GameCanvas.addScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
                }
            }else{
                if (NetData.number == 1) {
                    Globe.isStudy = true;
                }
                GameCanvas.deleteScreen(this);
                GameCanvas.addScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
            }
        }
    }
}

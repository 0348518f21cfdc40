/*
 * Shows the logo on white for 100 frames, fading it in over frames 0-24, holding it to frame 74
 * and fading it out through frame 99, then replaces itself with the login screen.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;

import common.Globe;
import common.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoScreen extends Screen {

    Image imgLogo;

    public LogoScreen(int id) {
        super(id);
    }


    public  void init() {
        logoFrm = 0;
        try {
            imgLogo = Image.createImage("/screens/logo/logo.jpg");

        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

    }

    public  void update() {
        logoFrm++;
        // After 100 updates the counter is reset and the logo screen is swapped for the login
        // screen.
        if (logoFrm == 100) {
            logoFrm = 0;
            GameCanvas.deleteScreen(this);
            GameCanvas.addScreen(new LoginScreen(Globe.SCREEN_ID_LOGIN));
        }

    }

    public  void draw(Graphics g) {

        g.setColor(0xffffff);
        g.fillRect(0, 0, Globe.SW, Globe.SH);

        if (logoFrm < 25) {
            // Alpha climbs about 10 per frame: frame 10 gives 255*40/100 = 102.
            int al = 255 * logoFrm * 4 / 100;
            g.setAlpha(al);

        } else if (logoFrm < 75) {
            g.setAlpha(255);
        } else {
            // cu falls from 100 at frame 75 to 4 at frame 99, which gives alpha from 255 down to
            // 10.
            int cu = 100 - (logoFrm * 4 - 300);
            int al = cu * 255 / 100;
            g.setAlpha(al);
        }

        g.drawImage(imgLogo, Globe.SW / 2, Globe.SH / 2, 0x03);
    }

    public  void clear() {

        imgLogo.clear();
        imgLogo = null;
    }

    int logoFrm = 0;
}

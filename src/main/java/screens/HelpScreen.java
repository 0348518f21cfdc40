/*
 * Static help page: draws the shared menu background, a title and the help picture, plus the
 * account name from NetHander and the version number, then returns to the menu on any of the back
 * keys or on OK. frm only feeds the animated back button drawn by drawBack.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.NetHander;
import common.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpScreen extends Screen {
    Image imgBg,imgTile,imgKuang,imgWord;
    public String info_[];
    int frm = 0;
    public HelpScreen(int id) {
        super(id);
    }

    public void clear() {
        imgBg.clear();
        imgBg = null;
        imgKuang.clear();
        imgKuang = null;
        imgTile.clear();
        imgTile = null;
        imgWord.clear();
        imgWord = null;
    }

    public void draw(Graphics g) {
        g.drawImage(imgBg, Globe.SW/2, Globe.SH/2, 0x03);
        g.drawImage(imgTile, Globe.SW/2, 30, 0x11);
        // Anchor 0x03 centres the picture on the point, which sits 10 pixels below the screen
        // middle.
        g.drawImage(imgWord, Globe.SW/2, Globe.SH/2+10, 0x03);
        // Anchor 0x14 is TOP|LEFT, so the account line starts at x 80 and the version line at x
        // 1080, both with their tops at y 555.
        g.drawString("帐号:" + NetHander.account, 80, 555, 0x14);

        g.drawString("V"+Globe.Version, 1080, 555, 0x14);
        drawBack(g,true, frm);
    }

    public void init() {
        frm = 0;
        try {
            imgBg = Image.createImage("/screens/menu/bg.jpg");
            imgKuang = Image.createImage("/screens/top/kuang.png");
            imgTile = Image.createImage("/screens/help/help.png");
            imgWord = Image.createImage("/screens/help/show.png");
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    public void update() {
        frm ++;
        frm %= 10240;
        // The back keys play the back sound and OK plays the click sound; both lead to the same
        // menu screen.
        if(GameCanvas.iskeyPressed(Globe.M_KEY_0)
                ||GameCanvas.iskeyPressed(Globe.M_KEY_SOFT_R)||GameCanvas.iskeyPressed(Globe.M_KEY_KEY3)) {
            Globe.sound.play(R.raw.sfx_back,1);
            GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
        } else if(GameCanvas.iskeyPressed(Globe.M_KEY_OK)){
            Globe.sound.play(R.raw.sfx_click,1);
            GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
        }

    }
}

/*
 * Level select: draws eight level maps in a 4-by-2 grid, puts a lock over each one whose index is
 * above Globe.saveCount, and lets the player move a cursor among the levels or down to a back
 * entry at index 8 or above. init resets the round score, starts the menu music and places the
 * cursor on the highest unlocked level. Choosing an unlocked level stores its index in
 * Globe.gameCount and opens hero selection; the back entry and key 0 return to the menu.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.NetData;
import common.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SelectCountScreen extends Screen {
    /**
     * imgBg[0] is the title, imgBg[1] is never loaded and imgBg[2] is the shared menu background.
     */
    Image[] imgC, imgBg;
    Image imgSelect, imgSuo;
    public int selectIndex = 0;
    public int frm = 0;

    public SelectCountScreen(int id) {
        super(id);

    }

    public void clear() {
        for (int i = 0; i < imgBg.length; i++) {
            // The null check skips imgBg[1], which init leaves empty.
            if (imgBg[i] != null) {
                imgBg[i].clear();
                imgBg[i] = null;
            }
        }
        imgBg = null;
        for (int i = 0; i < imgC.length; i++) {
            imgC[i].clear();
            imgC[i] = null;
        }
        imgC = null;
        imgSelect.clear();
        imgSelect = null;
        imgSuo.clear();
        imgSuo = null;

    }

    public void draw(Graphics g) {

        g.drawImage(imgBg[2], Globe.SW / 2, 0, 0x11);
        g.drawImage(imgBg[0], Globe.SW / 2, 40, 0x11);

        int posY = 350,height = 180;
        for (int i = 0; i < imgC.length; i++) {
            // i%4*SW/4 is ((i%4)*SW)/4, so column centres fall at SW/8, 3SW/8, 5SW/8 and 7SW/8;
            // anchor 0x21 puts each tile's bottom at y 350 or 530.
            g.drawImage(imgC[i], Globe.SW / 8 + i % 4 * Globe.SW / 4, (i / 4 * height) + (posY), 0x21);

            // saveCount is the highest playable index: with saveCount 2, tiles 3 to 7 are locked.
            if (i > Globe.saveCount) {
                g.drawImage(imgSuo, Globe.SW / 8 + i % 4 * Globe.SW / 4,
                        (i / 4 * height) + (posY), 0x21);
            }

            if (i == selectIndex) {
                // The highlight is centred half a tile above the tile's bottom edge, which is the
                // tile's middle.
                g.drawRegion(imgSelect, frm % 4 * imgSelect.getWidth() / 4,
                        0, imgSelect.getWidth() / 4, imgSelect.getHeight(), Globe.TRANS_NONE,
                        Globe.SW / 8 + i % 4 * Globe.SW / 4, (i / 4 * height)
                                + (posY) - imgC[i].getFHeight() / 2, 0x03);

            }
        }
        drawBack(g, selectIndex >= 8, frm);

    }

    public void init() {
        GameScreen.curentScore = 0;
        // 播放背景音乐
        Globe.sound.startBgPlay("bgm_mainmenu.mp3", true);

        frm = 0;
        // The cursor starts on the highest unlocked level.
        selectIndex = Globe.saveCount;
        NetData.getNetData(2);
        imgBg = new Image[3];
        try {
            // Loops only over index 0, since length-2 is 1; the menu background is loaded
            // separately into slot 2.
            for (int i = 0; i < imgBg.length - 2; i++) {
                imgBg[i] = Image.createImage("/screens/selectCount/bg" + i
                        + ".png");
            }
            imgBg[2] = Image.createImage("/screens/menu/bg.jpg");
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        imgC = new Image[8];
        try {
            for (int i = 0; i < imgC.length; i++) {
                imgC[i] = Image.createImage("/screens/selectCount/map"
                        + (i + 1) + ".png");
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        try {
            imgSuo = Image.createImage("/screens/selectCount/suo.png");
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        try {
            imgSelect = Image.createImage("/screens/selectCount/select.png");
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

    }

    public void update() {
        frm++;
        frm %= 10240;
        if (GameCanvas.iskeyPressed(Globe.M_KEY_UP)) {
            // Up clamps to saveCount, so from the back entry at 9 with saveCount 2 the cursor
            // lands on 2 rather than 5.
            if (selectIndex >= 4) {
                selectIndex -= 4;
                if(selectIndex > Globe.saveCount) selectIndex = Globe.saveCount;
                Globe.sound.play(R.raw.sfx_switch, 1);
            }

        } else if (GameCanvas.iskeyPressed(Globe.M_KEY_DOWN)) {
            if (selectIndex < 4){
                // From the top row, down goes to the tile below when it is unlocked and otherwise
                // jumps 8 to the back entry: from 1 with saveCount 2 it reaches 9.
                if(selectIndex+4 <= Globe.saveCount){
                    selectIndex += 4;
                    Globe.sound.play(R.raw.sfx_switch, 1);
                }else{
                    selectIndex += 8;
                    Globe.sound.play(R.raw.sfx_switch, 1);
                }
            }else{
                // From the bottom row, down adds 4 and lands on 8-11, the back entry.
                selectIndex += 4;
                Globe.sound.play(R.raw.sfx_switch, 1);
            }
        } else if (GameCanvas.iskeyPressed(Globe.M_KEY_LEFT)) {
            // Left also leads from index 8 back to tile 7.
            if (selectIndex > 0 && selectIndex <= 8) {
                selectIndex--;
                Globe.sound.play(R.raw.sfx_switch, 1);
            }
        } else if (GameCanvas.iskeyPressed(Globe.M_KEY_RIGHT)) {
            // Right stops at tile 7 and at the first locked tile.
            if (selectIndex < 7 && selectIndex + 1 <= Globe.saveCount) {
                selectIndex++;
                Globe.sound.play(R.raw.sfx_switch, 1);
            }
        } else if (GameCanvas.iskeyPressed(Globe.M_KEY_OK)) {
            Globe.sound.play(R.raw.sfx_click, 1);
            // Any index above saveCount, including the back entry, returns to the menu.
            if(selectIndex <= Globe.saveCount){
                Globe.gameCount = selectIndex;
                GameCanvas.switchToScreen(new SelectHeroScreen(Globe.SCREEN_ID_SELECTHERO));
            }
            else GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
        } else if (GameCanvas.iskeyPressed(Globe.M_KEY_0)) {
            Globe.sound.play(R.raw.sfx_back, 1);
            GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
        }
        GameCanvas.keyReset();
    }
}

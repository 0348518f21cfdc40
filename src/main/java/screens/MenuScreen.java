/*
 * Draws a background and six menu items from one animation file, each Motion playing the animation
 * id equal to its index. A highlight, id 8, follows selectIndex. Up and down move the selection
 * among the six items with a sound. OK opens the chosen screen through switchToScreen for the
 * first four items and stacks a top-up or exit screen with addScreen. Key 0 also stacks the exit
 * screen. init must run before update and draw, and clear releases every Motion.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.Screen;

import javax.microedition.lcdui.Graphics;

import motion.Motion;

/**
 * 主菜单：选关、任务、图鉴、帮助、充值、退出
 */
public class MenuScreen extends Screen {
    /** 图鉴是否从主菜单进入 */
    public static boolean isFrmMenu = false;
    /** [0]背景，[1..6]菜单项 */
    Motion[] motion = new Motion[7];
    Motion motionSelect;
    public int selectIndex = 0;
    int frm = 0;

    public MenuScreen(int id) {
        super(id);
    }

    public void init() {
        frm = 0;
        Globe.sound.startBgPlay("bgm_mainmenu.mp3", true);
        // All seven Motions and the highlight name one path, so Motion's cache reads the file
        // once.
        for (int i = 0; i < motion.length; i++) {
            motion[i] = new Motion("/screens/menu/menu.bin", Globe.SW / 2, getY(i));
            motion[i].setId(i, -1);
        }
        motionSelect = new Motion("/screens/menu/menu.bin", Globe.SW / 2, getY(1));
        motionSelect.setId(8, -1);
    }

    /** 背景和菜单项的y坐标 */
    int getY(int i) {
        // Item i sits at 150+85i, from 235 for i=1 to 660 for i=6; the background is at
        // mid-height.
        return i == 0 ? Globe.SH / 2 : 150 + i * 85;
    }

    public void update() {
        frm++;
        // frm wraps to 0 at 10240, so it cannot overflow.
        frm %= 10240;
        for (int i = 0; i < motion.length; i++) {
            motion[i].update(Globe.SW / 2, getY(i));
        }
        // motion[0] is the background, so selection 0 sits on motion[1]; controlXY starts true, so
        // the passed point sets the anchor each tick.
        motionSelect.update(Globe.SW / 2, getY(selectIndex + 1));
        // The else-if chain handles one key per tick, checked in the order up, down, OK, 0.
        if (GameCanvas.iskeyPressed(Globe.M_KEY_UP)) {
            if (selectIndex > 0) {
                selectIndex--;
                Globe.sound.play(R.raw.sfx_switch, 1);
            }
        } else if (GameCanvas.iskeyPressed(Globe.M_KEY_DOWN)) {
            // The limit motion.length-2 is 5, so selectIndex stays in 0..5, one value per item,
            // and the default case handles 5.
            if (selectIndex < motion.length - 2) {
                selectIndex++;
                Globe.sound.play(R.raw.sfx_switch, 1);
            }
        } else if (GameCanvas.iskeyPressed(Globe.M_KEY_OK)) {
            Globe.sound.play(R.raw.sfx_click, 1);
            switch (selectIndex) {
            case 0:
                GameCanvas.switchToScreen(new SelectCountScreen(Globe.SCREEN_ID_SELECTCOUNT));
                break;
            case 1:
                GameCanvas.switchToScreen(new TaskScreen(Globe.SCREEN_ID_TASK));
                break;
            case 2:
                // Set before opening the collection screen so that it can tell it was reached from
                // the main menu.
                isFrmMenu = true;
                GameCanvas.switchToScreen(new GetPictureScreen(Globe.SCREEN_ID_GETPICTURE));
                break;
            case 3:
                GameCanvas.switchToScreen(new HelpScreen(Globe.SCREEN_ID_HELP));
                break;
            case 4:
                GameCanvas.addScreen(new TopupScreen(Globe.SCREEN_ID_TOPUP));
                break;
            default:
                GameCanvas.addScreen(new AskExitGameScreen(Globe.SCREEN_ID_ASKEXITGAME));
                break;
            }
        } else if (GameCanvas.iskeyPressed(Globe.M_KEY_0)) {
            Globe.sound.play(R.raw.sfx_back, 1);
            GameCanvas.addScreen(new AskExitGameScreen(Globe.SCREEN_ID_ASKEXITGAME));
        }
        // Key state is reset after every tick, whichever branch ran.
        GameCanvas.keyReset();
    }

    public void draw(Graphics g) {
        for (int i = 0; i < motion.length; i++) {
            motion[i].draw(g);
        }
        motionSelect.draw(g);
    }

    public void clear() {
        for (int i = 0; i < motion.length; i++) {
            motion[i].clear();
        }
        motionSelect.clear();
    }
}

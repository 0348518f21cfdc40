/*
 * Shows a 3-by-2 grid of six picture groups of six pieces each, puts a lock image over every group
 * not yet complete, and lets the player move a cursor to open a group or go back. init first calls
 * checkPicture, which unpacks the collected-piece bits in Globe.savePicture1 and
 * Globe.savePicture2 into picture and then isEnd; draw reads isEnd to place the locks. update
 * moves the static selectIndex, where indexes 6 to 8 lie below the grid and stand for the back
 * entry. frm drives the four-frame cursor animation.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GetPictureScreen extends Screen {
    /**
     * Static, so the cursor keeps its place when the screen is built again; 0-5 are grid cells and
     * 6-8 the back entry.
     */
    public static int selectIndex = 0;
    Image img[],imgBt,imgBg,imgSelect,imgSuo;
    public int frm = 0;
    /**
     * One flag per group of six pieces: 1 when every piece of the group is collected, else 0.
     */
    public static int isEnd[] = new int[6];
    /**
     * One 0-or-1 entry per piece; pieces 0-17 come from savePicture1 and pieces 18-35 from
     * savePicture2.
     */
    public static int picture[] = new int[36];
    public GetPictureScreen(int id) {
        super(id);
    }

    public void clear() {
        imgBg.clear();
        imgBg = null;
        imgBt.clear();
        imgBt = null;
        for(int i = 0; i < img.length; i++){
            img[i].clear();
            img[i] = null;
        }
        img = null;
        imgSelect.clear();
        imgSelect = null;
        imgSuo.clear();
        imgSuo = null;
    }

    public void draw(Graphics g) {
        g.drawImage(imgBg, Globe.SW>>1, Globe.SH>>1, 0x03);
        g.drawImage(imgBt, Globe.SW>>1,0, 0x11);

        // Columns are centred at SW/2-300, SW/2 and SW/2+300, and rows at y 240 and 440, so index
        // 4 lands at (SW/2, 440).
        int width = 300;
        int sx = Globe.SW/2 - width;
        int sy = 240;
        int height = 200;
        for(int i =0; i < img.length;i++){
            g.drawImage(img[i], sx+(i%3)*width, sy+ (i/3)*height, 0x03);
            if(isEnd[i] == 0)
                g.drawImage(imgSuo, sx+(i%3)*width, sy + (i/3)*height, 0x03);

            // The cursor image holds four frames side by side and frame frm%4 is cut out, so frm 6
            // shows the third frame, starting at x = 2*width/4.
            if(i == selectIndex)
                g.drawRegion(imgSelect, frm%4*imgSelect.getWidth()/4, 0, imgSelect.getWidth()/4, imgSelect.getHeight(), Globe.TRANS_NONE,
                        sx+(i%3)*width, sy +(i/3)*height,0x03 );
        }
        // Passes whether the cursor sits on the back entry rather than on a grid cell.
        drawBack(g, selectIndex >= 6, frm);
    }

    public static void checkPicture() {
        for (int i = 0; i < 18; i++) {
            // Bit i of each word maps to one piece: with savePicture1 = 5 (binary 101), pieces 0
            // and 2 are set and piece 1 is not.
            picture[i] = ((Globe.savePicture1 & (1 << i)) == 0 ? 0 : 1);
            picture[i + 18] = ((Globe.savePicture2 & (1 << i)) == 0 ? 0 : 1);
        }
        // a group of six pieces is complete only if every piece in it is collected
        for (int i = 0; i < 36; i++) {
            // Assumes the group is complete, then clears the flag at the first missing piece.
            isEnd[i/ 6] = 1;
            if (picture[i] == 0) {
                isEnd[i/6] = 0;
                // Jumps to the last index of the group so the loop's i++ lands on the next group's
                // first piece: a gap at piece 7 sets i to 11 and the scan resumes at 12.
                i = ((i/ 6) + 1) * 6-1;
                // A gap in the last group (pieces 30-35) leaves nothing more to check.
                if(i >= 35)
                    return;
            }
        }
    }
    public  void init() {
        // Runs before any drawing so the lock overlay matches the current save words.
        checkPicture();
        frm = 0;
        try {
            imgBg = Image.createImage("/screens/menu/bg.jpg");
            imgBt = Image.createImage("/screens/getPicture/bt.png");
            img = new Image[6];
            img[0] = Globe.createImage("/screens/getPicture/pt1.png");
            img[1] = Globe.createImage("/screens/getPicture/pt2.png");
            img[2] = Globe.createImage("/screens/getPicture/pt3.png");
            img[3] = Globe.createImage("/screens/getPicture/pt4.png");
            img[4] = Globe.createImage("/screens/getPicture/pt5.png");
            img[5] = Globe.createImage("/screens/getPicture/pt6.png");
            imgSelect  = Image.createImage("/screens/getPicture/select.png");
            imgSuo = Image.createImage("/screens/getPicture/suo.png");

        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    public  void update() {
        frm++;
        // 10240 is a multiple of 4, so the cursor animation does not skip a frame when the counter
        // wraps.
        frm %= 10240;
        if (GameCanvas.iskeyPressed(Globe.M_KEY_UP)) {
            if (selectIndex >= 3) {
                selectIndex -= 3;
                Globe.sound.play(R.raw.sfx_switch, 1);
            }

        } else if (GameCanvas.iskeyPressed(Globe.M_KEY_DOWN)) {
            // Down moves from the top row (0-2) to the bottom row, and from the bottom row (3-5)
            // into 6-8, the back entry.
            if (selectIndex + 3 < 9) {
                selectIndex += 3;
                Globe.sound.play(R.raw.sfx_switch, 1);
            }
        } else if(GameCanvas.iskeyPressed(Globe.M_KEY_LEFT)) {
            // Left and right stay inside the grid; once on the back entry, only up leaves it.
            if (selectIndex > 0 && selectIndex < 6) {
                selectIndex--;
                Globe.sound.play(R.raw.sfx_switch, 1);
            }
        } else if( GameCanvas.iskeyPressed(Globe.M_KEY_RIGHT)) {
            if (selectIndex < 5) {
                selectIndex++;
                Globe.sound.play(R.raw.sfx_switch, 1);
            }
        } else if(GameCanvas.iskeyPressed(Globe.M_KEY_OK)) {
            Globe.sound.play(R.raw.sfx_click, 1);
            // A grid cell opens the piece view; any index of 6 or more goes back to the menu.
            if(selectIndex < 6){
                GameCanvas.switchToScreen(new CheckPictrueScreen(Globe.SCREEN_ID_CHECKPICTURE));
            }else{
                GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
            }
        } else if (GameCanvas.iskeyPressed(Globe.M_KEY_0)){
            Globe.sound.play(R.raw.sfx_back, 1);
            if(MenuScreen.isFrmMenu){
                GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
            }
            else{
                GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
            }

        }
        GameCanvas.keyReset();
    }
}

/*
 * Shows the end-of-round result: a win or loss banner, the round score, progress on each current
 * task and the puzzle pieces earned, or a fixed message while Globe.isStudy is set. setWin has to
 * come before init, because init reads isWin to take the score from GameScreen, advance
 * Globe.gameCount and pick the banner. init also adds this round's counts into the tasks and
 * counts the completed ones; save later stores the score and data, marks completed tasks finished
 * and hides the task list. update leaves after 80 frames, or on OK after frame 30, for the end
 * screen, level select or menu.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.NetData;
import common.Screen;

import elements.Task;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ResultScreen extends Screen {
    Image imgBg, imgWin, imgScore, imgPin, imgNum;
    public int currentScore = 0;
    int frm = 0;
    public boolean isWin = false;
    public int getPictureNum = 0;
    public int totalScore = 0, currTotalScore = 0;
    public boolean isEnd = false;
    public ResultScreen(int id) {
        super(id);
    }

    public void clear() {
        imgBg.clear();
        imgBg = null;
        imgWin.clear();
        imgWin = null;
        imgScore.clear();
        imgScore = null;
        imgPin.clear();
        imgPin = null;
        imgNum.clear();
        imgNum = null;
    }

    public void draw(Graphics g) {
        int offset = 200;
        Globe.drawKuang(g, Globe.SW >> 1, Globe.SH / 2,  imgBg);
        g.drawImage(imgWin, Globe.SW >> 1, 280, 0x11);

        if (!Globe.isStudy) {
            g.drawImage(imgScore, Globe.SW / 2, 145 + imgScore.getFHeight() + offset, 0x28);
            Globe.drawNum(g, currentScore, Globe.SW / 2 + 10, 345 , imgNum, 1);
            g.setColor(0);
            if (!isEnd) {
                // Rows are 25 pixels apart from y 370 when pieces were earned, and otherwise 35
                // apart from y 390, which leaves room for the piece row at y 500.
                for (int i = 0; i < Globe.vecCurrentTask.size(); i++) {
                    String info = TaskScreen.info[Globe.vecCurrentTask.get(i).id - 1] + "(" + Globe.vecCurrentTask.get(i).num + "/" + Task.task[Globe.vecCurrentTask.get(i).id - 1][2] + ")";
                    g.drawString(info, Globe.SW / 2, 170 + (getPictureNum > 0 ? 25 : 35) * i + (getPictureNum > 0 ? 0 : 20)+ offset, 0x11);
                }
            }

            // The label is right-aligned to end at the centre, and the piece icons run rightward
            // from 10 pixels past it, one per completed task.
            if(getPictureNum > 0){
                g.drawString("获得拼图：", Globe.SW/2, 500, 0x28);
                for (int i = 0; i < getPictureNum; i++) {
                    g.drawImage(imgPin, Globe.SW / 2 + 10 + (imgPin.getWidth() + 5) * i, 500, 0x24);
                }
            }

        } else {
            g.drawString("恭喜完成新手引导，接下来我们来真的了！", Globe.SW / 2, 450, 0x21);
        }
    }

    public  void init() {
        isEnd = false;
        // A loss scores 0.
        if(isWin)currentScore = GameScreen.curentScore;
        else currentScore = 0;
        if(isWin&&!Globe.isStudy){
            Globe.gameCount++;
            // An end task is queued only while the raised count is below 7, with id gameCount+25:
            // a count raised from 2 to 3 adds task 28.
            if(isWin&&Globe.gameCount < 7)GameScreen.addEndTask(Globe.gameCount+25);
        }
        updateTask();
        frm = 0;
        try {
            imgBg = Image.createImage("/buy/confirmedbg.png");
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        try {
            if (isWin) {
                // After a win the total is the carried total plus the stored score; after a loss
                // it is 0.
                totalScore = currTotalScore + NetData.getScore();
                imgWin = Image.createImage("/resulet/win0.png");
            } else {
                totalScore = 0;
                imgWin = Image.createImage("/resulet/win1.png");
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        try {
            imgScore = Image.createImage("/resulet/score.png");
            imgPin = Image.createImage("/resulet/pin.png");
            imgNum = Image.createImage("/boss/num.png");
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Sets isEnd after saving, which hides the task list in draw.
     */
    public void save(){
        Globe.isStudy = false;
        if(isWin){
            NetData.saveScore(currentScore);
            NetData.saveNetData(2);
        }
        finishTask();
        isEnd = true;
    }
    public void updateTask(){
        for(int i = 0; i < Globe.vecCurrentTask.size();i++){
            // tempTaskNum is indexed by position in vecCurrentTask, so the two have to stay in the
            // same order.
            Globe.vecCurrentTask.get(i).num += Globe.tempTaskNum[i];
        }
        for(int i = 0; i < Globe.vecCurrentTask.size();i++){
            int id = Globe.vecCurrentTask.get(i).id;
            int num = Globe.vecCurrentTask.get(i).num;
            // Task.task[id-1][2] is the target count, and task ids start at 1.
            if(num >= Task.task[id-1][2]){
                // One piece is earned for each task that has reached its target.
                getPictureNum++;
            }
        }
    }
    public void finishTask(){
        for(int i = 0; i < Globe.vecCurrentTask.size();i++){
            int id = Globe.vecCurrentTask.get(i).id;
            int num = Globe.vecCurrentTask.get(i).num;
            if(num >= Task.task[id-1][2]){
                Globe.finishTask(id);
            }
        }
        // Data set 3 is saved after every completed task is marked finished.
        NetData.saveNetData(3);
    }

    public  void update() {
        frm++;
        // On timeout the next screen is switched to before save runs; on OK, save runs first.
        if (frm == 80) {
            frm = 0;
            // A gameCount of 8 leads to the end screen whatever the result.
            if(Globe.gameCount == 8){
                GameCanvas.switchToScreen(new EndScreen(Globe.SCREEN_ID_END));
            }else if(isWin)	GameCanvas.switchToScreen(new SelectCountScreen(Globe.SCREEN_ID_SELECTCOUNT));
            else GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));

            save();
        }else if (frm > 30 && GameCanvas.iskeyPressed(Globe.M_KEY_OK)) {
            Globe.sound.play(R.raw.sfx_click, 1);
            save();
            if(Globe.gameCount == 8){
                GameCanvas.switchToScreen(new EndScreen(Globe.SCREEN_ID_END));
            }else if(isWin)	GameCanvas.switchToScreen(new SelectCountScreen(Globe.SCREEN_ID_SELECTCOUNT));
            else GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
        }
    }

    public void setWin(boolean isWin) {
        this.isWin = isWin;
        // Starts the looping win or defeat music as soon as the result is set.
        if (isWin) Globe.sound.startBgPlay("bgm_win.mp3", true);
        else  Globe.sound.startBgPlay("bgm_defeat.mp3", true);
    }

}

/*
 * Lists the player's current tasks with progress, lets the player pick one with up and down and
 * confirm it with OK, and shows two timed effects driven by public static flags. While isBuyOk is
 * set, the row at showIndex slides buff and the task text sideways and input is ignored until the
 * slide ends. While isShowInfo is set, a blinking puzzle-piece message is shown for 40 updates.
 * Task text comes from info and the target count from Task.task, both indexed by task id minus
 * one.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.NetData;
import common.Screen;

import elements.Task;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TaskScreen extends Screen {

	Image imgBg,imgPintu;
	Image[] imgbt;
	
	/**
	 * Row that plays the slide while isBuyOk is set.
	 */
	public static int showIndex = 0;
	
	public int selectIndex = 0;
	public int frm = 0;
	
	/**
	 * Both flags are static so that other screens can set them; update clears each when its effect
	 * ends.
	 */
	public static boolean isBuyOk=false,isShowInfo=false;
	
	/**
	 * showInfoIndex counts updates of the puzzle message; offsetX is the current slide offset in
	 * pixels.
	 */
	public static int showInfoIndex=0,offsetX=0;
	
	/**
	 * Text drawn one screen width left of the task text during the slide.
	 */
	public String buff="";
	
	public static String[] info={"闯过第一关","击倒20个变身怪","击倒50个变身怪",
		"击倒20个变形怪","击倒第一关的BOSS【冰龙】","击倒50个变形怪",
		"击倒50个浮力怪","累计消灭100个敌人","闯过第二关","击倒50个篮球怪",
		"击倒第二关的BOSS【惊天动地】","闯过第三关","击倒50个磁力怪",
		"击倒50个机器狗","击倒50个水车怪","击倒第三关的BOSS【丧标】","闯过第四关",
		"击倒50个蜥蜴怪","累计消灭200个敌人","击倒第四关的BOSS【飞龙】",
		"闯过第五关","击倒50个超级变身怪","击倒50个超级变形怪",
		"击倒50个超级浮力怪","击倒第五关的BOSS【猩猩怪】","闯过第六关",
		"累计消灭300个敌人","击倒50个超级磁力怪","击倒50个超级篮球怪",
		"击倒第六关的BOSS【芝麻狐】","累计消灭400个敌人","击倒50个超级机器狗",
		"击倒50个超级水车怪","击倒第七关的BOSS【暴帅】","击倒50个超级蜥蜴怪",
	"击倒第八关的BOSS【大大怪】"};
	
	public TaskScreen(int screenId) {
		super(screenId);
	}

	@Override
	public void clear() {
		imgBg.clear();
		imgBg =  null;
		
		for (int i = 0; i < imgbt.length; i++) {
			imgbt[i].clear();
			imgbt[i] = null;
		}
		imgbt = null;
		
		imgPintu.clear();
		imgPintu = null;
	}

	@Override
	public void draw(Graphics g) {
		g.drawImage(imgBg, Globe.SW>>1, Globe.SH>>1, 
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgbt[0], Globe.SW>>1, 0, 
				Graphics.HCENTER | Graphics.TOP);
		g.setColor(0);

		// With no tasks, the two copies of imgbt[1] are drawn right-aligned and left-aligned at
		// the centre, making one banner twice as wide.
		if (Globe.vecCurrentTask.size()<=0) {
			g.drawImage(imgbt[1], Globe.SW>>1, 230, 
					Graphics.RIGHT | Graphics.VCENTER);
			g.drawImage(imgbt[1], Globe.SW>>1, 230, 
					Graphics.LEFT | Graphics.VCENTER);
			g.drawString("您已经完成所有任务！", Globe.SW>>1, 220, 
					Graphics.HCENTER | Graphics.TOP);
		} else {
			for (int i= 0; i < Globe.vecCurrentTask.size(); i++) {
				g.drawImage(imgbt[1], Globe.SW>>1, 110*i+120, 
						Graphics.HCENTER | Graphics.VCENTER);
				if (i == selectIndex) {
					// Outlines the selected row with a rectangle the size of the row image,
					// centred on the row at y = 110*i+120.
					g.drawRect((Globe.SW-imgbt[1].getFWidth())/2, 110*i+120-imgbt[1].getFHeight()/2,
							imgbt[1].getFWidth(), imgbt[1].getFHeight());
				}
				if (isBuyOk && showIndex==i) {
					g.drawString(info[Globe.vecCurrentTask.get(i).id-1],
							(Globe.SW/2)+offsetX, 
							110*i+120-10, Graphics.HCENTER | Graphics.TOP);
					// buff sits at offsetX - SW/2, for example with offsetX = SW it is centred
					// while the task text is a screen to the right, and at offsetX = 0 it is fully
					// off the left edge.
					g.drawString(buff,(Globe.SW/2)-Globe.SW+offsetX,
							110*i+120-10,Graphics.HCENTER | Graphics.TOP);
				} else {
					// Shows progress as current count over the target taken from column 2 of
					// Task.task.
					g.drawString(info[Globe.vecCurrentTask.get(i).id-1]+
							"(完成"+Globe.vecCurrentTask.get(i).num+"/"+
							Task.task[Globe.vecCurrentTask.get(i).id-1][2]+")",
							Globe.SW/2, 
							110*i+120-10, Graphics.HCENTER | Graphics.TOP);
				}
			}
		}
		
		// Blinks: visible while showInfoIndex/3 is even, that is three updates on and three off.
		if (isShowInfo&&showInfoIndex/3%2==0) {
			g.drawImage(imgPintu, 200, 510, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("恭喜获得一张拼图！",200+imgPintu.getWidth()+10,510,
					Graphics.BOTTOM | Graphics.LEFT);
		}
		
		drawBack(g,true,frm);
	}

	@Override
	public void init() {
		NetData.getNetData(3);
		
		frm = 0;
		
		try {
			imgBg = Image.createImage("/screens/menu/bg.jpg");
			
			imgbt = new Image[2];
			for (int i = 0; i < 2; i++) {
				imgbt[i] = Image.createImage("/screens/task/bt" + i + ".png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			imgPintu=Image.createImage("/screens/task/pintu.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update() {
		frm++;
		frm%=10240;
		
		if (isShowInfo) {
			showInfoIndex++;
			if(showInfoIndex==40){
				showInfoIndex=0;
				isShowInfo=false;
			}
		}
		
		if (isBuyOk) {
			// Moves 1/25 of the screen width per update, so a slide starting at SW ends in 25
			// updates, then snaps to exactly 0.
			offsetX-=Globe.SW/25;
			if (offsetX<=0) {
				offsetX=0;
				isBuyOk=false;
			}
		}else{
			// Keeps the selection within the list, which may have shrunk; an empty list gives -1,
			// which sends OK to the menu.
			if(selectIndex>=Globe.vecCurrentTask.size()){
				selectIndex=Globe.vecCurrentTask.size()-1;
			}
			
			if(GameCanvas.iskeyPressed(Globe.M_KEY_UP)){
				if(selectIndex>0){
					selectIndex--;
					Globe.sound.play(R.raw.sfx_switch,1);
				}
			}else if(GameCanvas.iskeyPressed(Globe.M_KEY_DOWN)){
				if(selectIndex<Globe.vecCurrentTask.size()-1){
					selectIndex++;
					Globe.sound.play(R.raw.sfx_switch,1);
				}
			}else if(GameCanvas.iskeyPressed(Globe.M_KEY_OK)){
				Globe.sound.play(R.raw.sfx_click,1);
				// 购买所选任务的完成；任务全部完成时回到主菜单
				if(selectIndex>=0){
					// Records the chosen task's id before AskBuyScreen (opened with 15) is added
					// on top.
					Globe.currentTaskId=Globe.vecCurrentTask.get(selectIndex).id;
					GameCanvas.addScreen(new AskBuyScreen(Globe.SCREEN_ID_ASKBUY,15));
				}else GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
			}else if(GameCanvas.iskeyPressed(Globe.M_KEY_0)){
				Globe.sound.play(R.raw.sfx_back,1);
				GameCanvas.switchToScreen(new MenuScreen(Globe.SCREEN_ID_MENU));
			}
		}
		GameCanvas.keyReset();
	}
}

/*
 * Runs one level of a side-scrolling fighting game. update() calls updateLoading() while isLoading
 * is set, and that builds the map, hero, enemy motions, sounds and images across 41 ticks. After
 * that, each frame advances timers, tutorial dialogs, entities and hit tests, then updateEnd(),
 * which switches to the boss screen or a result screen once the map and enemy lists are empty.
 * draw() follows the same split: drawLoading() during loading, otherwise a back-to-front pass with
 * hero and enemies ordered by y. init() must run before the first update, and clear() frees what
 * loading created. The map, the hero and the entity vectors are static, so other code can reach
 * them without a screen reference.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.Screen;

import elements.Arrow;
import elements.Disappear;
import elements.Enemy;
import elements.Hero;
import elements.Item;
import elements.Map;
import elements.Task;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import motion.Motion;

public class GameScreen extends Screen {

	/**
	 * Intro animation, created at loading tick 41; endMotion is created only when a non-tutorial
	 * level ends, so it can still be null in clear().
	 */
	Motion showMotion;
	Motion endMotion;
	public Image	imgIcon;
	public Image	imgIconShow;

	/**
	 * Three HUD images: [0] is drawn whole, [1] is cropped by hp/hpMax and [2] is cropped by
	 * nengliang/nengliangMax in drawInfo().
	 */
	public Image[]	imgInfo;

	/**
	 * imgEnemyHp is the mirrored frame of the enemy bar, and imgEnmeyHp_ is its fill, cropped from
	 * the right by enemyBuff's remaining hp.
	 */
	Image			imgEnemyHp;
	Image			imgEnmeyHp_;
	Image			imgScore;
	Image			imgNum;

	/**
	 * [0] is the stage label beside the level number, and [1] is the blinking prompt shown while
	 * isShowGo is set.
	 */
	public Image[]	imgStage;

	public Image 	imgShow;
	Image			imgShowInfo;
	Image			imgShowNengliang;
	/**
	 * Five images that exist only during loading; tick 41 of updateLoading() drops them.
	 */
	public Image[]	imgLoading;
	/**
	 * [0] is drawn as a label, [1] is a six-column strip played in the first 12 frames, and [2] is
	 * the digit sheet for hero.lianjishu.
	 */
	public Image[]	imgLianji;
	Disappear disTest;
	public static Map map;
	public static Hero hero;
	/**
	 * Enemy whose name and hp bar the HUD shows; nothing is drawn when it is null or its isNull is
	 * set.
	 */
	public static Enemy enemyBuff;
	public static final int MOVE_H = 170;
	public static final int START_Y = 430;
	public static boolean isDrawButtom = false;
	public static boolean isDialog = false;
	/**
	 * Entity lists updated and drawn each frame; the update loops remove dead entries and step the
	 * index back with i-- so the next element is not skipped.
	 */
	public static Vector<Arrow>		vecArrow	= new Vector<Arrow>();
	public static Vector<Enemy>		vecEnemy	= new Vector<Enemy>();
	public static Vector<Item>		vecItem	= new Vector<Item>();
	public static Vector<Disappear>	vecDis		= new Vector<Disappear>();
	/**
	 * Set in init() from the per-level table; currentItemNum is reset beside it.
	 */
	public static int				maxItem	= 0;
	public static int				currentItemNum	= 0;

	/**
	 * Set by setShowNengliang(); the showInfo1 image then flashes above the hero for 40 frames,
	 * counted in update().
	 */
	public static boolean isShowNengliang = false;
	public static int showNengliangFrm = 0;
	
	/**
	 * Drawn in the HUD; its digit count moves the score label left.
	 */
	public static int				curentScore		= 0;
	/**
	 * Lianji display state, started by setLianji() and hidden by updateLianji() after 40 frames.
	 */
	public static boolean isShowLianji = false;
	public static int showLianjiFrm = 0;
	/**
	 * init() picks one entry at random into currentTipIndex.
	 */
	public static String[] tip = {  "开心超人对应红色机械石，代表勇气。",
									"甜心超人对应粉色机械石，代表善良。",
									"粗心超人对应蓝色机械石，代表宽容。",
									"花心超人对应绿色机械石，代表自信。",
									"小心超人对应黑色机械石，代表坚毅。",
									"使用【确定键】可以使用必杀技哦~",
									"时刻关注挑战任务，完成后可以获得拼图。",
									"按方向键移动，【确定键】就可以攻击敌人，超简单！",
									"收集拼图可以提升超人们的能力哦~",
									"能量不足就不能使用必杀",
									"大大怪是灰心星球宇宙开发公司的将军。",
									"开甜花粗四个超人为同一天生日，所以星座是一样的。",
									"开心超人是五超人中胃口最大的一个。",
									"甜心超人做的菜非常的难吃，每次都让大家呕吐。",
									"粗心超人很多次都把宅博士炸飞，口头禅“我忘记了”。",
									"花心超人是唯一没有头上灯的超人。",
									"小心超人能用12.1秒将魔方还原。",
									"不用担心在战斗中被打倒，购买活力饮料就能回复体力。",
									"完成挑战任务！证明你是最强的开心超人粉丝。"};
	public int currentTipIndex = 0;
	public boolean isLoading = false;
	public boolean isShowDialog = false;
	public int loadingIndex = 0;
	/**
	 * Indexed by enemyBuff.type in drawInfo(), so a type shown in the HUD must be in 0 to 15.
	 */
	public String[] enemyName = {"变身怪","超级变身怪","变形怪","超级变形怪","磁力怪","超级磁力怪","机器狗","超级机器狗","蜥蜴怪","超级蜥蜴怪","浮力怪","超级浮力怪","篮球怪","超级篮球怪","水车怪","超级水车怪"};
	public int currentId = 0;
	/**
	 * Set at loading tick 41 and cleared in update() once showMotion ends; while set, showMotion
	 * is drawn.
	 */
	public boolean isShowStart = false;
	/**
	 * changeSound() starts the level track once; changeSoundIndex counts the calls it spends
	 * waiting.
	 */
	public boolean isChangeSound = false;
	public int changeSoundIndex = 0;
	public GameScreen(int id) {
		super(id);
	}
	 
	/**
	 * Frame counter for the blink and bob effects; update() wraps it.
	 */
	public int frm = 0;
	/**
	 * Frees everything loading created. It dereferences showMotion, disTest, imgShowInfo and
	 * imgShowNengliang directly, and showMotion is created only at loading tick 41, so this
	 * expects loading to have finished.
	 */
	public void clear(){
		hero.clear();
		clearImage();
		Arrow.clear();
		vecArrow.removeAllElements();
		// Runs before map.clear(), because clearAllEnemyMotion() reads map.mapData.vecType to know
		// which enemy motions and sounds to release.
		clearEnemy();
		map.clear();
		Motion.clearAll();
		vecItem.removeAllElements();
		vecDis.removeAllElements();
		Item.clearImage();
		// Releases the same hero sound ids that loading tick 15 created for currentId.
		for(int i = 0; i < Hero.soundId[currentId].length; i++){
			Globe.sound.clear(Hero.soundId[currentId][i]);
		}
		// The four extra effects created next to the hero sounds at tick 15.
		Globe.sound.clear(R.raw.sfx_sweet_guardhurt);
		Globe.sound.clear(R.raw.sfx_careless_explosion1);
		Globe.sound.clear(R.raw.sfx_careless_explosion2);
		Globe.sound.clear(R.raw.sfx_warning);
		showMotion.clear();
		if(endMotion != null){endMotion.clear();}
		disTest.clear();
		disTest = null;
		imgShowInfo.clear();
		imgShowInfo = null;
		imgShowNengliang.clear();
		imgShowNengliang = null;
	}

	/**
	 * Drops the HUD's enemy and all enemy motions and sounds, then empties vecEnemy; map.mapData
	 * must still exist.
	 */
	public void clearEnemy(){
		if(enemyBuff != null){
			enemyBuff.clear();
			enemyBuff = null;
		}
		clearAllEnemyMotion();
		vecEnemy.removeAllElements();
	}
	/**
	 * imgIcon, imgIconShow and imgShow are null-checked because creatImage() loads imgIconShow and
	 * imgShow only in the tutorial or when gameCount is 8; the other images are cleared without a
	 * check.
	 */
	public void clearImage(){
		if(imgIcon != null){imgIcon.clear();}
		imgIcon = null;
		if(imgIconShow != null){imgIconShow.clear();}
		imgIconShow = null;
		for(int i = 0; i < imgInfo.length; i++){
			imgInfo[i].clear();
			imgInfo[i] = null;
		}
		imgInfo = null;
		imgEnemyHp.clear();
		imgEnemyHp = null;
		imgEnmeyHp_.clear();
		imgEnmeyHp_ = null;
		imgScore.clear();imgScore = null;
		imgNum.clear();
		imgNum = null;
		for(int i = 0; i < imgStage.length; i++){
			imgStage[i].clear();
			imgStage[i] = null;
		}
		imgStage = null;
		if(imgShow != null){
			imgShow.clear();
			imgShow = null;
		}
		for(int i = 0; i < imgLianji.length; i++){
			imgLianji[i].clear();
			imgLianji[i] = null;
		}
		imgLianji = null;
	}

	/**
	 * Restarts the 40-frame lianji display from frame 0; being static, it needs no screen
	 * instance.
	 */
	public static void setLianji(){
		isShowLianji = true;
		showLianjiFrm = 0;
	}
	public void updateLianji(){
		if(isShowLianji){
			showLianjiFrm++;
			if(showLianjiFrm == 40){
				isShowLianji = false;
			}
		}
	}
	/**
	 * During the first 12 frames the strip in imgLianji[1] plays six columns at two ticks each;
	 * for frame 7, column 7>>1 = 3 starts at x = 3*width/6. The label and the number bounce
	 * through temp for 8 frames and then rest at offset 0.
	 */
	public void drawLianji(Graphics g){
		if(isShowLianji){
			if(showLianjiFrm < 12){
				g.drawRegion(imgLianji[1],(showLianjiFrm>>1)*imgLianji[1].getWidth()/6,0,imgLianji[1].getWidth()/6,imgLianji[1].getHeight(),Globe.TRANS_NONE,1100,230,3);
			}

			int[] temp = {-4,4,-3,3,-2,2,-1,1};
			int offsetY = 0;
			if(showLianjiFrm < temp.length){
				offsetY = temp[showLianjiFrm];
			}
			g.drawImage(imgLianji[0],1000,offsetY + 230,3);
			Globe.drawNum_(g, hero.lianjishu, 1100, offsetY + 190, imgLianji[2], 1);
		}
	}
	/**
	 * Paints back to front: map, items, disappear effects, type-3 arrows under the characters,
	 * hero and enemies, the other arrows over them, magic effects, the nengliang flash, HUD,
	 * dialog, intro, lianji, the end motion and the bobbing prompt.
	 */
	public void draw(Graphics g) {
		if(!isLoading){
			map.draw(g);

			drawItem(g);
			drawDis(g);
			int i = 0;
			for(i = 0; i < vecArrow.size(); i++){
				Arrow a = vecArrow.get(i);
				if(a.type == 3){
					a.draw(g);
				}
			}
			drawHeroAndEnemy(g);
			for(i = 0; i < vecArrow.size(); i++){
				Arrow a = vecArrow.get(i);
				if(a.type != 3){
					a.draw(g);
				}
			}
			// Only hero types 4 and 3 have extra effect arrays drawn here; each element is drawn
			// until its motion ends.
			if(hero.type == 4){
				if(hero.isShowMagic42){
					for(i = 0; i < Hero.motionE.length; i++){
						if(!Hero.motionE[i].isEnd()){
							Hero.motionE[i].draw(g);
						}
					}
				}
			}else if(hero.type == 3){
				if(hero.isShowMagic32){
					for(i = 0; i < Hero.motionD.length; i++){
						if(!Hero.motionD[i].isEnd()){
							Hero.motionD[i].draw(g);
						}
					}
				}
			}

			if(isShowNengliang){
				// frm/3%2 turns the flash on for 3 frames and off for 3.
				if(frm/3%2 == 0){
					g.drawImage(imgShowNengliang, hero.x+map.x, hero.y+map.y-165, 17);
				}
			}
			drawInfo(g);
			drawStudy(g);

			if(isShowStart){
				if(!showMotion.isEnd()){
					showMotion.draw(g);
				}
			}
			drawLianji(g);

			if(isEnd){
				if(endStage == 1){
					if(!endMotion.isEnd()){
						endMotion.draw(g);
					}
				}
			}
			// Outside the tutorial, the showInfo0 prompt appears for the first 100 of every 200
			// frames. temp[5] stays 0, so the y offset steps through -1, -3, -5, -3, -1, 0 around
			// 620, each held for 3 frames.
			if(!Globe.isStudy){
				if(frm%200 < 100){
					int[] temp = new int[6];
					temp[0] = -1;
					temp[1] = -3;
					temp[2] = -5;
					temp[3] = -3;
					temp[4] = -1;
					g.drawImage(imgShowInfo, Globe.SW>>1, temp[(frm/3)%temp.length] + 620, 17);
				}
			}
		}else{
			drawLoading(g);
		}
	}
	/**
	 * (loadingIndex>>1)%5 dots are drawn, so the count rises by one every 2 ticks and wraps every
	 * 10; at tick 9 there are 4 dots, and at tick 10 there are 0.
	 */
	public void drawLoading(Graphics g){
		g.drawImage(imgLoading[4], Globe.SW>>1, Globe.SH>>1, 3);
		g.drawImage(imgLoading[0], (Globe.SW>>2) + 100, (Globe.SH>>1)-80, 3);
		g.drawImage(imgLoading[1], (Globe.SW>>2) + 50, (Globe.SH>>1) + (imgLoading[0].getFHeight()>>1)-60, 3);

		int w = 30;
	    for(int i = 0; i < (loadingIndex>>1) % 5; i++){
	    	g.drawImage(imgLoading[2], (Globe.SW>>2) + 50 + (imgLoading[1].getFWidth()>>1) + w + i * w, (Globe.SH>>1) + (imgLoading[0].getFHeight()>>1)-60, 3);
	    }
	    g.drawImage(imgLoading[3], Globe.SW*3/4 - 40, (Globe.SH>>1)-50, 3);
	}
	public static int studyIndex = 0;
	public static boolean isShow = false;
	public static boolean isShowGo = false;
	public static int showGoIndex = 0;
	/**
	 * Shows up to three wrapped lines of the current dialog string from startIndex. The top y is
	 * picked by how many lines remain: with 5 lines and startIndex 3, 2 remain, so drawing starts
	 * at SH/2-40-offsetY. currShowIcon 0 shows imgIconShow; otherwise imgIcon is shown.
	 */
	public void drawStudy(Graphics g){
		if(isShow){
			int offsetY = 100;
			g.drawImage(imgShow, Globe.SW>>1, (Globe.SH>>1) - offsetY, 3);
			g.drawImage(currShowIcon==0?imgIconShow:imgIcon, (Globe.SW>>1) - 130 - 85, (Globe.SH>>1) - offsetY, 3);
			g.setColor(0);
			int lenght = showString[currentStringIndex].length - startIndex;
			int[] tempStartY = {(Globe.SH>>1)-30,(Globe.SH>>1)-40,(Globe.SH>>1)-65};
			if(lenght > 3){lenght = 3;}
			for(int i = startIndex; i < startIndex + 3 && i < showString[currentStringIndex].length; i++){
				g.drawString(showString[currentStringIndex][i], (Globe.SW>>1) - 75 - 80, tempStartY[lenght-1] + (i-startIndex) * 30 - offsetY, 20);
			}

		}
	}
	public void drawItem(Graphics g){
		for(int i = 0; i < vecItem.size(); i++){
			vecItem.get(i).draw(g);
		}
	}
	public void drawDis(Graphics g){
		for(int i = 0; i < vecDis.size(); i++){
			vecDis.get(i).draw(g);
		}
	}
	/**
	 * Bar widths are value*width/max; hp 60 of 200 on a 300-px bar draws 90 px. hpMax,
	 * nengliangMax and enemyBuff.initHp must not be zero.
	 */
	public void drawInfo(Graphics g){
		g.drawImage(imgIcon, 10, 5, 20);
		g.drawImage(imgInfo[0], 85, 10, 20);
		g.drawRegion(imgInfo[1], 0, 0, hero.hp * imgInfo[1].getWidth() / hero.hpMax, imgInfo[1].getHeight(), Globe.TRANS_NONE, 167, 30, 20);
		g.drawRegion(imgInfo[2], 0, 0, hero.nengliang * imgInfo[2].getWidth() / hero.nengliangMax, imgInfo[2].getHeight(), Globe.TRANS_NONE, 127, 55, 20);
		if(enemyBuff != null && !enemyBuff.isNull){
			g.drawRegion(imgEnemyHp, 0, 0, imgEnemyHp.getWidth(), imgEnemyHp.getHeight(), Globe.TRANS_MIRROR, 1208, 647, 40);
			// The source x is width minus the filled part, so the right end of the fill stays
			// visible; with hp 50 of 200 and width 120, 30 px are drawn from x 90.
			g.drawRegion(imgEnmeyHp_,imgEnmeyHp_.getWidth()-enemyBuff.hp * imgEnmeyHp_.getWidth() / enemyBuff.initHp, 0, enemyBuff.hp * imgEnmeyHp_.getWidth() / enemyBuff.initHp, imgEnmeyHp_.getHeight(), Globe.TRANS_NONE, 1181, 642, 40);
			g.setColor(0);
			g.drawString(""+enemyName[enemyBuff.type], 1080, 615, 33);
		}
		// number of score digits, used to shift the score label left
		int num;
		// For example, 4520 gives 4 digits, so the label sits at 800-72 = 728 and the number
		// follows it.
		if(curentScore/1000000 > 0){
			num = 7;
		}else if(curentScore/100000 > 0){
			num = 6;
		}else if(curentScore/10000 > 0){
			num = 5;
		}else if(curentScore/1000 > 0){
			num = 4;
		}else if(curentScore/100 > 0){
			num = 3;
		}else if(curentScore/10 > 0){
			num = 2;
		}else{
			num = 1;
		}
		g.drawImage(imgScore, 800-num*18, 20, 20);
		Globe.drawNum(g, curentScore, 800-num*18+imgScore.getFWidth()+5, 50, imgNum,1);
		if(!Globe.isStudy){
			g.drawImage(imgStage[0], 480, 20, 20);
			// Shows gameCount+1 capped at 10, so gameCount 9 to 13 all show 10.
			Globe.drawNum(g, (Globe.gameCount+1)>10?10:(Globe.gameCount+1), 530, 20, imgNum,1);
		}
		if(isShowGo){
			// The go prompt blinks 5 frames on and 5 off during the first 30 of its 60 frames.
			if(showGoIndex<30&&showGoIndex/5%2 == 0){
				g.drawImage(imgStage[1], Globe.SW-10, 450, 24);
			}
		}
	}
	/**
	 * Enemies with smaller y are drawn before the hero, so the hero covers them and is covered by
	 * those below; update() keeps vecEnemy sorted by y, so enemies also overlap each other
	 * correctly.
	 */
	public void drawHeroAndEnemy(Graphics g){
		int i = 0;
		for(i = 0; i < vecEnemy.size(); i++){
			if(vecEnemy.get(i).y < hero.y){
				vecEnemy.get(i).draw(g);
			}
		}
		hero.draw(g);
		for(i = 0; i < vecEnemy.size(); i++){
			if(vecEnemy.get(i).y >= hero.y){
				vecEnemy.get(i).draw(g);
			}
		}
	}
	public static void setShowNengliang(){
		isShowNengliang = true;
		showNengliangFrm = 0;
	}
	/**
	 * Resets the per-level flags and loads only what drawLoading() needs; the heavier resources
	 * are created tick by tick in updateLoading().
	 */
	public void init() {
		isShowNengliang = false;
		showNengliangFrm = 0;
		currentTipIndex = Globe.getRandom(tip.length);
		isDrawButtom = false;
		isLoading = true;
		loadingIndex = 0;
		isShow = false;
		// Item cap per level. The table has 14 entries, so Globe.gameCount must be in 0 to 13.
		maxItem = new int[]{4,4,5,5,5,6,6,6,7,7,7,7,7,7}[Globe.gameCount];
		currentItemNum = 0;
		// Per-task counters for this level; addEndTask() increments them.
		for(int i = 0; i < Globe.tempTaskNum.length;i++){
			Globe.tempTaskNum[i] = 0;
		}
		Globe.isAttackInBoss = false;
		imgLoading = new Image[5];
		try {
			// The loading picture depends on the level: gameCount 0 uses map1.png.
			imgLoading[0] = Image.createImage("/screens/game/showIcon/map"+(Globe.gameCount+1)+".png");
			for(int i = 1; i < 4; i++){
				imgLoading[i] = Image.createImage("/screens/game/loading"+i+".png");
			}
			imgLoading[4] = Image.createImage("/screens/menu/bg.jpg");
			imgShowInfo = Image.createImage("/screens/game/showInfo0.png");
			imgShowNengliang = Image.createImage("/screens/game/showInfo1.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each call advances loadingIndex by one. Ticks 1 to 40 fade the background volume from 39/40
	 * down to 0, and fixed ticks create resources. The order matters: the map comes before the
	 * hero, which takes it, and before creatAllEnemyMotion(), which reads map.mapData.
	 */
	public void updateLoading(){
		loadingIndex++;
		if(loadingIndex < 41){
			float volume = (40 - loadingIndex) / 40f;
			Globe.sound.setBgSoundVolume(volume);
		}
		switch(loadingIndex){
			case 10:{
				// Maps gameCount to the map set passed to Map: levels 0 to 7 use their own index,
				// and 8 to 13 reuse 3, 1, 2, 3, 4, 5, so gameCount 9 gets 1. The array has 14
				// entries.
				int[] changge = new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0};
				changge[1] = 1;
				changge[2] = 2;
				changge[3] = 3;
				changge[4] = 4;
				changge[5] = 5;
				changge[6] = 6;
				changge[7] = 7;
				changge[8] = 3;
				changge[9] = 1;
				changge[10] = 2;
				changge[11] = 3;
				changge[12] = 4;
				changge[13] = 5;
				map = new Map(0, 0,changge[Globe.gameCount], 0);
				map.creatImage(Globe.gameCount);
			}
			break;
			case 15:{
				// The tutorial forces hero index 1 and restarts its steps at studyIndex 0.
				if(Globe.isStudy){
					studyIndex = 0;
					currentId = 1;
					Hero.creatMotion(1);
					hero = new Hero(Globe.SW>>1, 515, map,1);
				}else{
					System.out.println("Globe.selectHeroIndex:"+Globe.selectHeroIndex);
					currentId = Globe.selectHeroIndex;
					Hero.creatMotion(Globe.selectHeroIndex);
					hero = new Hero(Globe.SW>>1, 515, map,Globe.selectHeroIndex);
				}
				// These ids, taken from currentId, are released in clear().
				for(int i = 0; i < Hero.soundId[currentId].length; i++){
					Globe.sound.creat(Hero.soundId[currentId][i]);
				}
				Globe.sound.creat(R.raw.sfx_sweet_guardhurt);
				Globe.sound.creat(R.raw.sfx_careless_explosion1);
				Globe.sound.creat(R.raw.sfx_careless_explosion2);
				Globe.sound.creat(R.raw.sfx_warning);
				map.setHero(hero);
			}
			break;
			case 20:{
				creatAllEnemyMotion();
				disTest = new Disappear(0,0, map);
			}
			break;
			case 25:{
				creatImage();
			}
			break;
			case 30:{
				Arrow.creatImage();
			}
			break;
			case 35:{
				Item.creatImage();
			}
			break;
			case 40:{
				imgLianji = new Image[3];
				for(int i = 0; i < imgLianji.length; i++){
					try {
						imgLianji[i] = Image.createImage("/screens/game/lianji"+i+".png");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
			case 41:{
				// Ends loading: drops the loading images, starts the intro motion and resets the
				// end sequence; gameCount 8 also queues the dialog that update() opens on its next
				// frame.
				infiniteFrm = 0;
				isDrawButtom = true;
				isLoading = false;
				loadingIndex = 0;
				for(int i = 0; i < imgLoading.length; i++){
					imgLoading[i] = null;
				}
				imgLoading = null;
				if(Globe.gameCount == 8){
					isShowDialog = true;
				}
				showMotion = new Motion("/screens/game/show.bin",0,Globe.SH);
				showMotion.setId(0, 1);
				isShowStart = true;
				isChangeSound = false;
				changeSoundIndex = 0;
				isEnd = false;
				endFrm = 0;
			}
			break;
			default:break;
		}
	}
	/**
	 * Increments the tempTaskNum slot of each current task whose type matches; slots follow
	 * vecCurrentTask indices, so tempTaskNum must be at least that long. Nothing is counted in the
	 * tutorial.
	 */
	public static void addEndTask(int type){
		if(!Globe.isStudy){
			for(int i = 0; i < Globe.vecCurrentTask.size(); i++){
				Task task = Globe.vecCurrentTask.get(i);
				if(task.type == type){
					Globe.tempTaskNum[i]++;
				}
	
			}
		}
	}
	/**
	 * Three separate try blocks, so an IOException stops only the rest of its own group. Icons
	 * come from i1 and i0 in the tutorial, or from i plus selectHeroIndex otherwise.
	 */
	public void creatImage(){
		try {
			if(Globe.isStudy){
				imgIcon = Image.createImage("/screens/game/i1.png");
				imgIconShow = Image.createImage("/screens/game/i0.png");
			}else{
				if(Globe.gameCount == 8){
					imgIconShow = Image.createImage("/screens/game/dada.png");
				}
				imgIcon = Image.createImage("/screens/game/i"+Globe.selectHeroIndex+".png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		imgInfo = new Image[3];
		try {
			for(int i = 0; i < imgInfo.length; i++){
				imgInfo[i] = Image.createImage("/screens/game/info"+i+".png");imgEnmeyHp_ = Image.createImage("/screens/game/enemyHp.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			imgEnemyHp = Image.createImage("/boss/hp.png");
			imgScore = Image.createImage("/screens/game/score.png");
			imgNum = Image.createImage("/boss/num.png");
	        imgStage = new Image[2];
	        imgStage[0] = Image.createImage("/screens/game/stage0.png");
	        imgStage[1] = Image.createImage("/screens/game/stage1.png");
			if(Globe.isStudy || Globe.gameCount == 8){
				imgShow = Image.createImage("/screens/game/show.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * One array of wrapped lines per dialog string, filled by setShow().
	 */
	public String[] showString[];
	public int currentStringIndex = 0;
	public int startIndex = 0;
	public int currShowIcon = 0;
	public void updateShow(){
		if(isShow){
			if(GameCanvas.iskeyPressed(Globe.M_KEY_OK)){
				startIndex += 3;
				if(startIndex >= showString[currentStringIndex].length){
					currShowIcon++;
					currShowIcon %= 2;
					currentStringIndex++;
					startIndex = 0;
				}
				if(currentStringIndex >= showString.length){
					if(studyIndex != 4){
						studyIndex++;
					}
					isShow = false;
				}
				// Resets the keys so one OK press pages only once; the key-1 path does not reset.
				GameCanvas.keyReset();
			}
			if(GameCanvas.iskeyPressed(Globe.M_KEY_1)){
				if(studyIndex == 4){
					startIndex += 3;
					if(startIndex >= showString[currentStringIndex].length){
						currShowIcon++;
						currShowIcon %= 2;
						currentStringIndex++;
						startIndex = 0;
					}
				}
				if(studyIndex == 4 && currentStringIndex >= showString.length){
					studyIndex++;
					isShow = false;
				}
			}
		}
	}
	public int infiniteFrm = 0;
	/**
	 * Starts the looping level track once the current background player stops or after 80 waiting
	 * calls, whichever comes first; it does nothing while bgmp is null.
	 */
	public void changeSound(){
		if(!isChangeSound && Globe.sound.bgmp != null) {
			if(!Globe.sound.bgmp.isPlaying() || changeSoundIndex == 80){
				// One track per level; levels 8 to 13 take the track of the map set they reuse.
				Globe.sound.startBgPlay("bgm_ambience_"+(new int[]{1,2,3,4,5,6,1,2,4,2,3,4,5,6})[Globe.gameCount]+".mp3",true);
				isChangeSound = true;
			}
			changeSoundIndex++;
		}
	}
	/**
	 * Entities update before the hit tests that read their new positions and collision boxes, and
	 * the y-sort runs after dead enemies are removed.
	 */
	public void update() {
		if(isLoading){
			updateLoading();
		}else{
			frm++;
			// Wrapping the frame counter keeps it from overflowing. 10240 is a multiple of 2 but
			// not of 200 or 6, so those blink and bob cycles below jump once at the wrap.
			frm%=10*1024;
			// The nengliang flash ends after 40 frames.
			if(isShowNengliang){
				showNengliangFrm++;
				if(showNengliangFrm == 40){
					showNengliangFrm = 0;
					isShowNengliang = false;
				}
			}
			changeSound();
			if(isShowStart){
				if(!showMotion.isEnd()){
					showMotion.update(0, Globe.SH);
					// bgm_rush starts, not looping, when the intro reaches frame 1; changeSound()
					// later replaces it.
					if(showMotion.getCurrentFrame() == 1){
						Globe.sound.startBgPlay("bgm_rush.mp3", false);
					}
				}else{
					isShowStart = false;
				}
			}
			if(Globe.isStudy){
				updateStudy();
			}
			if(isShowDialog){
				// Indexed by selectHeroIndex, so the index must be in 0 to 8 on this path.
				String[] name = {"","","","","","多心超人","恶心超人","伤心超人","少龙"};
				String[] temp = new String[]{"咦，这不是【"+name[Globe.selectHeroIndex]+"】吗？","你是谁？","我是你的好朋友，对了，你是不是在找你朋友啊？","你怎么知道？是不是你绑架了他们？","没有没有，我只是来告诉你，他们被开心超人他们绑架了，你赶快去救他们吧。","什么！？怪不得我一直找不到他们，原来被开心超人绑架了。","是啊，你要在10分钟内赶过去，要不然你朋友就有危险了。"};
				setShow(0, temp);
				isShowDialog = false;
			}
			updateLianji();
			updateShow();
			
			map.update();
			hero.update();
			updateEnemy();
			updateArrow();
			updateHeroAttackEnemy();
			updateMagicAtack();
			updateDis();
			updateItem();
			// y changes every frame, so the sort is redone each time for drawHeroAndEnemy().
			if(vecEnemy.size() >= 2){
				BubbleSortArray(vecEnemy);
			}
			// Key 0 pushes the exit confirmation screen on top of this one.
			if(GameCanvas.iskeyPressed(Globe.M_KEY_0)){
				Globe.sound.play(R.raw.sfx_back, 1);
				GameCanvas.addScreen(new AskExitScreen(Globe.SCREEN_ID_EXIT));
			}
			hero.updateXY();
			
			updateInfiniteNengliang();
			updateEnd();
		}
	}
	/**
	 * Tutorial state machine. Each step opens a dialog through setShow() when its condition holds,
	 * and updateShow() advances studyIndex when the dialog closes. Step 1 waits until the single
	 * enemy is on screen, step 3 until one of the first four enemies is within 400 px of the hero,
	 * step 5 until Hero.motion reaches frame 2, and step 7 until the map and enemies are empty.
	 */
	public void updateStudy(){
		if(studyIndex == 0){
			if(!isShow){
				String[] temp;
				temp = new String[]{"有坏人攻击星星球了！让我开心超人来保护星星球吧！","开心超人，你行不行啊？","没问题！我可是开心超人……话说，最近状态不好，有点忘记了……","真是笨死了！好好听着吧！按遥控器方向键可以移动。快试试看吧。","我就知道~开心超人来啦！按方向键走起来咯~"};
				setShow(1, temp);
			}
		}else if(studyIndex == 1){
			// x+map.x turns the world x into a screen x; setNormal() is called on the enemy once
			// it is on screen, just before the dialog opens.
			if(!isShow && vecEnemy.size() == 1 && vecEnemy.get(0).x+map.x < Globe.SW){
				vecEnemy.get(0).setNormal();
				String[] temp = {"前方发现敌人！开心超人准备战斗！靠近敌人并朝着敌人的方向按确定键就能攻击了，连按的话能使出厉害的连击。","明白！靠近敌人并朝着敌人的方向按确定键攻击，连按使出厉害连击！看招吧~！休想侵略星星球！"};
				setShow(0, temp);
			}
		}else if(studyIndex == 2){
			if(!isShow && vecEnemy.size() == 0){
				String[] temp = {"干得漂亮！挺厉害的嘛~","星星球由我开心超人来守护！我这就去前方看看有没有别的敌人。"};
				setShow(0, temp);
			}
		}else if(studyIndex == 3){
			if(!isShow && vecEnemy.size() >= 4){
				boolean isEnemyNear = false;
				for(int i = 0; i < 4; i++){
					Enemy e = vecEnemy.get(i);
					if(Math.abs(e.x-hero.x)<400){
						isEnemyNear = true;
						break;
					}
				}
				if(isEnemyNear){
					String[] temp = {"不好！被包围了……","开心超人别急，试着使用【菜单键】使用你的超能力来击败敌人吧。","嗯…按【菜单键】使用超能力…看我修炼多时的秘密绝招——龙卷风！使出后再按方向键可以移动并撞击敌人！看招吧！"};
					setShow(1, temp);
				}
			}
		}else if(studyIndex == 4){
			if(!isShow){
				if(GameCanvas.iskeyPressed(Globe.M_KEY_UP) || GameCanvas.iskeyPressed(Globe.M_KEY_DOWN)
						|| GameCanvas.iskeyPressed(Globe.M_KEY_LEFT) || GameCanvas.iskeyPressed(Globe.M_KEY_RIGHT)){
					String[] temp = {"请按【菜单键】使用超能力"};
					setShow(0, temp);
				}else if(GameCanvas.iskeyPressed(Globe.M_KEY_1)){
					studyIndex = 5;
					isShow = false;
				}
			}
		}else if(studyIndex == 5){
			if(!isShow){
				System.out.println("hero.motion.getCurrentFrame() = " + Hero.motion.getCurrentFrame());
				if(Hero.motion.getCurrentFrame() == 2){
					String[] temp = {"按方向键可以控制龙卷风移动，撞击更多敌人"};
					setShow(0, temp);
				}
			}
		}else if(studyIndex == 6){
			if(!isShow && vecEnemy.size() == 0){
				String[] temp = {"哈哈！我的超能力必杀很厉害吧！","别高兴的太早，前方还有许多敌人，快去击败它们。"};
				setShow(1, temp);
			}
		}else if(studyIndex == 7){
			// updateEnd() ignores an empty map while studyIndex is 7, so the end sequence waits
			// until this dialog closes and studyIndex reaches 8.
			if(!isShow && map.mapData.vecBgElement.size() <= 0 && map.mapData.vecBgElement_.size() <= 0 && vecEnemy.size() <= 0 && vecEnemy.size() ==0){
				String[] temp = {"耶！胜利了！","有必要那么兴奋吗？刚才只是模拟训练而已。那么，你记住开心超人们的战斗方式了吧~","那是当然，让我们开始真正的游戏旅程吧！"};
				setShow(1, temp);
			}
		}
	}
	/**
	 * Wraps each string at width 400 in the current font and resets to the first page; heroIndex
	 * picks the icon of the first string.
	 */
	public void setShow(int heroIndex,String[] str){
		currentStringIndex = 0;
		startIndex = 0;
		isShow = true;
		showString = new String[str.length][];
		for(int i = 0; i < str.length; i++){
			showString[i] = Globe.splitString(str[i], 400, Globe.currentFont);
		}
		currShowIcon = heroIndex;
	}
	public int endStage = 0;
	public int endFrm = 0;
	public boolean isEnd = false;
	/**
	 * With no dialog open, the level ends when both map background element lists and vecEnemy are
	 * empty, except at tutorial step 7. Stage 0 fades the volume over frames 1 to 40, closes the
	 * background player at 42 and acts at 50. Stage 1 runs endMotion and switches to the boss
	 * screen at frame 104.
	 */
	public void updateEnd(){
		if(!isShow){
			if(studyIndex != 7 && map.mapData != null && map.mapData.vecBgElement.size() <= 0 && map.mapData.vecBgElement_.size() <= 0 && vecEnemy.size() <= 0){
				if(!isEnd){
					isEnd = true;
					endStage = 0;
					endFrm = 0;
				}
			}
			// The go prompt restarts each time the enemy list is empty and the previous 60-frame
			// prompt has ended.
			if(vecEnemy.size() <= 0){
				if(!isShowGo){
					showGoIndex = 0;
					isShowGo = true;
				}
			}
			if(isShowGo){
				showGoIndex++;
				if(showGoIndex >= 60){
					isShowGo = false;
				}
			}
		}
		if(isEnd){
			endFrm++;
			if(endStage == 0){
				if(endFrm == 50){
					// The tutorial goes straight to a winning result screen; other levels play the
					// warning, start endMotion and enter stage 1 with endFrm back at 0.
					if(Globe.isStudy){
						ResultScreen rs = new ResultScreen(Globe.SCREEN_ID_RESULT);
						rs.setWin(true);
						GameCanvas.addScreen(rs);
					}else{
						Globe.sound.play(R.raw.sfx_warning, 1);
						endMotion = new Motion("/screens/game/show1.bin", 0, Globe.SH);
						endMotion.setId(0, 3);
						endStage = 1;
						endFrm = 0;
					}
				}else if(endFrm < 41){
					float volume = (40 - endFrm) / 40f;
					System.out.println("end fade volume:"+volume +"|"+endFrm);
					Globe.sound.setBgSoundVolume(volume);
				}else if(endFrm == 42){
					Globe.sound.closeBgPlayer();
				}
			}else if(endStage == 1){
				endMotion.update(0, Globe.SH);
				if(endFrm == 104){
					GameCanvas.switchToScreen(new GameBossScreen(Globe.SCREEN_ID_GAMEBOSS));
				}
			}
		}
	}
	/**
	 * The hero picks up an item when within 50 px on both axes and not in the deading, dead or
	 * chuifei stages. Both kinds restore 30% of hpMax, so hpMax 250 gives 75; type 0 goes through
	 * setJiaxue and every other type through setJiamo.
	 */
	public void updateItem(){
		for(int i = 0; i < vecItem.size(); i++){
			Item item = vecItem.get(i);
			if(hero.stage != Hero.STAGE_DEADING && hero.stage != Hero.STAGE_DEAD && hero.stage != Hero.STAGE_CHUIFEI){
				if(Math.abs(hero.x - item.x) < 50 && Math.abs(hero.y - item.y) < 50){
					if(item.type == 0){
						hero.setJiaxue(hero.hpMax*30/100);
					}else{
						hero.setJiamo(hero.hpMax*30/100);
					}
					vecItem.removeElementAt(i);
					i--;
				}
			}
		}
	}
	/**
	 * Updates each disappear effect and removes it in the same pass once isNull is set.
	 */
	public void updateDis(){

		for(int i = 0; i < vecDis.size(); i++){
			Disappear dis = vecDis.get(i);
			dis.update();
			if(dis.isNull){
				vecDis.removeElementAt(i);
				i--;
			}
		}
	}
	/**
	 * Infinite nengliang lasts 750 frames after infiniteFrm last started from 0; loading tick 41
	 * resets it.
	 */
	public void updateInfiniteNengliang(){
		if(Globe.isInfiniteNengliang){
			infiniteFrm++;
			if(infiniteFrm == 750){
				Globe.isInfiniteNengliang = false;
			}
		}
	}
	/**
	 * For every active effect, each enemy's box collied[0] = {x offset, y offset, width, height}
	 * is compared with the effect's box collied[1]; they overlap when the centre distance on each
	 * axis is below half the summed sizes. An enemy box centred at 500 and 60 wide against an
	 * effect centred at 540 and 40 wide gives 40 < 50, a hit. Enemies in the be_dead or deading
	 * stages are skipped, and a hit repeats on every overlapping frame.
	 */
	public void updateMagicAtack(){
		if(hero.isShowMagic42){
			for(int i = 0; i < Hero.motionE.length; i++){
				// Subtracting map.x and map.y turns the sprite's screen position into world
				// coordinates, matching enemy.x and enemy.y.
				int x = Hero.motionE[i].getSpriteDrawX() - map.x;
				int y = Hero.motionE[i].getSpriteDrawY() - map.y;
				for(int j = 0; j < vecEnemy.size(); j++){
					Enemy enemy = vecEnemy.get(j);
					if(Hero.motionE[i].collied != null && Hero.motionE[i].collied[1] != null){
							if(enemy.motion.collied != null && enemy.motion.collied[0] != null){
									if(Math.abs((enemy.x + enemy.motion.collied[0][0]) + enemy.motion.collied[0][2]/2 - Hero.motionE[i].collied[1][0] - x - Hero.motionE[i].collied[1][2]/2) < (enemy.motion.collied[0][2] + Hero.motionE[i].collied[1][2])/2 && Math.abs((enemy.y + enemy.motion.collied[0][1])+enemy.motion.collied[0][3]/2 - Hero.motionE[i].collied[1][1] - y - Hero.motionE[i].collied[1][3]/2) < (enemy.motion.collied[0][3] + Hero.motionE[i].collied[1][3])/2  ){
										if(enemy.stage != Enemy.STAGE_BE_DEAD && enemy.stage != Enemy.STAGE_DEADING){
											enemy.setBeAttack1(hero.magicGongji1);
										}
									}
							}
					}
				}
			}
		}
		if(hero.isShowMagic32){
			for(int i = 0; i < Hero.motionD.length; i++){
				int x = Hero.motionD[i].getSpriteDrawX() - map.x;
				int y = Hero.motionD[i].getSpriteDrawY() - map.y;
				for(int j = 0; j < vecEnemy.size(); j++){
					Enemy enemy = vecEnemy.get(j);
					if(Hero.motionD[i].collied != null && Hero.motionD[i].collied[1] != null){
							if(enemy.motion.collied != null && enemy.motion.collied[0] != null){
									if(Math.abs((enemy.x + enemy.motion.collied[0][0]) + enemy.motion.collied[0][2]/2 - Hero.motionD[i].collied[1][0] - x - Hero.motionD[i].collied[1][2]/2) < (enemy.motion.collied[0][2] + Hero.motionD[i].collied[1][2])/2 && Math.abs((enemy.y + enemy.motion.collied[0][1])+enemy.motion.collied[0][3]/2 - Hero.motionD[i].collied[1][1] - y - Hero.motionD[i].collied[1][3]/2) < (enemy.motion.collied[0][3] + Hero.motionD[i].collied[1][3])/2  ){
										if(enemy.stage != Enemy.STAGE_BE_DEAD && enemy.stage != Enemy.STAGE_DEADING){
											// motionD knocks enemies out; the other effect sets
											// call setBeAttack1.
											enemy.setKnockout(hero.magicGongji1);
										}
									}
							}
					}
				}
			}
		}
		if(hero.isShowMagic51){
			int x = Hero.motionL.getSpriteDrawX() - map.x;
			int y = Hero.motionL.getSpriteDrawY() - map.y;
			for(int j = 0; j < vecEnemy.size(); j++){
				Enemy enemy = vecEnemy.get(j);
				if(Hero.motionL.collied != null && Hero.motionL.collied[1] != null){
						if(enemy.motion.collied != null && enemy.motion.collied[0] != null){
								if(Math.abs((enemy.x + enemy.motion.collied[0][0]) + enemy.motion.collied[0][2]/2 - Hero.motionL.collied[1][0] - x - Hero.motionL.collied[1][2]/2) < (enemy.motion.collied[0][2] + Hero.motionL.collied[1][2])/2 && Math.abs((enemy.y + enemy.motion.collied[0][1])+enemy.motion.collied[0][3]/2 - Hero.motionL.collied[1][1] - y - Hero.motionL.collied[1][3]/2) < (enemy.motion.collied[0][3] + Hero.motionL.collied[1][3])/2  ){
									if(enemy.stage != Enemy.STAGE_BE_DEAD && enemy.stage != Enemy.STAGE_DEADING){
										enemy.setBeAttack1(hero.magicGongji1);
									}
								}
						}
				}
			}
		}
		if(hero.isShowMagic52){
			for(int i = 0; i < Hero.motionM.length; i++){
				int x = Hero.motionM[i].getSpriteDrawX() - map.x;
				int y = Hero.motionM[i].getSpriteDrawY() - map.y;
				for(int j = 0; j < vecEnemy.size(); j++){
					Enemy enemy = vecEnemy.get(j);
					if(Hero.motionM[i].collied != null && Hero.motionM[i].collied[1] != null){
							if(enemy.motion.collied != null && enemy.motion.collied[0] != null){
									if(Math.abs((enemy.x + enemy.motion.collied[0][0]) + enemy.motion.collied[0][2]/2 - Hero.motionM[i].collied[1][0] - x - Hero.motionM[i].collied[1][2]/2) < (enemy.motion.collied[0][2] + Hero.motionM[i].collied[1][2])/2 && Math.abs((enemy.y + enemy.motion.collied[0][1])+enemy.motion.collied[0][3]/2 - Hero.motionM[i].collied[1][1] - y - Hero.motionM[i].collied[1][3]/2) < (enemy.motion.collied[0][3] + Hero.motionM[i].collied[1][3])/2  ){
										if(enemy.stage != Enemy.STAGE_BE_DEAD && enemy.stage != Enemy.STAGE_DEADING){
											enemy.setBeAttack1(hero.magicGongji1);
										}
									}
							}
					}
				}
			}
		}
		if(hero.isShowMagic62){
			for(int i = 0; i < Hero.motionI.length; i++){
				int x = Hero.motionI[i].getSpriteDrawX() - map.x;
				int y = Hero.motionI[i].getSpriteDrawY() - map.y;
				for(int j = 0; j < vecEnemy.size(); j++){
					Enemy enemy = vecEnemy.get(j);
					if(Hero.motionI[i].collied != null && Hero.motionI[i].collied[1] != null){
							if(enemy.motion.collied != null && enemy.motion.collied[0] != null){
									if(Math.abs((enemy.x + enemy.motion.collied[0][0]) + enemy.motion.collied[0][2]/2 - Hero.motionI[i].collied[1][0] - x - Hero.motionI[i].collied[1][2]/2) < (enemy.motion.collied[0][2] + Hero.motionI[i].collied[1][2])/2 && Math.abs((enemy.y + enemy.motion.collied[0][1])+enemy.motion.collied[0][3]/2 - Hero.motionI[i].collied[1][1] - y - Hero.motionI[i].collied[1][3]/2) < (enemy.motion.collied[0][3] + Hero.motionI[i].collied[1][3])/2  ){
										if(enemy.stage != Enemy.STAGE_BE_DEAD && enemy.stage != Enemy.STAGE_DEADING){
											enemy.setBeAttack1(hero.magicGongji1);
										}
									}
							}
					}
				}
			}
		}
		if(hero.isShowMagic61){
			int x = Hero.motionH.getSpriteDrawX() - map.x;
			int y = Hero.motionH.getSpriteDrawY() - map.y;
			for(int j = 0; j < vecEnemy.size(); j++){
				Enemy enemy = vecEnemy.get(j);
				if(Hero.motionH.collied != null && Hero.motionH.collied[1] != null){
						if(enemy.motion.collied != null && enemy.motion.collied[0] != null){
								if(Math.abs((enemy.x + enemy.motion.collied[0][0]) + enemy.motion.collied[0][2]/2 - Hero.motionH.collied[1][0] - x - Hero.motionH.collied[1][2]/2) < (enemy.motion.collied[0][2] + Hero.motionH.collied[1][2])/2 && Math.abs((enemy.y + enemy.motion.collied[0][1])+enemy.motion.collied[0][3]/2 - Hero.motionH.collied[1][1] - y - Hero.motionH.collied[1][3]/2) < (enemy.motion.collied[0][3] + Hero.motionH.collied[1][3])/2  ){
									if(enemy.stage != Enemy.STAGE_BE_DEAD && enemy.stage != Enemy.STAGE_DEADING){
										enemy.setBeAttack1(hero.magicGongji1);
									}
								}
						}
				}
			}
		}
		if(hero.isShowMagic81){
			int x = Hero.motionJ.getSpriteDrawX() - map.x;
			int y = Hero.motionJ.getSpriteDrawY() - map.y;
			for(int j = 0; j < vecEnemy.size(); j++){
				Enemy enemy = vecEnemy.get(j);
				if(Hero.motionJ.collied != null && Hero.motionJ.collied[1] != null){
						if(enemy.motion.collied != null && enemy.motion.collied[0] != null){
								if(Math.abs((enemy.x + enemy.motion.collied[0][0]) + enemy.motion.collied[0][2]/2 - Hero.motionJ.collied[1][0] - x - Hero.motionJ.collied[1][2]/2) < (enemy.motion.collied[0][2] + Hero.motionJ.collied[1][2])/2 && Math.abs((enemy.y + enemy.motion.collied[0][1])+enemy.motion.collied[0][3]/2 - Hero.motionJ.collied[1][1] - y - Hero.motionJ.collied[1][3]/2) < (enemy.motion.collied[0][3] + Hero.motionJ.collied[1][3])/2  ){
									if(enemy.stage != Enemy.STAGE_BE_DEAD && enemy.stage != Enemy.STAGE_DEADING){
										enemy.setBeAttack1(hero.magicGongji1);
									}
								}
						}
				}
			}
		}
		if(hero.isShowMagic82){
			int x = Hero.motionK.getSpriteDrawX() - map.x;
			int y = Hero.motionK.getSpriteDrawY() - map.y;
			for(int j = 0; j < vecEnemy.size(); j++){
				Enemy enemy = vecEnemy.get(j);
				if(Hero.motionK.collied != null && Hero.motionK.collied[1] != null){
						if(enemy.motion.collied != null && enemy.motion.collied[0] != null){
								if(Math.abs((enemy.x + enemy.motion.collied[0][0]) + enemy.motion.collied[0][2]/2 - Hero.motionK.collied[1][0] - x - Hero.motionK.collied[1][2]/2) < (enemy.motion.collied[0][2] + Hero.motionK.collied[1][2])/2 && Math.abs((enemy.y + enemy.motion.collied[0][1])+enemy.motion.collied[0][3]/2 - Hero.motionK.collied[1][1] - y - Hero.motionK.collied[1][3]/2) < (enemy.motion.collied[0][3] + Hero.motionK.collied[1][3])/2  ){
									if(enemy.stage != Enemy.STAGE_BE_DEAD && enemy.stage != Enemy.STAGE_DEADING){
										enemy.setBeAttack1(hero.magicGongji1);
									}
								}
						}
				}
			}
		}
	}
	/**
	 * Each arrow moves first, then is tested as a box of width by height centred on arrow.x and
	 * arrow.y. Type 3 stays alive and damages on frames where frm%3 is 1; type 5 stays alive and
	 * damages every enemy it overlaps. Any other type is marked null and stops at the first enemy
	 * it hits.
	 */
	public void updateArrow(){
		for(int i = 0; i < vecArrow.size(); i++){
			Arrow arrow = vecArrow.get(i);
			arrow.update();
			for(int j = 0; j < vecEnemy.size(); j++){
				Enemy e = vecEnemy.get(j);
				if(e.motion.collied != null && e.motion.collied[0] != null){
					if(Math.abs(arrow.x - e.motion.collied[0][0] - e.x - e.motion.collied[0][2]/2) < (arrow.width+e.motion.collied[0][2])/2  && Math.abs(arrow.y - e.motion.collied[0][1] - e.y - e.motion.collied[0][3]/2 ) < (arrow.height+e.motion.collied[0][3])/2){
						if(arrow.type != 3 && arrow.type != 5){
							arrow.isNull = true;
						}
						if(arrow.type == 3){
							if(arrow.frm%3 == 1){
								e.setBeAttack(arrow.shanghai);
							}
						}else{
							if(arrow.type == 5){
								e.setBeAttack_(arrow.shanghai);
							}else{
								e.setBeAttack(arrow.shanghai);
								break;
							}
						}
					}
				}
			}
			if(arrow.isNull){
				vecArrow.removeElementAt(i);
				i--;
			}
		}
	}
	/**
	 * Sorts ascending by y in place with n-1 passes; the strict > keeps enemies with equal y in
	 * their existing order.
	 */
	public void BubbleSortArray(Vector<Enemy> vec){            //冒泡排序
        for(int i=1;i<vec.size();i++)         //表示 n 次排序过程。
        {
            for(int j=0;j<vec.size()-i;j++)
            {
    	        Enemy enemy = vec.get(j);
    	        Enemy nextEnemy = vec.get(j+1);
                if(enemy.y>nextEnemy.y) {
                	vec.setElementAt(nextEnemy, j);
                	vec.setElementAt(enemy, j+1);
                }
            }
        }
    }
	public void updateEnemy(){
		for(int i = 0; i < vecEnemy.size(); i++){
			vecEnemy.get(i).update();
			if(vecEnemy.get(i).isNull){
				vecEnemy.removeElementAt(i);
				i--;
			}
		}
	}
	/**
	 * Stops the hero's next step when it would land inside an enemy's attackW by attackH box
	 * without increasing the Manhattan distance to it, so stepping away is still allowed. The scan
	 * ends at the first enemy in the knockout, be_dead or deading stages, so enemies after it are
	 * not checked.
	 */
	public void updateCollied(){
		for(int i = 0; i < vecEnemy.size(); i++){
			Enemy enemy = vecEnemy.get(i);
			if(enemy.stage == Enemy.STAGE_KNOCKOUT || enemy.stage == Enemy.STAGE_BE_DEAD || enemy.stage == Enemy.STAGE_DEADING){
				break;
			}
			int endX1 = enemy.x - Hero.attackW/2;
			int endX2 = enemy.x + Hero.attackW/2;
			int endY1 = enemy.y - Hero.attackH/2;
			int endY2 = enemy.y + Hero.attackH/2;
			if(hero.x + hero.speedX > endX1 && hero.x + hero.speedX < endX2 && hero.y + hero.speedY > endY1 && hero.y + hero.speedY < endY2){
				if(Math.abs(hero.x - enemy.x) + Math.abs(hero.y - enemy.y) >= Math.abs((hero.x + hero.speedX) - enemy.x) + Math.abs((hero.y + hero.speedY) - enemy.y)){
					hero.speedX = 0;
					hero.speedY = 0;
				}
			}
		}
	}
	/**
	 * Hits land only during the attack, attackend, magic1 and magic2 stages, when the vertical gap
	 * is below attackH/2 and the hero's box collied[1] overlaps the enemy's box collied[0].
	 */
	public void updateHeroAttackEnemy(){
		for(int i = 0; i < vecEnemy.size(); i++){
			Enemy enemy = vecEnemy.get(i);
			if(hero.stage == Hero.STAGE_ATTACK || hero.stage == Hero.STAGE_ATTACKEND || hero.stage == Hero.STAGE_MAGIC1 || hero.stage == Hero.STAGE_MAGIC2){
				if(Hero.motion.collied != null && Hero.motion.collied[1] != null){
						if(enemy.motion.collied != null && enemy.motion.collied[0] != null){
								if(Math.abs(enemy.y - hero.y) < Hero.attackH/2){
									if(Math.abs((enemy.x + enemy.motion.collied[0][0]) + enemy.motion.collied[0][2]/2 - Hero.motion.collied[1][0] - hero.x - Hero.motion.collied[1][2]/2) < (enemy.motion.collied[0][2] + Hero.motion.collied[1][2])/2 && Math.abs((enemy.y + enemy.motion.collied[0][1])+enemy.motion.collied[0][3]/2 - Hero.motion.collied[1][1] - hero.y - Hero.motion.collied[1][3]/2) < (enemy.motion.collied[0][3] + Hero.motion.collied[1][3])/2  ){
										if(enemy.stage != Enemy.STAGE_BE_DEAD && enemy.stage != Enemy.STAGE_DEADING){
											if(hero.stage == Hero.STAGE_MAGIC1 || hero.stage == Hero.STAGE_MAGIC2){
												// Magic damage depends on the hero type: 0, 2 and 4
												// call setBeAttack1, 1, 3 and 7 knock out, and other
												// types deal no magic damage here.
												switch(hero.type){
													case 0:case 2:case 4:{
														enemy.setBeAttack1(hero.magicGongji1);
													}
													break;
													case 1:case 3:case 7:{
														enemy.setKnockout(hero.magicGongji1);
													}
													break;
												}
											}else{
												// the third hit of the combo knocks the enemy down
												if(hero.attackNum != 3){
													// Damage doubles while isBianshen is set.
													enemy.setBeAttack1(hero.isBianshen?hero.gongji*2:hero.gongji);
												}else{
													enemy.setKnockout(hero.isBianshen?hero.gongji*2:hero.gongji);
												}
											}
										}
									}
								}
						}
				}
			}
		}
	}
	/**
	 * Creates each spawn type's motion from the raw type, then loads the sounds of the converted
	 * index; 3 becomes 6, and 8 becomes 1.
	 */
	public static void creatAllEnemyMotion(){
		for(int i = 0; i < map.mapData.vecType.size(); i++){
			int type = map.mapData.vecType.get(i);
			Enemy.creadEnemyMotion(type);
			type = type < 8 ? type * 2 : type * 2 - 15; // spawn index to type, as in Enemy
			for(int j = 0; j < Enemy.soundId[type].length; j++){
				Globe.sound.creat(Enemy.soundId[type][j]);
			}
		}
	}
	/**
	 * Converts the spawn type first and passes the converted index to both clearEnemyMotion() and
	 * the sound release.
	 */
	public static void clearAllEnemyMotion(){
		for(int i = 0; i < map.mapData.vecType.size(); i++){
			int type = map.mapData.vecType.get(i);
			type = type < 8 ? type * 2 : type * 2 - 15;
			Enemy.clearEnemyMotion(type);
			for(int j = 0; j < Enemy.soundId[type].length; j++){
				Globe.sound.clear(Enemy.soundId[type][j]);
			}
		}
	}
}

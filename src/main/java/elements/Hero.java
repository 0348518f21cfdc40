/*
 * Models the player character: per-character stats, a per-frame state machine, a three-hit combo,
 * two special skills for each character type and the effect animations that follow them, damage
 * intake and drawing. The animations are static Motion objects shared by every instance.
 * creatMotion has to build them before a Hero is constructed, because the constructor already
 * calls motion.setId, and clear releases them. Each tick, update reads the keys and advances
 * animations, skill effects and the stage switch. updateXY applies speedX and speedY within the
 * map and screen bounds, and draw paints effects, hero and overlays in layers. Projectiles are
 * pushed into GameScreen.vecArrow, enemies are read from GameScreen.vecEnemy, and incoming hits
 * arrive through setBeAttack.
 */
package elements;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import motion.Motion;

import screens.AskBuyScreen;
import screens.GameScreen;

/**
 * Holds one character instance. Its type (0 to 8) indexes every per-character table in this class,
 * so each table here has nine entries.
 */
public class Hero {
	public static final byte	STAGE_NORMAL	= 0;						// 正常状态
	public static final byte	STAGE_ATTACK	= 1;						// 攻击状态
	public static final byte	STAGE_ATTACKEND	= 5;						// 攻击结束
	public static final byte	STAGE_DEADING	= 6;						// 正在死亡
	public static final byte	STAGE_DEAD		= 7;						// 已经死亡
	public static final byte	STAGE_CHUIFEI	= 8;						// 击飞
	public static final byte	STAGE_BEATTACK	= 9;						// 被攻击状态
	public static final byte	STAGE_MAGIC1	= 10;						// 魔法攻击状态
	public static final byte	STAGE_MAGIC2	= 11;						// 魔法辅助状态
//============================================================================================
	public static final byte	MOTION_ID_IDLE		= 0;					// 站立动作
	public static final byte	MOTION_ID_RUN		= 1;					// 移动动作
	public static final byte	MOTION_ID_ATTACK1	= 2;					// 普通攻击
	public static final byte	MOTION_ID_ATTACK2	= 3;					// 普通攻击
	public static final byte	MOTION_ID_ATTACK3	= 4;					// 普通攻击
	public static final byte	MOTION_ID_SKILL1	= 5;					// 技能攻击
	public static final byte	MOTION_ID_SKILL2	= 6;					// 技能辅助
	public static final byte	MOTION_ID_HURT		= 7;					// 受伤动作
	public static final byte	MOTION_ID_DEAD		= 8;					// 死亡动作
	/**
	 * Chooses which branch of the switch in update runs this tick. It is changed by move, the
	 * setMagic and setAttack paths, setBeAttack, updateHp and setNormal.
	 */
	public byte					stage				= STAGE_NORMAL;			// 默认是普通站立状态
	// ============================================================================================
	public int					x					= 0;					// 世界坐标系
	/**
	 * Together with x, this is in map space; every Motion.update call adds map.x and map.y to get
	 * screen coordinates.
	 */
	public int					y					= 0;					// 世界坐标系
	public int					speedX				= 0;					// 水平方向的速度
	public int					speedY				= 0;					// 垂直方向的速度
																			// ============================================================================================
	public final int			SPEEDY				= 10;					// 上下移动的速度大小
	/**
	 * move uses SPEEDX and SPEEDY as per-tick velocities, and updateMagic2 also uses them for type
	 * 1. Only one axis is non-zero at a time, so there is no diagonal movement.
	 */
	public final int			SPEEDX				= 16;					// 左右移动的速度大小
	public int					type				= 0;					// 角色类型
	public int					w					= 0;						// 编辑器的宽度
	public int					h					= 0;						// 编辑器的高度
	/**
	 * lianjiTime is the System.currentTimeMillis stamp of the last combo hit. setLianji compares
	 * against it with a 2000 ms window.
	 */
	public long					lianjiTime			= 0;						// 连击时间
	public int					lianjishu			= 0;						// 当前连击数
	/**
	 * attackNum is the combo step counter. setAttack reduces it modulo attackNumMax to pick the
	 * animation and then increments it, so while the third swing plays it reads 3.
	 */
	public int					attackNum			= 0;
	public final int			attackNumMax		= 3;
	/**
	 * isContinu is set when OK is pressed during a swing. When the swing animation ends,
	 * updateAttack chains to the next hit if it is set.
	 */
	public boolean				isContinu			= false;
	public int					killNum				= 0;
	/**
	 * attackIdNum is bumped modulo 1024 each time an attack or skill starts, and every 4 ticks
	 * during type 0's first skill, giving each attack wave a fresh number.
	 */
	public int					attackIdNum			= 0;
	/**
	 * beAttackIdNum stores the last Enemy.attackBuffNum that damaged the hero. setBeAttack ignores
	 * further hits that carry the same number.
	 */
	public int					beAttackIdNum		= 0;
	// ============================================================================================
	public boolean				isWudi				= false;				// 攻击无敌属性
	/**
	 * wudiMagicFrm counts ticks until it equals magicWudiFrmMax / 40, and bianshenFrm counts to
	 * 500. Both are advanced in updateMagic.
	 */
	public int					wudiMagicFrm		= 0;
	public int					bianshenFrm			= 0;
	public boolean				isWudiMagic			= false;				// 永久无敌属性
	public boolean				isBianshen			= false;				// 变身状态
	public boolean				isJiaxue			= false;				// 加血状态
	public boolean				isJiamo				= false;				// 加魔状态
	public int					wudiFrm				= 0;					// 攻击无敌帧控制
	// 魔法攻击力
	public int					magicGongji1		= 0;
	/**
	 * pressedOkTime is the millisecond stamp of the latest OK press in attack mode. After 1500 ms
	 * without a press, updateAttack moves the stage to STAGE_ATTACKEND.
	 */
	public long					pressedOkTime		= 0;
	// ============================================================================================
	public int					hp					= 0;						// 当前生命值
	public int					hpMax				= 0;						// 最大生命值
	public int					nengliang			= 0;						// 当前能量值
	public int					nengliangMax		= 0;						// 最大能量值
	public int					gongji				= 0;						// 攻击力
	public int					chaonengli			= 0;						// 超能力
	public int					mingzhonglv			= 0;						// 命中率
	public int					huibilv				= 0;						// 回避率
	public int					magicWudiFrmMax		= 0;						// 魔法无敌最大帧
																					// ============================================================================================
	public int[][]				xiaohaonengliang	= new int[9][2];		// 每个角色的魔法消耗能量
	/**
	 * Base skill energy costs, one row per type: column 0 is the first skill's cost and column 1
	 * the second skill's. The constructor copies them into xiaohaonengliang, possibly reduced.
	 */
	public int[][]				xiaohaonengliangTemp= { { 5, 30 }, { 5, 15 }, { 5, 20 }, { 5, 25 }, { 5, 25 }, { 5, 20 }, { 5, 20 },
															{ 5, 25 }, { 5, 20 } };
	public int					jiguangFrm			= 0;

	// ---------------------------------------------------------------------------------------
	public static Motion		motion				= null;					// 角色的动画对象
	public static Motion		motionB				= null;					// 角色的动画对象
	public static Motion		motionBlood			= null;					// 角色的动画对象
	public static Motion[]		motionC				= new Motion[2];		// 角色的动画对象
	public static Motion[]		motionD				= new Motion[2];		// 角色的动画对象
	public static Motion[]		motionE				= new Motion[4];		// 角色的动画对象
	public static Motion		motionH				= null;					// 角色的动画对象
	public static Motion[]		motionI				= new Motion[2];		// 角色的动画对象
	public static Motion		motionJ				= null;					// 角色的动画对象
	public static Motion		motionK				= null;					// 角色的动画对象
	public static Motion		motionL				= null;					// 角色的动画对象
	/**
	 * Together with motionEnumH, this gives a 6 by 3 grid of 18 cells for motionM. Cell i sits in
	 * column i % 6 and row i / 6.
	 */
	public static int			motionEnumW			= 6;					// motionM 排列的列数
	public static int			motionEnumH			= 3;					// motionM 排列的行数
	/**
	 * These are type 5's second-skill effects, one per grid cell, centred across the screen width
	 * and the band from GameScreen.START_Y of height GameScreen.MOVE_H.
	 */
	public static Motion[]		motionM				= new Motion[motionEnumW * motionEnumH];				// 角色的动画对象
	public static Motion		motionWudi			= null;					// 角色的动画对象
	public static Motion		motionBianshen		= null;					// 角色的动画对象
	public static Motion		motionJiaxue		= null;					// 角色的动画对象
	public static Motion		motionJiamo			= null;					// 加魔状态动画
	// ============================================================================================
	public static int			lianjiMax			= 0;					// 总连击
	// 攻击范围
	public static int			attackW				= 160;
	/**
	 * attackW and attackH are the full width and height of the box centred on each enemy that
	 * isColliedContinu tests against. The constructor overwrites attackW per type.
	 */
	public static int			attackH				= 50;
	// ============================================================================================
	public int[][]				motionExy			= new int[4][2];
	public int[][]				motionCxy			= new int[2][2];
	// ============================================================================================
	public boolean				isShowMagic02		= false;
	// ============================================================================================
	public boolean				isShowMagic22		= false;
	// ============================================================================================
	public boolean				isShowMagic32		= false;
	public boolean				magic32StartMove	= false;
	public int					magic32X1			= 0;
	public int					magic32X2			= 0;
	// ============================================================================================
	public boolean				isShowMagic42		= false;
	// ============================================================================================
	public boolean				isShowMagic51		= false;
	public int					magic51X			= 0;
	public int					stopTime			= 0;
	// ============================================================================================
	public boolean				isShowMagic52		= false;
	public int					addMagicArrowFrm	= 0;
	// ============================================================================================
	public boolean				isShowMagic61		= false;
	public int					magic61X			= 0;
	// ============================================================================================
	public boolean				isShowMagic62		= false;
	public int					magic62X1			= 0;
	public int					magic62X2			= 0;
	// ============================================================================================
	public boolean				isShowMagic81		= false;
	public int					magic81X			= 0;
	// ============================================================================================
	public boolean				isShowMagic82		= false;
	public int					magic82X			= 0;
	public int					moveNum				= 0;
	// ============================================================================================
	public static Image			imgShow				= null;					// 魔法闪动屏幕效果
	public boolean				isShowMagic			= false;				// 是否显示魔法
	public int					showMagicFrm		= 0;					// 显示魔法帧数
	// ============================================================================================
	public static boolean		isBuyFroKeyOk		= false;
	// ************************************************************************************
	// 声音列表
	public static int			soundId[][]			=	{
			{
					R.raw.sfx_sweet_attack1,		// 普通攻击1声音
					R.raw.sfx_sweet_attack2,		// 普通攻击2声音
					R.raw.sfx_sweet_impact,			// 进入技能攻击声音
					R.raw.sfx_sweet_shield,			// 进入技能攻击声音
					R.raw.sfx_sweet_hit,			// 技能攻击打击声音
					R.raw.sfx_sweet_dialog,			// 对话框弹出声音
					R.raw.sfx_sweet_hurt,			// 受伤声音
					R.raw.sfx_sweet_death,			// 死亡声音
			},
			{
					R.raw.sfx_happy_attack1,		// 普通攻击1声音
					R.raw.sfx_happy_attack2,		// 普通攻击2声音
					R.raw.sfx_happy_iconpunch,		// 进入技能攻击声音
					R.raw.sfx_happy_typhoon,		// 进入技能攻击声音
					R.raw.sfx_happy_hit,			// 技能攻击打击声音
					R.raw.sfx_happy_dialog,			// 对话框弹出声音
					R.raw.sfx_happy_hurt,			// 受伤声音
					R.raw.sfx_happy_death,			// 死亡声音
			},
			{
					R.raw.sfx_careless_attack1,		// 普通攻击1声音
					R.raw.sfx_careless_attack2,		// 普通攻击2声音
					R.raw.sfx_careless_missile1,	// 进入技能攻击声音
					R.raw.sfx_careless_missile2,	// 进入技能攻击声音
					R.raw.sfx_careless_hit,			// 技能攻击打击声音
					R.raw.sfx_careless_dialog,		// 对话框弹出声音
					R.raw.sfx_careless_hurt,		// 受伤声音
					R.raw.sfx_careless_death,		// 死亡声音
			},
			{
					R.raw.sfx_smart_attack1,		// 普通攻击1声音
					R.raw.sfx_smart_attack2,		// 普通攻击2声音
					R.raw.sfx_smart_drill,			// 进入技能攻击声音
					R.raw.sfx_smart_chain,			// 进入技能攻击声音
					R.raw.sfx_smart_hit,			// 技能攻击打击声音
					R.raw.sfx_smart_dialog,			// 对话框弹出声音
					R.raw.sfx_smart_hurt,			// 受伤声音
					R.raw.sfx_smart_death,			// 死亡声音
			},
			{
					R.raw.sfx_careful_attack1,		// 普通攻击1声音
					R.raw.sfx_careful_attack2,		// 普通攻击2声音
					R.raw.sfx_careful_beam,			// 进入技能攻击声音
					R.raw.sfx_careful_kalosword,	// 进入技能攻击声音
					R.raw.sfx_careful_hit,			// 技能攻击打击声音
					R.raw.sfx_smart_dialog,			// 对话框弹出声音
					R.raw.sfx_careful_hurt,			// 受伤声音
					R.raw.sfx_careful_death,		// 死亡声音
			},
	};

	/**
	 * The world the hero moves in. Its x and y are the scroll offsets added to map coordinates to
	 * get screen coordinates, and mapData bounds movement in updateXY.
	 */
	Map							map;

	// ******************************************************************************
	/**
	 * 构造函数
	 */
	public Hero(int x, int y, Map map, int type) {
		// The shared static motion must already exist here, because motion.setId is called below.
		// creatMotion(type) has to run before this constructor.
		this.x = x;
		this.y = y;
		this.map = map;
		this.type = type;
		// attackW is static, so constructing a hero changes the collision width for all code
		// reading Hero.attackW. For type 0 it is 250, meaning 125 on each side of an enemy.
		attackW = new int[] { 250, 200, 350, 250, 200, 250, 250, 400, 250 }[type];
		// 初始化动画标识
		motion.setId(MOTION_ID_IDLE, -1);
		// 初始化状态
		stage = STAGE_NORMAL;
		// 清除攻击次数
		attackNum = 0;
		// 杀敌个数
		killNum = 0;
		// 角色显示wh
		int[][] tempWH = { { 55, 80 }, { 55, 80 }, { 55, 80 }, { 55, 80 }, { 55, 80 }, { 55, 80 }, { 55, 80 }, { 55, 80 }, { 55, 80 } };
		// Every row of tempWH holds 55 by 80, so w and h are the same for every type.
		this.w = tempWH[type][0];
		this.h = tempWH[type][1];

		wudiFrm = 0;
		isShowMagic02 = false;

		// Outside the tutorial the hero starts with timed invulnerability. 3000 / 40 gives 75
		// ticks before updateMagic clears it.
		if (!Globe.isStudy) { isWudiMagic = true; }
		magicWudiFrmMax = 3000;

		// setProperty must run before the cost loop, and both must run before any skill is cast.
		// initPro then clears leftover skill effects, which share state with other heroes through
		// the static motions.
		setProperty(type);
		initPro();

		for (int i = 0; i < xiaohaonengliang.length; i++) {
			// When savePicture[3] is set, each cost is cut by a tenth, but by at least 1. For {5,
			// 30}: 5 / 10 = 0, so 1 is used, giving 4; 30 / 10 = 3, giving 27.
			int temp1 = ((xiaohaonengliangTemp[i][0] / 10) <= 0) ? 1 : (xiaohaonengliangTemp[i][0] / 10);
			int temp2 = ((xiaohaonengliangTemp[i][1] / 10) <= 0) ? 1 : (xiaohaonengliangTemp[i][1] / 10);
			if (Globe.savePicture[3] == 1) {
				xiaohaonengliang[i][0] = xiaohaonengliangTemp[i][0] - temp1;
				xiaohaonengliang[i][1] = xiaohaonengliangTemp[i][1] - temp2;
			} else {
				xiaohaonengliang[i][0] = xiaohaonengliangTemp[i][0];
				xiaohaonengliang[i][1] = xiaohaonengliangTemp[i][1];
			}
			System.out.println(xiaohaonengliang[i][0] + "|" + xiaohaonengliang[i][1]);
		}

		// 不显示魔法效果
		isShowMagic = false;
		showMagicFrm = 0;
	}

	/**
	 * Resets every skill-effect flag and its moving positions. Without this, a projectile from an
	 * earlier hero or round would keep updating and drawing.
	 */
	public void initPro() {
		this.isShowMagic02 = false;
		this.isShowMagic22 = false;
		this.isShowMagic32 = false;
		magic32StartMove = false;
		magic32X1 = 0;
		magic32X2 = 0;

		isShowMagic42 = false;

		isShowMagic51 = false;
		magic51X = 0;
		stopTime = 0;

		isShowMagic52 = false;
		addMagicArrowFrm = 0;

		isShowMagic61 = false;
		magic61X = 0;

		isShowMagic62 = false;
		magic62X1 = 0;
		magic62X2 = 0;

		isShowMagic81 = false;
		magic81X = 0;

		isShowMagic82 = false;
		magic82X = 0;
		moveNum = 0;
	}

	/**
	 * Adds energy but never above nengliangMax. A negative num is not clamped at zero.
	 */
	public void addNengliang(int num) {
		nengliang += num;
		if (nengliang > nengliangMax) {
			nengliang = nengliangMax;
		}
	}

	/**
	 * Returns the hero to idle with full health and restarts the 75-tick spawn invulnerability. hp
	 * comes straight from the base table for the type; energy and the other stats are left as they
	 * are.
	 */
	public void resetHero() {
		// 初始化动画标识
		motion.setId(MOTION_ID_IDLE, -1);
		// 初始化状态
		stage = STAGE_NORMAL;
		// 清除攻击次数
		attackNum = 0;
		isShowMagic02 = false;

		// The same base health table as in setProperty, indexed by type.
		this.hp = new int[] { 80, 80, 50, 60, 80, 90, 80, 70, 90 }[type];
		this.hpMax = hp;
		isWudiMagic = true;
		magicWudiFrmMax = 3000;
	}

	/**
	 * Derives the combat stats for a type from fixed tables. Flags in Globe.savePicture raise some
	 * of them by 10 or 15 percent, using integer arithmetic.
	 */
	public void setProperty(int type) {
		int i = new int[] { 80, 80, 50, 60, 80, 90, 80, 70, 90 }[type];
		// Example: type 2 has a base of 50; with savePicture[4] set this gives 110 * 50 / 100 =
		// 55, otherwise 50.
		this.hp = ((Globe.savePicture[4] == 1) ? 110 : 100) * i / 100;
		this.hpMax = hp;
		// The multiplication happens before the division, so type 0 with savePicture[5] set gets
		// 50 * 110 / 100 = 55. Maximum energy equals this starting value.
		this.nengliang = new int[] { 50, 40, 30, 70, 40, 50, 55, 60, 45 }[type] * ((Globe.savePicture[5] == 1) ? 110 : 100) / 100;
		this.nengliangMax = nengliang;
		this.gongji = new int[] { 50, 100, 60, 50, 75, 90, 80, 65, 100 }[type];
		i = new int[] { 60, 65, 50, 100, 75, 55, 70, 85, 65 }[type];
		this.chaonengli = ((Globe.savePicture[2] == 1) ? 115 : 100) * i / 100;
		i = new int[] { 70, 80, 100, 85, 85, 75, 85, 95, 85 }[type];
		this.mingzhonglv = ((Globe.savePicture[0] == 1) ? 115 : 100) * i / 100;
		this.huibilv = new int[] { 10, 15, 15, 10, 25, 10, 25, 20, 10 }[type] * ((Globe.savePicture[1] == 1) ? 115 : 100) / 100;
	}

	public void setWudiMagic() {
		wudiMagicFrm = 0;
		isWudiMagic = true;
		// 20000 / 40 gives 500 ticks of invulnerability in updateMagic, compared with 75 from the
		// constructor and resetHero.
		magicWudiFrmMax = 20 * 1000;
	}

	/**
	 * Starts the 500-tick state in which the arrows from setAttack and type 7's third hit carry
	 * double gongji.
	 */
	public void setBianshen() {
		bianshenFrm = 0;
		isBianshen = true;
	}

	/**
	 * Heals, clamped to hpMax, then plays the heal overlay and forces the hero to idle. The idle
	 * switch cancels any attack or skill in progress.
	 */
	public void setJiaxue(int num) {
		hp += num;
		if (hp > hpMax) {
			hp = hpMax;
		}
		isJiaxue = true;
		motionJiaxue.setId(0, 4);
		this.setNormal();
	}

	/**
	 * Like setJiaxue, this restores energy up to the maximum with an overlay, but it leaves the
	 * current stage alone.
	 */
	public void setJiamo(int num) {
		nengliang += num;
		if (nengliang > nengliangMax) {
			nengliang = nengliangMax;
		}
		isJiamo = true;
		motionJiamo.setId(0, 4);
	}

	/**
	 * Ticks the four timed overlays, each of which follows the hero. Invulnerability and
	 * transformation end by frame count, and the heal and energy overlays end when their animation
	 * reports isEnd.
	 */
	public void updateMagic() {
		if (isWudiMagic) {
			motionWudi.update(x + map.x, y + map.y);
			wudiMagicFrm++;
			// The test is equality, so it ends after exactly magicWudiFrmMax / 40 ticks.
			// setWudiMagic resets the counter, which extends the effect.
			if (wudiMagicFrm == magicWudiFrmMax / 40) {
				wudiMagicFrm = 0;
				isWudiMagic = false;
			}
		}
		if (isBianshen) {
			motionBianshen.update(x + map.x, y + map.y);
			bianshenFrm++;
			// 500 ticks of transformation.
			if (bianshenFrm == 500) {
				bianshenFrm = 0;
				isBianshen = false;
			}
		}
		if (isJiaxue) {
			motionJiaxue.update(x + map.x, y + map.y);
			if (motionJiaxue.isEnd()) {
				isJiaxue = false;
			}
		}
		if (isJiamo) {
			motionJiamo.update(x + map.x, y + map.y);
			if (motionJiamo.isEnd()) {
				isJiamo = false;
			}
		}
	}

	/**
	 * The main tick for the hero: animation, the type 7 third-hit arrows, tutorial gating, the
	 * skill flash timer, overlays, each active skill effect, and finally the stage switch. The
	 * order matters because dialogs return before any input is read.
	 */
	public void update() {
		// In tutorial step 5 with the dialog shown, the hero is frozen without even advancing its
		// animation.
		if (GameScreen.isShow && GameScreen.studyIndex == 5) {
			speedX = 0;
			speedY = 0;
			return;
		} else {
			motion.update(x + map.x, y + map.y);
		}
		// setAttack increments attackNum after starting a swing, so 3 here means the third swing
		// of the combo is playing. For type 7, that swing fires its two arrows from animation
		// frame 6, using rows 2 and 3 of the offset table.
		if (type == 7 && attackNum == 3) {
			System.out.println("motion.getCurrentFrame():" + motion.getCurrentFrame());
			int[][] tempXY = { { 60, -35 }, { 60, -35 }, { 70, -35 }, { 30, -35 } };
			// This fires on every tick the animation reports frame 6.
			if (motion.getCurrentFrame() == 6) {
				GameScreen.vecArrow.addElement(new Arrow((x + ((motion.getSpriteOrientation() == 1) ? -tempXY[2][0] : tempXY[2][0])),
						y + tempXY[2][1], (motion.getSpriteOrientation() == 1) ? -15 : 15, 4,
								(isBianshen ? gongji * 2 : gongji), map));
				GameScreen.vecArrow.addElement(new Arrow((x + ((motion.getSpriteOrientation() == 1) ? -tempXY[3][0] : tempXY[3][0])),
						y + tempXY[3][1], (motion.getSpriteOrientation() == 1) ? -15 : 15, 4,
								(isBianshen ? gongji * 2 : gongji), map));
			}
		}
		// 是否正在显示学习对话框
		if (GameScreen.isShow) {
			speedX = 0;
			speedY = 0;
			// 如果是在超能力教学界面的话
			if (GameScreen.studyIndex == 5) {
				// 这里不做任何动作
			} else {
				// Any other tutorial dialog drops the hero back to idle, cancelling attacks or
				// skills.
				setNormal();
			}
			return;
		}

		if (isShowMagic) {
			// ************************************************
			showMagicFrm++;
			// The full-screen skill flash lasts 30 ticks; draw uses showMagicFrm to slide the
			// image in and out.
			if (showMagicFrm == 30) {
				showMagicFrm = 0;
				isShowMagic = false;
			}
		}

		// ******************************************************************************
		updateMagic();

		// motionB is only created for type 0. It is updated each tick it exists, 5 pixels above
		// the hero.
		if (motionB != null) {
			motionB.update(x + map.x, y + map.y - 5);
		}
		if (isShowMagic22) {
			if (motionC[0] != null) {
				motionC[0].update(motionCxy[0][0] + map.x, motionCxy[0][1] + map.y);
			}
			if (motionC[1] != null) {
				motionC[1].update(motionCxy[1][0] + map.x, motionCxy[1][1] + map.y);
			}
			// Type 2's second skill: at frame 8 of the effect a sound plays and Map.setDou is
			// called. At frame 12 every enemy in GameScreen.vecEnemy takes magicGongji1 damage,
			// which setMagic2 sets to 420 for this type.
			if (motionC[0].getCurrentFrame() == 12) {
				for (int i = 0; i < GameScreen.vecEnemy.size(); i++) {
					Enemy e = GameScreen.vecEnemy.get(i);
					e.setBeAttack(magicGongji1);
				}
			} else if (motionC[0].getCurrentFrame() == 8) {
				// 开始第二波攻击
				Globe.sound.play(R.raw.sfx_careless_explosion2, 1);
				Map.setDou();
			}
		}
		if (isShowMagic32) {
			// After type 3's skill animation ends, updateMagic2 sets magic32StartMove. The two
			// effects then split apart by 20 each per tick and stop when the first one's animation
			// ends.
			if (magic32StartMove) {
				magic32X1 -= 20;
				magic32X2 += 20;
			}
			if (motionD[0] != null) {
				motionD[0].update(magic32X1 + map.x, y + map.y);
			}
			if (motionD[1] != null) {
				motionD[1].update(magic32X2 + map.x, y + map.y);
			}
			if (motionD[0].isEnd()) {
				isShowMagic32 = false;
				magic32StartMove = false;
			}
		}
		// Type 4's four markers stay where updateMagic2 placed them in map space. Map.setDou is
		// called on frame 7 of each marker.
		if (isShowMagic42) {
			for (int i = 0; i < motionE.length; i++) {
				if (motionE[i] != null) {
					motionE[i].update(motionExy[i][0] + map.x, motionExy[i][1] + map.y);
					if (motionE[i].getCurrentFrame() == 7) {
						Map.setDou();
					}
				}
			}
		}
		// While type 0's shield effect plays, isWudi blocks damage in setBeAttack and plays a
		// guard sound. Both end together when motionB finishes.
		if (isShowMagic02) {
			isWudi = true;
			if (motionB.isEnd()) {
				isWudi = false;
				isShowMagic02 = false;
			}
		}
		// The type 2 effect ends when either of its two animations finishes. That also resets the
		// combo counter and returns the hero to idle.
		if (isShowMagic22) {
			if (motionC[0].isEnd() || motionC[1].isEnd()) {
				isShowMagic22 = false;
				attackNum = 0;
				setNormal();
			}
		}
		if (isShowMagic42) {
			if (motionE[0].isEnd()) {
				isShowMagic42 = false;
				setNormal();
			}
		}
		// Type 5's first skill projectile waits 10 ticks, then travels 20 per tick in the facing
		// direction. It is dropped once its screen x passes SW + 50 or goes below -50.
		if (isShowMagic51) {
			stopTime++;
			// stopTime keeps counting after 10; only the threshold matters.
			if (stopTime >= 10) {
				magic51X += (motionL.getSpriteOrientation() == 1 ? -20 : 20);
			}
			motionL.update(magic51X + map.x, y + map.y);
			if ((magic51X + map.x > (Globe.SW + 50)) || (magic51X + map.x < (-50))) {
				isShowMagic51 = false;
			}
		}
		// Only the cells whose animation has started are updated. They are re-centred in their
		// grid cell each tick, in screen coordinates with no map offset.
		if (isShowMagic52) {
			for (int i = 0; i < motionM.length; i++) {
				if (motionM[i].isStart) {
					// For example, cell 8 is column 2, row 1: its x is SW / 12 + 2 * SW / 6, and
					// its y is START_Y + MOVE_H / 6 + MOVE_H / 3.
					motionM[i].update((Globe.SW / (motionEnumW * 2)) + (i % motionEnumW) * Globe.SW / motionEnumW, (GameScreen.MOVE_H / (motionEnumH * 2)) + GameScreen.START_Y
							+ (i / motionEnumW) * GameScreen.MOVE_H / motionEnumH);
				}
			}
		}
		// Type 6's first projectile travels 20 per tick in the current facing of the hero's own
		// motion, not its own, and is removed at the same off-screen margins of 50.
		if (isShowMagic61) {
			speedY = 0;
			magic61X += (motion.getSpriteOrientation() == 1 ? -20 : 20);
			motionH.update(magic61X + map.x, y + map.y);
			if ((magic61X + map.x > (Globe.SW + 50)) || (magic61X + map.x < (-50))) {
				isShowMagic61 = false;
			}
		}
		// Type 6's second skill sends two projectiles in opposite directions from the hero. The
		// effect ends only when both are off screen.
		if (isShowMagic62) {
			speedY = 0;
			magic62X1 -= 20;
			magic62X2 += 20;
			motionI[0].update(magic62X1 + map.x, y + map.y);
			motionI[1].update(magic62X2 + map.x, y + map.y);
			if ((magic62X1 + map.x > (Globe.SW + 50)) || (magic62X1 + map.x < (-50))) {
				if ((magic62X2 + map.x > (Globe.SW + 50)) || (magic62X2 + map.x < (-50))) {
					isShowMagic62 = false;
				}
			}
		}
		// Type 8's first projectile moves 15 per tick in its own facing and is removed 50 pixels
		// beyond either screen edge.
		if (isShowMagic81) {
			magic81X += (motionJ.getSpriteOrientation() == 1 ? -15 : 15);
			motionJ.update(magic81X + map.x, y + map.y);
			if ((magic81X + map.x > (Globe.SW + 50)) || (magic81X + map.x < (-50))) {
				isShowMagic81 = false;
			}
		}
		// Type 8's second skill runs in two phases. Animation id 0 plays once, then id 1 moves 40
		// per tick. The first time it passes 200 beyond a screen edge it turns around, bumps
		// moveNum and starts a new attack id so it can hit again. The second time, it ends.
		if (isShowMagic82) {
			if (motionK.getCurrentId() == 1) {
				magic82X += (motionK.getSpriteOrientation() == 1 ? -40 : 40);
				if (moveNum == 0) {
					if ((magic82X + map.x > (Globe.SW + 200)) || (magic82X + map.x < (-200))) {
						motionK.setWay(motionK.getSpriteOrientation() == 1 ? (byte) 0
								: (byte) 1);
						moveNum++;
						attackIdNum++;
					}
				} else {
					if ((magic82X + map.x > (Globe.SW + 200)) || (magic82X + map.x < (-200))) {
						isShowMagic82 = false;
					}
				}
			} else {
				if (motionK.isEnd()) {
					motionK.setId(1, -1);
				}
			}
			motionK.update(magic82X + map.x, y + map.y);
		}

		// Dialogs and Map.STAGE_LA stop the state machine before keys are read, while the effects
		// above keep animating.
		if (GameScreen.isDialog || Map.stage == Map.STAGE_LA) { return; }
		switch (stage) {
			case STAGE_NORMAL:// 正常状态
				// 移动
				move();
				break;
			case STAGE_ATTACK:
				// 检测键盘输入不同状态，会有不同效果的攻击
				updateAttack();
				break;
			case STAGE_ATTACKEND:
				updateAttackEnd();
				break;
			case STAGE_DEADING:
				updateDeading();
				break;
			case STAGE_DEAD:
				updateDead();
				break;
			case STAGE_BEATTACK:
				updateBeAttack();
				break;
			case STAGE_MAGIC1:
				updateMagic1();
				break;
			case STAGE_MAGIC2:
				updateMagic2();
				break;
		}
		// Type 4's arrows exist only for its first skill. Outside that stage the whole shared
		// arrow list is emptied, including arrows from other sources.
		if (type == 4) {
			// 小欣只在魔法1期间保留箭
			if (stage != STAGE_MAGIC1) {
				GameScreen.vecArrow.removeAllElements();
			}
		}
	}

	/**
	 * Runs each tick of the first skill, with a separate branch per type. Most branches spawn
	 * their projectile when the skill animation reaches a given frame. The stage returns to idle
	 * when the skill animation ends.
	 */
	public void updateMagic1() {
		// Type 0 counts jiguangFrm modulo 10240 and starts a new attack id every 4 ticks, so
		// enemies in the beam can be hit repeatedly.
		if (type == 0) {
			jiguangFrm++;
			jiguangFrm %= (1024 * 10);
			// *******************************************
			if (jiguangFrm % 4 == 0) {
				attackIdNum++;
				attackIdNum %= 1024;
			}
		} else if (type == 1) {
			if (motion.getCurrentFrame() == 15) {
				Map.setDou();
			}
		} else if (type == 2) {
			if (motion.getCurrentFrame() == 17) {
				Map.setDou();
			} else if (motion.getCurrentFrame() == 15) {
				Globe.sound.play(R.raw.sfx_careless_explosion1, 1);
			}
		} else if (type == 3) {
			// Types 3 and 7 dash at 25 per tick in the facing direction for the whole skill.
			// updateXY still applies the bounds.
			speedX = ((motion.getSpriteOrientation() == 1) ? -25 : 25);
		} else if (type == 4) {
			// Type 4 renews its attack id every tick, which lets its arrows hit on each tick.
			attackIdNum++;
			attackIdNum %= 1024;
			if (motion.getCurrentFrame() == 3) {
				// Arrows are spaced 141 apart from 150 in front of the hero to the screen edge
				// ahead. Facing left at screen x 300: 300 / 141 + 1 = 3 arrows, at x - 150, x -
				// 291 and x - 432.
				int arrowSpacing = 141;
				for (int arrowIndex = 0; arrowIndex < ((motion.getSpriteOrientation() == 1) ? ((x + map.x) / arrowSpacing + 1)
						: ((Globe.SW - (x + map.x)) / arrowSpacing + 1)); arrowIndex++) {
					GameScreen.vecArrow.addElement(new Arrow(

					(x + ((motion.getSpriteOrientation() == 1) ? (-arrowIndex * arrowSpacing) : (+arrowIndex * arrowSpacing))
							+ ((motion.getSpriteOrientation() == 1) ? (-150) : (+150))),
							y - 65, 0, 3, 20, map));
				}
			}
		} else if (type == 5) {
			if (motion.getCurrentFrame() == 1) {
				isShowMagic51 = true;
				stopTime = 0;
				// Each projectile starts 20 pixels ahead of the hero on the facing side. It is
				// updated once right away so it has a screen position before the first draw.
				magic51X = (motion.getSpriteOrientation() == 1 ? x - 20 : x + 20);
				motionL.setId(0, -1);
				motionL.setWay(motion.getSpriteOrientation());
				motionL.update(magic51X + map.x, y + map.y);
			}
		} else if (type == 6) {
			// Type 6 cannot move vertically during its skill; horizontal speed is kept.
			speedY = 0;
			if (motion.getCurrentFrame() == 1) {
				Map.setDou();
				isShowMagic61 = true;
				magic61X = (motion.getSpriteOrientation() == 1 ? x - 20 : x + 20);
				motionH.setId(0, -1);
				// 设置一个初始坐标
				motionH.update(magic61X + map.x, y + map.y);
			}
		} else if (type == 7) {
			speedX = ((motion.getSpriteOrientation() == 1) ? -25 : 25);
		} else if (type == 8) {
			if (motion.getCurrentFrame() == 1) {
				isShowMagic81 = true;
				magic81X = (motion.getSpriteOrientation() == 1 ? x - 20 : x + 20);
				motionJ.setId(0, -1);
				motionJ.update(magic81X + map.x, y + map.y);
				motionJ.setWay(motion.getSpriteOrientation());
			}
		}

		// Type 4 clears its arrow list here so none outlive the skill.
		if (motion.isEnd()) {
			if (type == 4) {
				GameScreen.vecArrow.removeAllElements();
			}
			setNormal();
		}
	}

	/**
	 * Runs each tick of the second skill. Type 0 never enters this stage, because its skill runs
	 * entirely from setMagic2.
	 */
	public void updateMagic2() {
		// Type 1 can steer during its second skill with the same single-axis rules as move, until
		// the animation ends.
		if (type == 1) {
			if (GameCanvas.iskeyPressed(Globe.M_KEY_UP)) {
				speedX = 0;
				speedY = -SPEEDY;
			} else if (GameCanvas.iskeyPressed(Globe.M_KEY_DOWN)) {
				speedX = 0;
				speedY = SPEEDY;
			} else if (GameCanvas.iskeyPressed(Globe.M_KEY_LEFT)) {
				speedX = -SPEEDX;
				speedY = 0;
			} else if (GameCanvas.iskeyPressed(Globe.M_KEY_RIGHT)) {
				speedX = SPEEDX;
				speedY = 0;
			} else {
				speedX = 0;
				speedY = 0;
			}
			if (motion.isEnd()) {
				setNormal();
			}
		} else if (type == 2) {
			// Type 2's effect only starts after the cast animation ends. The isShowMagic22 guard
			// prevents restarting it if this branch runs again.
			if (motion.isEnd()) {
				setNormal();
				if (isShowMagic22 == false) {
					isShowMagic22 = true;
					motionC[0].setId(0, 1);
					motionC[1].setId(0, 1);
					// The two strikes are placed at a quarter and three quarters of the screen
					// width converted to map x. Their y is 560 plus a random offset.
					motionCxy[0][0] = -map.x + Globe.SW / 4;
					motionCxy[0][1] = Globe.getRandom(40) + 560;
					motionCxy[1][0] = -map.x + Globe.SW / 2 + Globe.SW / 4;
					motionCxy[1][1] = Globe.getRandom(40) + 560;
				}
			}
		} else if (type == 3) {
			if (motion.isEnd()) {
				// Type 3's two effects, started in setMagic2, begin to split apart only once the
				// cast animation ends.
				magic32StartMove = true;
				Map.setDou();
				setNormal();
			}
		} else if (type == 4) {
			// When the cast ends, type 4's four markers start once, but their positions are
			// recomputed on every tick this branch runs.
			if (motion.isEnd()) {
				if (isShowMagic42 == false) {
					isShowMagic42 = true;
					for (int i = 0; i < motionE.length; i++) {
						motionE[i].setId(0, 1);
					}
				}

				// Each marker sits 50 away from an enemy on the side facing the hero and is turned
				// toward that enemy.
				int offsetX = 50;
				for (int i = 0; i < motionExy.length; i++) {
					// 感叹号效果
					if (GameScreen.vecEnemy.size() > 0) {
						// i % size cycles through enemies: with two enemies, markers 0 and 2 go to
						// the first and markers 1 and 3 to the second.
						Enemy e = GameScreen.vecEnemy.get(i % GameScreen.vecEnemy.size());
						motionExy[i][0] = ((e.x > x) ? e.x - offsetX : e.x + offsetX);
						motionExy[i][1] = e.y;
						motionE[i].setWay(((e.x > motionExy[i][0]) ? (byte) 0 : (byte) 1));
					} else {
						// With no enemies, the markers form a 2 by 2 square around the hero: i = 0
						// goes to (x - 50, y - 25), 1 to (x + 50, y - 25), 2 to (x - 50, y + 25),
						// and 3 to (x + 50, y + 25).
						motionExy[i][0] = x - offsetX + i % 2 * 2 * offsetX;
						motionExy[i][1] = y - 25 + i / 2 * offsetX;
						motionE[i].setWay(((i % 2 == 1) ? (byte) 0 : (byte) 1));
					}

					motionE[i].update(motionExy[i][0] + map.x, motionExy[i][1] + map.y);
				}

			}
		} else if (type == 5) {
			// Type 5: the counter resets whenever the cast is on frame 1, so the spawn schedule
			// below restarts from there.
			if (motion.getCurrentFrame() == 1) {
				isShowMagic52 = true;
				addMagicArrowFrm = 0;
			}
			addMagicArrowFrm++;
			// On counts 1 to 5, up to five random grid cells are started per tick, skipping cells
			// already playing. Count 6 does nothing, and count 7 starts every cell still idle, so
			// the whole grid fills.
			if (addMagicArrowFrm < 6) {
				for (int j = 0; j < 5; j++) {
					int tempRand = Globe.getRandom(motionEnumW * motionEnumH);
					if (motionM[tempRand].isStart == false) {
						motionM[tempRand].setId(0, 1);
						motionM[tempRand].update((Globe.SW / (motionEnumW * 2)) + (tempRand % motionEnumW) * Globe.SW / motionEnumW,
								(GameScreen.MOVE_H / (motionEnumH * 2)) + GameScreen.START_Y + (tempRand / motionEnumW) * GameScreen.MOVE_H / motionEnumH);
					}
				}
			} else {
				if (addMagicArrowFrm == 7) {
					for (int i = 0; i < motionM.length; i++) {
						if (motionM[i].isStart == false) {
							motionM[i].setId(0, 1);
							motionM[i].update((Globe.SW / (motionEnumW * 2)) + (i % motionEnumW) * Globe.SW / motionEnumW, (GameScreen.MOVE_H / (motionEnumH * 2)) + GameScreen.START_Y
									+ (i / motionEnumW) * GameScreen.MOVE_H / motionEnumH);
						}
					}
				}
			}
			if (motion.isEnd()) {
				setNormal();
			}
		} else if (type == 6) {
			// Type 6 launches both projectiles on frame 1, 20 pixels to each side of the hero.
			// update then moves them.
			speedY = 0;
			if (motion.getCurrentFrame() == 1) {
				Map.setDou();
				isShowMagic62 = true;
				magic62X1 = x - 20;
				magic62X2 = x + 20;
				motionI[0].setId(0, -1);
				motionI[1].setId(0, -1);
			}
			if (motion.isEnd()) {
				setNormal();
			}
		} else if (type == 7) {
			if (motion.isEnd()) {
				setNormal();
			}
		} else if (type == 8) {
			if (motion.getCurrentFrame() == 1) {
				isShowMagic82 = true;
				moveNum = 0;
				// Type 8's projectile starts 20 ahead of the hero, facing the same way. Its phase
				// switching is handled in update.
				magic82X = (motion.getSpriteOrientation() == 1 ? x - 20 : x + 20);
				motionK.setId(0, 1);
				motionK.setWay(motion.getSpriteOrientation());
				motionK.update(magic82X + map.x, y + map.y);
			}
			if (motion.isEnd()) {
				setNormal();
			}
		}
	}

	/**
	 * Input for the idle stage. The keys are checked in a fixed priority order (up, down, left,
	 * right, OK, key 1), so only one acts per tick. With no key held, the hero drops back to idle
	 * and stops.
	 */
	public void move() {
		// Vertical moves leave the facing unchanged; only left and right call setWay, where 1
		// faces left and 0 faces right.
		if (GameCanvas.iskeyPressed(Globe.M_KEY_UP)) {
			speedX = 0;
			speedY = -SPEEDY;
			setMoveMotion();
		} else if (GameCanvas.iskeyPressed(Globe.M_KEY_DOWN)) {
			speedX = 0;
			speedY = SPEEDY;
			setMoveMotion();
		} else if (GameCanvas.iskeyPressed(Globe.M_KEY_LEFT)) {
			speedX = -SPEEDX;
			speedY = 0;
			motion.setWay((byte) 1);
			setMoveMotion();
		} else if (GameCanvas.iskeyPressed(Globe.M_KEY_RIGHT)) {
			speedX = SPEEDX;
			speedY = 0;
			motion.setWay((byte) 0);
			setMoveMotion();
		} else if (GameCanvas.iskeyPressed(Globe.M_KEY_OK)) {
			// OK starts a fresh combo from step 0. keyReset consumes the press so updateAttack
			// does not see it on the next tick.
			speedY = 0;
			speedX = 0;
			attackNum = 0;
			stage = STAGE_ATTACK;
			pressedOkTime = System.currentTimeMillis();
			setAttack();
			GameCanvas.keyReset();
		} else if (GameCanvas.iskeyPressed(Globe.M_KEY_1)) {
			// 如果是在新手教学中
			if (Globe.isStudy && GameScreen.studyIndex < 4) {

			} else {
				// Infinite energy casts the second skill for free.
				if (Globe.isInfiniteNengliang) {
					setMagic2();
				} else if (nengliang == nengliangMax) {
					// The second skill needs a completely full bar. Type 0 at maximum 50 with a
					// cost of 30 is left with 20. During the tutorial nothing is deducted.
					setMagic2();
					if (Globe.isStudy) { } else {
						nengliang -= xiaohaonengliang[type][1];
					}
				} else if (nengliang >= xiaohaonengliang[type][0]) {
					// Otherwise, the first skill needs at least its column 0 cost. If even that is
					// not met, a purchase prompt (code 13) opens and isBuyFroKeyOk records that it
					// came from this key.
					setMagic1();
					if (Globe.isStudy) { } else {
						nengliang -= xiaohaonengliang[type][0];
					}
				} else {
					// 弹出充值对话框
					isBuyFroKeyOk = true;
					GameCanvas.addScreen(new AskBuyScreen(Globe.SCREEN_ID_ASKBUY, 13));
				}
				speedX = 0;
				speedY = 0;
			}
			GameCanvas.keyReset();
		} else {
			// Only the run animation is switched back to idle. Other animations are left to
			// finish.
			if (motion.getId() == MOTION_ID_RUN) {
				motion.setId(MOTION_ID_IDLE, -1);
			}
			stage = STAGE_NORMAL;
			speedX = 0;
			speedY = 0;
		}
	}

	/**
	 * Starts the first skill: screen flash, cast sound, attack id, stage and animation, plus its
	 * damage value from a per-type table. Types 3 and 7 pass 5 instead of 1 as the second setId
	 * argument.
	 */
	public void setMagic1() {
		setShowMagic();
		Globe.sound.play(soundId[type][2], 1);
		// Type 4 skips the dialog sound, the sixth column of its soundId row.
		if (type != 4) {
			Globe.sound.play(soundId[type][5], 1);
		}
		attackIdNum++;
		attackIdNum %= 1024;
		stage = STAGE_MAGIC1;
		if ((type == 3) || (type == 7)) {
			motion.setId(MOTION_ID_SKILL1, 5);
		} else {
			motion.setId(MOTION_ID_SKILL1, 1);
		}
		// Damage is per type. The low values for types 0 and 4 go with their repeated per-tick
		// attack ids in updateMagic1.
		magicGongji1 = new int[] { 14, 245, 215, 195, 20, 230, 200, 190, 235 }[type];
	}

	/**
	 * Starts the second skill. Type 0 resolves at once: a full heal plus its shield. Every other
	 * type enters STAGE_MAGIC2 and finishes in updateMagic2. The damage value is set last for all
	 * types.
	 */
	public void setMagic2() {
		setShowMagic();
		Globe.sound.play(soundId[type][3], 1);
		if (type != 4) {
			Globe.sound.play(soundId[type][5], 1);
		}
		attackIdNum++;
		attackIdNum %= 1024;
		if (type == 0) {
			isShowMagic02 = true;
			motionB.setId(0, 20);
			// Adding hpMax and clamping always ends at full health.
			hp += hpMax;
			if (hp >= hpMax) {
				hp = hpMax;
			}
		} else if (type == 1) {
			stage = STAGE_MAGIC2;
			motion.setId(MOTION_ID_SKILL2, 10);
		} else if (type == 2) {
			stage = STAGE_MAGIC2;
			motion.setId(MOTION_ID_SKILL2, 1);
		} else if (type == 3) {
			stage = STAGE_MAGIC2;
			motion.setId(MOTION_ID_SKILL2, 1);
			// Both of type 3's effects start at the hero's x. update moves them apart once
			// updateMagic2 sets magic32StartMove.
			isShowMagic32 = true;
			magic32StartMove = false;
			motionD[0].setId(0, -1);
			motionD[1].setId(0, -1);
			magic32X1 = x;
			magic32X2 = x;
		} else if (type == 4) {
			stage = STAGE_MAGIC2;
			motion.setId(MOTION_ID_SKILL2, 1);
		} else if (type == 5) {
			stage = STAGE_MAGIC2;
			motion.setId(MOTION_ID_SKILL2, 1);
		} else if (type == 6) {
			stage = STAGE_MAGIC2;
			motion.setId(MOTION_ID_SKILL2, 1);
		} else if (type == 7) {
			stage = STAGE_MAGIC2;
			motion.setId(MOTION_ID_SKILL2, 1);
			// 3x3 排列的箭从屏幕左侧射出
			for (int i = 0; i < 9; i++) {
				// Nine arrows in three columns of three, set off-screen to the left of the view
				// and moving right at 30. For i = 5: column 1 gives x = -map.x - 170, and row 2
				// gives y = START_Y + 112.
				GameScreen.vecArrow.addElement(new Arrow(-map.x - 50 - (i / 3) * 120, ((i % 3) * 56) + GameScreen.START_Y, 30, 5, 100, map));
			}
		} else if (type == 8) {
			stage = STAGE_MAGIC2;
			motion.setId(MOTION_ID_SKILL2, 1);
		}
		// Type 0 keeps the default 0 here, since its second skill deals no damage.
		int[] tempShanghai = new int[9];
		tempShanghai[1] = 480;
		tempShanghai[2] = 420;
		tempShanghai[3] = 390;
		tempShanghai[4] = 9999;
		tempShanghai[5] = 450;
		tempShanghai[6] = 425;
		tempShanghai[7] = 400;
		tempShanghai[8] = 470;
		magicGongji1 = tempShanghai[type];
	}

	/**
	 * Starts a combo the same way move does on OK, for callers outside the key handler. It does
	 * not reset keys.
	 */
	public void setAttackStart() {
		speedX = 0;
		speedY = 0;
		attackNum = 0;
		stage = STAGE_ATTACK;
		pressedOkTime = System.currentTimeMillis();
		setAttack();
	}

	/**
	 * Reports whether the hero's next step would enter the attack box of an active enemy while
	 * moving toward it. If so, it also zeroes the speed. Knocked-out, dead and dying enemies are
	 * skipped.
	 */
	public boolean isColliedContinu() {
		boolean isCollied = false;
		for (int i = 0; i < GameScreen.vecEnemy.size(); i++) {
			Enemy enemy = GameScreen.vecEnemy.get(i);
			if ((enemy.stage == Enemy.STAGE_KNOCKOUT) || (enemy.stage == Enemy.STAGE_BE_DEAD) || (enemy.stage == Enemy.STAGE_DEADING)) {
				continue;
			}
			// 先判断一下固定的阻碍
			int endX1 = enemy.x - attackW / 2;
			// The box is centred on the enemy. With attackW 250 and attackH 50, it spans enemy.x ±
			// 125 and enemy.y ± 25, with bounds exclusive.
			int endX2 = enemy.x + attackW / 2;
			int endY1 = enemy.y - attackH / 2;
			int endY2 = enemy.y + attackH / 2;
			// 如果x就在阻碍的里面的话
			if ((x + speedX > endX1 && x + speedX < endX2)) {
				if ((y + speedY > endY1 && y + speedY < endY2)) {
					// Only movement toward the enemy counts, so the hero can always back out of
					// the box. Vertical movement with speedX 0 is never blocked.
					if ((enemy.x >= x && speedX > 0) || (enemy.x <= x && speedX < 0)) {
						isCollied = true;
						speedX = 0;
						speedY = 0;
						break;
					} else {
						isCollied = false;
					}
				}
			}
		}
		return isCollied;
	}

	/**
	 * The attack stage tick. An OK press sets isContinu to queue the next hit, and keyReset
	 * consumes it. When the swing animation ends, the queue decides between chaining with
	 * setAttack and ending the combo.
	 */
	public void updateAttack() {
		if (GameCanvas.iskeyPressed(Globe.M_KEY_OK)) {
			speedX = 0;
			speedY = 0;
			pressedOkTime = System.currentTimeMillis();
			if (System.currentTimeMillis() - pressedOkTime < 1500) {
				isContinu = true;
			} else {
				isContinu = false;
			}
			GameCanvas.keyReset();
		} else {
			speedX = 0;
			speedY = 0;
			// After 1500 ms without an OK press the stage becomes STAGE_ATTACKEND, which only
			// waits for the current swing to finish.
			if (System.currentTimeMillis() - pressedOkTime >= 1500) {
				stage = STAGE_ATTACKEND;
			}
		}
		if (motion.isEnd()) {
			if (isContinu) {
				setAttack();
			} else {
				attackNum = 0;
				setNormal();
			}
			isContinu = false;
		}
	}

	/**
	 * Lets the final swing finish, then returns to idle without chaining.
	 */
	public void updateAttackEnd() {
		if (motion.isEnd()) {
			setNormal();
		}
	}

	/**
	 * Plays the hurt-to-death animation, then switches to the death animation under STAGE_DEAD.
	 */
	public void updateDeading() {
		// 显示正在死亡动画
		if (motion.isEnd()) {
			stage = STAGE_DEAD;
			motion.setId(MOTION_ID_DEAD, 1);
		}
	}

	public void updateDead() {
		// 显示已经死亡动画
		if (motion.isEnd()) {
			// When the death animation ends, the boss flag is cleared and a purchase prompt with
			// code 14 is pushed. The stage stays STAGE_DEAD.
			Globe.isAttackInBoss = false;
			GameCanvas.addScreen(new AskBuyScreen(Globe.SCREEN_ID_ASKBUY, 14));
		}
	}

	/**
	 * The common exit from attacks, skills and hurt states. Speed is not reset here.
	 */
	public void setNormal() {
		stage = STAGE_NORMAL;
		motion.setId(MOTION_ID_IDLE, -1);
	}

	public void setMoveMotion() {
		if (motion.getId() != MOTION_ID_RUN) {
			motion.setId(MOTION_ID_RUN, -1);
		} else {
			// If the run animation is already playing, keepId is called instead of setId, the call
			// used elsewhere to start an animation.
			motion.keepId(MOTION_ID_RUN);
		}
	}

	/**
	 * The hero cannot move while the hurt animation plays. The blood effect follows 50 pixels
	 * above until the hurt animation ends.
	 */
	public void updateBeAttack() {
		speedX = 0;
		speedY = 0;
		if (motion.isEnd()) {
			setNormal();
		} else {
			motionBlood.update(x + map.x, y + map.y - 50);
		}
	}

	// ******************************************************************************
	public void draw(Graphics g) {
		// ******************************************************************************
		if (isShowMagic61 && motionH.isEnd() == false) {
			// Projectile and area effects are drawn first, so the hero sprite painted afterwards
			// appears in front of them.
			motionH.draw(g);
		}
		if (isShowMagic81 && motionJ.isEnd() == false) {
			motionJ.draw(g);
		}
		if (isShowMagic62) {
			if (motionI[0].isEnd() == false) {
				motionI[0].draw(g);
			}
			if (motionI[1].isEnd() == false) {
				motionI[1].draw(g);
			}
		}
		if (isShowMagic02) {
			if (motionB.isEnd() == false) {
				motionB.draw(g);
			}
		}
		if (isShowMagic22) {
			if (motionC[0].isEnd() == false) {
				motionC[0].draw(g);
			}
			if (motionC[1].isEnd() == false) {
				motionC[1].draw(g);
			}
		}
		if (isShowMagic51) {
			if (motionL.isEnd() == false) {
				motionL.draw(g);
			}
		}
		if (isShowMagic52) {
			for (int i = 0; i < motionM.length; i++) {
				if (motionM[i].isEnd() == false && motionM[i].isStart) {
					motionM[i].draw(g);
				}
			}
		}
		// ******************************************************************************
		// **********************************************************************
		motion.draw(g);
		// Blood, timed overlays and type 8's projectile come after the hero, so they appear on
		// top.
		if (stage == STAGE_BEATTACK) {
			if (motionBlood.isEnd() == false) {
				motionBlood.draw(g);
			}
		}
		if (isWudiMagic) {
			motionWudi.draw(g);
		}
		if (isBianshen) {
			motionBianshen.draw(g);
		}
		if (isJiaxue) {
			motionJiaxue.draw(g);
		}
		if (isJiamo) {
			motionJiamo.draw(g);
		}

		if (isShowMagic82) {
			if (motionK.isEnd() == false) {
				motionK.draw(g);
			}
		}
		// The flash image slides 56 per tick. At tick 0 it is at -280, at tick 5 at 0, from tick
		// 10 to 19 it holds at 280, and at tick 25 it is back at 0. Anchor 3 is HCENTER | VCENTER
		// in MIDP, so the image is centred on that point at half the screen height.
		if (isShowMagic) {
			int theX = 0;
			int sped = 56;
			int startX = -280;
			if (showMagicFrm < 10) {
				theX = startX + (sped * showMagicFrm);
			} else if (showMagicFrm < 20) {
				theX = startX + (sped * 10);
			} else if (showMagicFrm < 30) {
				theX = startX + (sped * (30 - showMagicFrm));
			}
			g.drawImage(imgShow, theX, Globe.SH / 2, 3);
		}
	}

	/**
	 * Restarts the 30-tick flash even if one is already running.
	 */
	public void setShowMagic() {
		isShowMagic = true;
		showMagicFrm = 0;
	}

	/**
	 * Loads the shared overlays and flash image every time. The hero animation and the
	 * type-specific effects load only when motion is null, so clear must run before switching to a
	 * different type.
	 */
	public static void creatMotion(int type) {
		// These four overlays are recreated on every call, replacing the previous objects without
		// clearing them.
		motionWudi = new Motion("/hero/jn1.bin", 0, 0);
		motionWudi.setId(0, -1);
		motionBianshen = new Motion("/hero/jn2.bin", 0, 0);
		motionBianshen.setId(0, -1);
		motionJiaxue = new Motion("/hero/jn3.bin", 0, 0);
		motionJiaxue.setId(0, -1);
		motionJiamo = new Motion("/hero/jn4.bin", 0, 0);
		motionJiamo.setId(0, -1);
		// If the flash image fails to load, the error is printed and imgShow keeps its previous
		// value.
		try {
			imgShow = Image.createImage("/screens/game/showi" + type + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (motion == null) {
			switch (type) {
				case 0:
					// 天心
					motion = new Motion("/hero/hero2/tianxin.bin", 0, 0);
					motion.setId(MOTION_ID_IDLE, -1);
					motionB = new Motion("/hero/hero2/tianxinB.bin", 0, 0);
					break;
				case 1:
					// 凯心
					motion = new Motion("/hero/hero1/kaixin.bin", 0, 0);
					motion.setId(MOTION_ID_IDLE, -1);
					break;
				case 2:
					// 粗心
					motion = new Motion("/hero/hero3/cuxin.bin", 0, 0);
					motion.setId(MOTION_ID_IDLE, -1);
					motionC[0] = new Motion("/hero/hero3/cuxinC.bin", 0, 0);
					motionC[1] = new Motion("/hero/hero3/cuxinC.bin", 0, 0);
					break;
				case 3:
					// 画心
					motion = new Motion("/hero/hero4/huaxin.bin", 0, 0);
					motion.setId(MOTION_ID_IDLE, -1);
					motionD[0] = new Motion("/hero/hero4/huaxinD.bin", 0, 0);
					motionD[1] = new Motion("/hero/hero4/huaxinD.bin", 0, 0);
					break;
				case 4:
					// 小欣
					motion = new Motion("/hero/hero5/xiaoxin.bin", 0, 0);
					motion.setId(MOTION_ID_IDLE, -1);
					motionE[0] = new Motion("/hero/hero5/xiaoxinE.bin", 0, 0);
					motionE[1] = new Motion("/hero/hero5/xiaoxinE.bin", 0, 0);
					motionE[2] = new Motion("/hero/hero5/xiaoxinE.bin", 0, 0);
					motionE[3] = new Motion("/hero/hero5/xiaoxinE.bin", 0, 0);
					break;
				case 5:
					// 多心
					motion = new Motion("/hero/hero6/duoxin.bin", 0, 0);
					motion.setId(MOTION_ID_IDLE, -1);
					motionL = new Motion("/hero/hero6/duoxin1.bin", 0, 0);
					// Type 5 gets one effect object per grid cell, all 18 loaded from the same
					// file.
					for (int i = 0; i < motionM.length; i++) {
						motionM[i] = new Motion("/hero/hero6/duoxin2.bin", 0, 0);
					}
					break;
				case 6:
					// 星心
					motion = new Motion("/hero/hero7/exin.bin", 0, 0);
					motion.setId(MOTION_ID_IDLE, -1);
					motionH = new Motion("/hero/hero7/exin1.bin", 0, 0);
					motionI[0] = new Motion("/hero/hero7/exin2.bin", 0, 0);
					motionI[1] = new Motion("/hero/hero7/exin2.bin", 0, 0);
					break;
				case 7:
					// 尚心
					motion = new Motion("/hero/hero8/shangxin.bin", 0, 0);
					motion.setId(MOTION_ID_IDLE, -1);
					break;
				case 8:
					// 绍龙
					motion = new Motion("/hero/hero9/shaolong.bin", 0, 0);
					motion.setId(MOTION_ID_IDLE, -1);
					motionJ = new Motion("/hero/hero9/shaolong1.bin", 0, 0);
					motionK = new Motion("/hero/hero9/shaolong2.bin", 0, 0);
					break;
			}
		}
		// Blood is created once and then kept, unless clear releases it.
		if (motionBlood == null) {
			motionBlood = new Motion("/hero/blood.bin", 0, 0);
		}
	}

	/**
	 * 设置连击时间和次数
	 */
	public void setLianji() {
		// lianjiMax is updated from the previous count before the new hit is counted, so the
		// current hit only enters the record on a later call.
		GameScreen.setLianji();
		if (lianjiMax < lianjishu) {
			lianjiMax = lianjishu;
		}
		// Hits within 2000 ms extend the chain: 3 becomes 4. After a longer gap the chain restarts
		// at 1.
		if (System.currentTimeMillis() - lianjiTime > 2000) {
			lianjishu = 1;
		} else {
			lianjishu++;
		}
		lianjiTime = System.currentTimeMillis();
	}

	/**
	 * 设置攻击动画
	 */
	public void setAttack() {
		// Starts one combo swing and clears any queued press. The step index cycles 0, 1, 2: 3 % 3
		// gives 0, so a fourth hit restarts the sequence.
		isContinu = false;
		attackIdNum++;
		attackIdNum %= 1024;
		attackNum %= attackNumMax;
		// 设置攻击动画
		motion.setId(new int[] { MOTION_ID_ATTACK1, MOTION_ID_ATTACK2, MOTION_ID_ATTACK3 }[attackNum], 1);
		// The first two steps use sound column 0 and the third uses column 1.
		if ((attackNum == 0) || (attackNum == 1)) {
			Globe.sound.play(soundId[type][0], 1);
		} else {
			Globe.sound.play(soundId[type][1], 1);
		}
		// Only types 0, 2 and 7 spawn projectiles for melee steps. They appear at an offset
		// mirrored by facing, and transformation doubles their damage.
		if (type == 0) {
			// ******************************************************
			int[][] tempXY = { { 20, -32 }, { 20, -32 }, { 20, -32 } };
			if (attackNum < 2) {
				GameScreen.vecArrow.addElement(new Arrow((x + ((motion.getSpriteOrientation() == 1) ? -tempXY[attackNum][0]
						: tempXY[attackNum][0])), y + tempXY[attackNum][1], (motion.getSpriteOrientation() == 1) ? -20 : 20,
						attackNum, (isBianshen ? gongji * 2 : gongji), map));
			} else {
				GameScreen.vecArrow.addElement(new Arrow((x + ((motion.getSpriteOrientation() == 1) ? -tempXY[2][0]
						: tempXY[2][0])), y + tempXY[2][1], (motion.getSpriteOrientation() == 1) ? -20 : 20, 8,
						(isBianshen ? gongji * 2 : gongji), map));
			}
		} else if (type == 2) {
			// ******************************************************
			int[][] tempXY = { { 80, -50 }, { 80, -50 }, { 80, -50 }, { 60, -20 } };
			// Type 2's third step fires two arrows, from rows 2 and 3 of its offset table.
			if (attackNum < 2) {
				GameScreen.vecArrow.addElement(new Arrow((x + ((motion.getSpriteOrientation() == 1) ? -tempXY[attackNum][0]
						: tempXY[attackNum][0])), y + tempXY[attackNum][1], (motion.getSpriteOrientation() == 1) ? -15 : 15, 2,
						(isBianshen ? gongji * 2 : gongji), map));
			} else {
				GameScreen.vecArrow.addElement(new Arrow((x + ((motion.getSpriteOrientation() == 1) ? -tempXY[2][0]
						: tempXY[2][0])), y + tempXY[2][1], (motion.getSpriteOrientation() == 1) ? -15 : 15, 2,
						(isBianshen ? gongji * 2 : gongji), map));
				GameScreen.vecArrow.addElement(new Arrow((x + ((motion.getSpriteOrientation() == 1) ? -tempXY[3][0]
						: tempXY[3][0])), y + tempXY[3][1], (motion.getSpriteOrientation() == 1) ? -15 : 15, 2,
						(isBianshen ? gongji * 2 : gongji), map));
			}
		} else if (type == 7) {
			// ******************************************************
			int[][] tempXY = { { 60, -35 }, { 60, -35 }, { 60, -35 }, { 42, -15 } };
			// Type 7 fires here only on the first two steps. Its third-step arrows come from
			// update at animation frame 6.
			if (attackNum < 2) {
				GameScreen.vecArrow.addElement(new Arrow((x + ((motion.getSpriteOrientation() == 1) ? -tempXY[attackNum][0]
						: tempXY[attackNum][0])), y + tempXY[attackNum][1], (motion.getSpriteOrientation() == 1) ? -15 : 15, 4,
						(isBianshen ? gongji * 2 : gongji), map));
			}
		}
		// ******************************************************
		attackNum++;
	}

	/**
	 * 被攻击
	 * 
	 * @param shanghai
	 *            伤害值
	 * @param ex
	 *            攻击者x坐标
	 */
	public void setBeAttack(int shanghai, int ex) {
		attackNum = 0;
		// The combo resets even if the hit is ignored. Hits are ignored during either skill stage
		// and during either kind of invulnerability.
		if (stage == STAGE_MAGIC1 || stage == STAGE_MAGIC2) {
			System.out.println("be attack...");
			return;
		}
		// Only the shield invulnerability plays the guard sound. Timed invulnerability blocks the
		// hit silently.
		if (isWudi || isWudiMagic) {
			if (isWudi) {
				Globe.sound.play(R.raw.sfx_sweet_guardhurt, 1);
			}
			return;
		}
		speedX = 0;
		speedY = 0;
		// The same enemy attack number cannot hurt twice, so a multi-frame hit counts once.
		if (Enemy.attackBuffNum != beAttackIdNum) {
			motionBlood.setId(0, 1);
			// The blood spray faces away from the attacker: an attacker to the right gives way 1.
			motionBlood.setWay((ex > x) ? (byte) 1 : (byte) 0);
			motionBlood.update(x + map.x, y + map.y - 50);
			beAttackIdNum = Enemy.attackBuffNum;
			stage = STAGE_BEATTACK;
			motion.setId(MOTION_ID_HURT, 1);
			updateHp(shanghai);
		}
	}

	/**
	 * Applies damage, plays the hurt or death sound, and starts dying when health reaches zero or
	 * below.
	 */
	public void updateHp(int shanghai) {
		hp -= shanghai;
		// Taking damage grants a fifth of it as energy: 23 damage gives 4.
		addNengliang(shanghai / 5);
		// Health is floored at zero, and STAGE_DEADING then drives the death sequence.
		if (hp <= 0) {
			Globe.sound.play(soundId[type][7], 1);
			hp = 0;
			stage = STAGE_DEADING;
			motion.setId(MOTION_ID_DEAD, 1);
		} else {
			Globe.sound.play(soundId[type][6], 1);
		}
	}

	/**
	 * Applies speedX and speedY after clipping them: first to the map width, then so the hero
	 * stays inside the screen, then to a vertical band. It does nothing until a map with data is
	 * set.
	 */
	public void updateXY() {
		if (map == null || map.mapData == null) { return; }

		// The map width in pixels is tiles times tile width. Speed is cut so x lands exactly on
		// the edge and does not pass it.
		if (x + speedX > (map.mapData.width * map.mapData.tileWidth)) {
			speedX = (map.mapData.width * map.mapData.tileWidth) - x;
		} else if (x + speedX < 0) {
			speedX = -x;
		}

		// 以下是判断角色是否要跟随屏幕移动
		if (x + map.x + speedX > Globe.SW) {
			// 当角色右边的x值大于SW时,背景只能向左边移动,即负方向移动
			speedX = (Globe.SW - map.x - x);
		} else if (x + map.x + speedX < 0) {
			// 当角色左边的x值小于0时,背景只能向右移动,即向正方向移动
			speedX = (-map.x - x);
		}

		// 限制角色在屏幕上的纵向范围 430~600
		if (y + map.y + speedY > 600) {
			// Example: y = 650, map.y = -40, speedY = 10 gives 620 on screen, above 600, so speedY
			// becomes 600 + 40 - 650 = -10. The hero ends at y = 640, which is 600 on screen.
			speedY = (600 - map.y - y);
		} else if (y + map.y + speedY < GameScreen.START_Y) {
			speedY = (GameScreen.START_Y - map.y - y);
		}
		// Position changes only here, so speed set in the stage handlers takes effect when this
		// runs.
		x += speedX;
		y += speedY;
	}

	/**
	 * Releases the shared static resources and sets the per-type ones to null, so a later
	 * creatMotion call loads a new character.
	 */
	public void clear() {
		imgShow.clear();
		imgShow = null;

		// Setting motion to null is what makes creatMotion rebuild the hero animation next time.
		motionBlood.clear();
		motionBlood = null;
		motion.clear();
		motion = null;
		if (motionB != null) {
			motionB.clear();
			motionB = null;
		}
		for (int i = 0; i < motionC.length; i++) {
			if (motionC[i] != null) {
				motionC[i].clear();
				motionC[i] = null;
			}
		}
		for (int i = 0; i < motionD.length; i++) {
			if (motionD[i] != null) {
				motionD[i].clear();
				motionD[i] = null;
			}
		}
		for (int i = 0; i < motionE.length; i++) {
			if (motionE[i] != null) {
				motionE[i].clear();
				motionE[i] = null;
			}
		}
		if (motionH != null) {
			motionH.clear();
			motionH = null;
		}
		for (int i = 0; i < motionI.length; i++) {
			if (motionI[i] != null) {
				motionI[i].clear();
				motionI[i] = null;
			}
		}
		if (motionJ != null) {
			motionJ.clear();
			motionJ = null;
		}
		if (motionK != null) {
			motionK.clear();
			motionK = null;
		}
		if (motionL != null) {
			motionL.clear();
			motionL = null;
		}
		for (int i = 0; i < motionM.length; i++) {
			if (motionM[i] != null) {
				motionM[i].clear();
				motionM[i] = null;
			}
		}

		// These four overlays are cleared but keep their references. creatMotion replaces them on
		// its next call.
		motionWudi.clear();
		motionBianshen.clear();
		motionJiaxue.clear();
		motionJiamo.clear();
	}
}

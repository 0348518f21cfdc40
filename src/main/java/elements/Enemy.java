/*
 * Models one enemy in a side-scrolling brawler: its per-type stats, animation and sounds, and a
 * per-frame state machine for idling, choosing a move, walking, attacking, taking hits, getting
 * knocked down and dying. The game loop calls update() then draw(g) each frame; update() advances
 * the motion and dispatches on stage to one updateX method, and those methods switch stage through
 * setNormal, setMoveXY, setAttack and the setBeAttack/setKnockout entry points that the hero's
 * attacks call. Positions are world coordinates; map.x and map.y convert them to screen
 * coordinates for the motion. Shared state lives in static fields of Globe, GameScreen, Map and
 * Hero, such as the score, the item and effect lists and the hero's motion.
 */
package elements;

import com.tordedex.happyToon.game.R;

import common.Globe;

import javax.microedition.lcdui.Graphics;

import motion.Motion;

import screens.GameScreen;

public class Enemy {

	/**
	 * x and y are world coordinates; update() adds map.x and map.y before passing them to the
	 * motion and subtracts them when reading the sprite position back.
	 */
	public int x = 0, y = 0, type = 0;
	protected Map map;
	public Hero hero;
	public Motion motion, motionBlood;
	public static final int fangunSpeed = 6;
	/**
	 * Damage dealt to the hero, indexed by type (0 to 15); the constructor copies the entry into
	 * shanghai.
	 */
	public static final int[] GONGJI1 = { 5, 7, 9, 14, 9, 5, 7, 11, 10, 11, 12,
			16, 11, 7, 9, 14 };
	/**
	 * Static, so one counter is shared by every enemy; setAttack bumps it and wraps it below 1024.
	 */
	public static int attackBuffNum = 0;
	/**
	 * Indexed by type and doubled in the constructor, so type 2 (value 5) walks at 10 per frame.
	 */
	public static final int[] MOVE_SPEED = { 6, 6, 5, 5, 7, 7, 8, 8, 5, 5, 7, 7,
			6, 6, 6, 6 };
	/**
	 * Rows are indexed by type; column 0 is played for MOTION_ATTACK1, column 1 for any other
	 * attack motion and column 2 on death.
	 */
	public static int[][] soundId = {
			{ R.raw.sfx_enemy1_melee, R.raw.sfx_enemy1_melee,
					R.raw.sfx_enemy1_die },
			{ R.raw.sfx_enemy1_melee, R.raw.sfx_enemy1_melee,
					R.raw.sfx_enemy1_die },
			{ R.raw.sfx_enemy2_melee, R.raw.sfx_enemy2_melee,
					R.raw.sfx_enemy2_die },
			{ R.raw.sfx_enemy2_melee, R.raw.sfx_enemy2_melee,
					R.raw.sfx_enemy2_die },
			{ R.raw.sfx_enemy3_melee, R.raw.sfx_enemy3_distance,
					R.raw.sfx_enemy3_die },
			{ R.raw.sfx_enemy3_melee, R.raw.sfx_enemy3_distance,
					R.raw.sfx_enemy3_die },
			{ R.raw.sfx_enemy4_melee, R.raw.sfx_enemy4_distance,
					R.raw.sfx_enemy4_die },
			{ R.raw.sfx_enemy4_melee, R.raw.sfx_enemy4_distance,
					R.raw.sfx_enemy4_die },
			{ R.raw.sfx_enemy5_melee, R.raw.sfx_enemy5_distance,
					R.raw.sfx_enemy5_die },
			{ R.raw.sfx_enemy5_melee, R.raw.sfx_enemy5_distance,
					R.raw.sfx_enemy5_die },
			{ R.raw.sfx_enemy6_melee, R.raw.sfx_enemy6_distance,
					R.raw.sfx_enemy6_die },
			{ R.raw.sfx_enemy6_melee, R.raw.sfx_enemy6_distance,
					R.raw.sfx_enemy6_die },
			{ R.raw.sfx_enemy7_melee, R.raw.sfx_enemy7_distance,
					R.raw.sfx_enemy7_die },
			{ R.raw.sfx_enemy7_melee, R.raw.sfx_enemy7_distance,
					R.raw.sfx_enemy7_die },
			{ R.raw.sfx_enemy8_melee, R.raw.sfx_enemy8_distance,
					R.raw.sfx_enemy8_die },
			{ R.raw.sfx_enemy8_melee, R.raw.sfx_enemy8_distance,
					R.raw.sfx_enemy8_die }, };
	/**
	 * Target point of the current walk, set only by setMoveXY and tested by updatemove to end the
	 * walk.
	 */
	public int airX = 0, airY = 0;
	/**
	 * 活动区域
	 */
	public boolean isActive = false;
	public int speed = 0; // 速度
	public int speedX = 0; // x方向速度
	public int speedY = 0; // y方向速度
	/**
	 * Once the enemy is active, updatemove ends a walk after this many frames even if the target
	 * is not reached.
	 */
	public  final int MOVE_FRM_MAX = 20;
	/**
	 * normalIndex counts idle frames up to normalIndexMax, which setNormal picks at random;
	 * moveIndex counts walk frames against MOVE_FRM_MAX.
	 */
	public int moveIndex = 0, normalIndex = 0, normalIndexMax = 0;
	/**
	 * Set only by setNull; once true, update() skips the off-screen pull-back.
	 */
	public boolean isNull = false;// 该敌人是否要去除

	/**
	 * Added to GameScreen.curentScore when hp reaches zero.
	 */
	public int shendizhi = 0;// 身体值
	public int hp = 0;// 生命值
	public int initHp = 0;
	public int gongji = 0, fangyu = 0, shanghai = 0;
	/**
	 * The last hero attack id that damaged this enemy, so one hero swing is counted at most once
	 * per enemy.
	 */
	public int beAttackBuffNum = 0;
	/**
	 * Counts consecutive walk frames spent within 30 of the hero; reset when the enemy moves away.
	 */
	public int chouhenIndex = 0, chouhenMax = 0;
    /**
     * Per type, three X radii (near, mid, far) used by the think routines both to classify the
     * hero's distance and as offsets from the hero for the next walk target; type 0 uses 120, 180
     * and 320.
     */
    public final int distance[][]={ {120,180,320},
    	                     {120,180,320},
    	                     {150,220,350},
    	                     {150,220,350},
    	                     {150,210,360},
    	                     {150,210,360},
    	                     {150,220,380},
    	                     {150,220,380},
    	                     {120,220,320},
    	                     {120,220,320},
    	                     {160,240,380},
    	                     {160,240,380},
    	                     {140,200,300},
    	                     {140,200,300},
    	                     {130,180,360},
    	                     {130,180,360},};// 保持的3个距离X,用于决策行走

	/**
	 * Current state; update() dispatches on it, and only the STAGE_ constants below are handled.
	 */
	public byte stage = 0;
	// * STAGE
	public static final byte STAGE_NORMAL = 0; // 普通
	public static final byte STAGE_MOVE = 1;// 移动
	public static final byte STAGE_THINK = 2;// 决定该谁哪
	public static final byte STAGE_ATTACK = 3;// 攻击
	public static final byte STAGE_BE_ATTACK1 = 4;// 受攻击
	public static final byte STAGE_KNOCKOUT = 6;// 受击倒
	public static final byte STAGE_BE_DEAD = 7;// 死亡
	public static final byte STAGE_DEADING = 8;// 死亡削记
	public static final byte STAGE_UP = 9;// 扒地而起
	/**
	 * Motion ids passed to motion.setId; they are instance fields, but no code here changes them.
	 */
	public byte MOTION_IDLE = 0;// 空闲动作
	public byte MOTION_RUN = 1;// 跑
	public byte MOTION_ATTACK1 = 2;// 攻击1
	public byte MOTION_ATTACK2 = 3;// 攻击2
	public byte MOTION_HURT = 4;// 受攻击
	public byte MOTION_DEAD = 5;// 死亡1
	public byte MOTION_FLY = 6;// 死亡2（击倒）
	public byte MOTION_UP = 7;// 扒地而起
	public byte MOTION_DISAPPEAR = 8;// 死亡削记
	public byte MOTION_DEAD1 = 9;

	/**
	 * Builds an enemy from a spawn index, which is remapped to a type that selects every per-type
	 * table below. It starts idle and inactive, so it first has to come on screen or near the
	 * hero.
	 */
	public Enemy(int x, int y, int index, Hero hero, Map map) {
		isNull = false;
		this.map = map;
		this.hero = hero;
		this.x = x;
		this.y = y; 
		// Spawn index to type: index 0 keeps the default 0, indexes 1 to 7 give even types 2 to 14
		// and indexes 8 to 15 give odd types 1 to 15; for example index 8 gives type 1. An index
		// outside 0 to 15 throws.
		int[] indexToType = new int[16];
		indexToType[1] = 2;
		indexToType[2] = 4;
		indexToType[3] = 6;
		indexToType[4] = 8;
		indexToType[5] = 10;
		indexToType[6] = 12;
		indexToType[7] = 14;

		indexToType[8] = 1;
		indexToType[9] = 3;
		indexToType[10] = 5;
		indexToType[11] = 7;
		indexToType[12] = 9;
		indexToType[13] = 11;
		indexToType[14] = 13;
		indexToType[15] = 15;
		type = indexToType[index];
		speed = MOVE_SPEED[type] * 2;
		// 动画按原始编号加载，内部再做映射
		motion = creadEnemyMotion(index);
		motion.setId(MOTION_IDLE, -1);
		motion.setWay((byte) 0);
		// A separate blood-splash motion that updateHp restarts on every hit and draw() shows
		// while hurt or knocked out.
		motionBlood = new Motion("/hero/blood.bin", 0, 0);

		// setNormal resets the animation, speeds and idle timer, so it needs motion set first.
		setNormal();
		isActive = false;
		// Frames of contact needed before updatemove forces an attack; for example Globe.gameCount
		// 2 gives 44.
		chouhenMax = 50 - Globe.gameCount * 3;
		// Starting hit points by type; initHp keeps the full value after hp starts dropping.
		int[] hps = { 180, 260, 280, 390, 350, 400, 280, 370, 500, 650, 280,
				360, 400, 530, 310, 460 };
		hp = hps[type];
		initHp = hp;
		shanghai = GONGJI1[type];
		// In study mode the enemy deals no damage.
		if (Globe.isStudy) {
			shanghai = 0;
		}
		int[] shendizhis = { 100, 150, 150, 200, 260, 300, 300, 400, 400, 450,
				180, 230, 280, 340, 400, 500 };
		shendizhi = shendizhis[type];
	}

	/**
	 * Returns a new Motion for a spawn index, remapped to a type exactly as the constructor does,
	 * so index 1 loads the type 2 file.
	 */
	public static Motion creadEnemyMotion(int index) {
		int[] indexToType = new int[16];
		indexToType[1] = 2;
		indexToType[2] = 4;
		indexToType[3] = 6;
		indexToType[4] = 8;
		indexToType[5] = 10;
		indexToType[6] = 12;
		indexToType[7] = 14;

		indexToType[8] = 1;
		indexToType[9] = 3;
		indexToType[10] = 5;
		indexToType[11] = 7;
		indexToType[12] = 9;
		indexToType[13] = 11;
		indexToType[14] = 13;
		indexToType[15] = 15;
		String[] name = { "/enemy/e0/enemy0.bin", "/enemy/e1/enemy1.bin",
				"/enemy/e2/enemy2.bin", "/enemy/e3/enemy3.bin",
				"/enemy/e4/enemy4.bin", "/enemy/e5/enemy5.bin",
				"/enemy/e6/enemy6.bin", "/enemy/e7/enemy7.bin",
				"/enemy/e8/enemy8.bin", "/enemy/e9/enemy9.bin",
				"/enemy/e10/enemy10.bin", "/enemy/e11/enemy11.bin",
				"/enemy/e12/enemy12.bin", "/enemy/e13/enemy13.bin",
				"/enemy/e14/enemy14.bin", "/enemy/e15/enemy15.bin", };
		System.out.println("type:" + index);
		return new Motion(name[indexToType[index]], 0, 0);
	}

	/**
	 * Releases the cached motion data for the file at position index in the path table, passed to
	 * Motion.clear.
	 */
	public static void clearEnemyMotion(int index) {
		String[] name = { "/enemy/e0/enemy0.bin", "/enemy/e1/enemy1.bin",
				"/enemy/e2/enemy2.bin", "/enemy/e3/enemy3.bin",
				"/enemy/e4/enemy4.bin", "/enemy/e5/enemy5.bin",
				"/enemy/e6/enemy6.bin", "/enemy/e7/enemy7.bin",
				"/enemy/e8/enemy8.bin", "/enemy/e9/enemy9.bin",
				"/enemy/e10/enemy10.bin", "/enemy/e11/enemy11.bin",
				"/enemy/e12/enemy12.bin", "/enemy/e13/enemy13.bin",
				"/enemy/e14/enemy14.bin", "/enemy/e15/enemy15.bin", };
		Motion.clear(name[index + 0]);
	}

	/**
	 * Per-frame step. The motion is updated first with screen coordinates, and its resulting
	 * sprite position is copied back into x and y, so animation-driven movement becomes the
	 * enemy's position before the stage logic runs.
	 */
	public void update() {
		// Frame counter that wraps at 1024.
		testFrm++;
		testFrm = testFrm % 1024;
		// While an attack has switched position control off, the map scroll speed is fed into the
		// motion's offset.
		if (!motion.getControlXY()) {
			motion.setOffsetVxVy(map.speedX, 0);
		}
		motion.update(x + map.x, y + map.y);
		// When GameScreen.isShow is true only the animation runs; no state logic or position
		// read-back happens.
		if (!GameScreen.isShow) {
			x = motion.getSpriteDrawX() - map.x;
			y = motion.getSpriteDrawY() - map.y;
			// During a dialog or while the map is in STAGE_LA, the enemy animates but makes no
			// decisions.
			if (GameScreen.isDialog || Map.stage == Map.STAGE_LA) {
				return;
			}
			switch (stage) {
			case STAGE_NORMAL:
				updateNormal();
				break;
			case STAGE_MOVE:
				updatemove();
				break;
			case STAGE_THINK:
				updateThink();
				break;
			case STAGE_ATTACK:
				updateAttack();
				break;
			case STAGE_BE_ATTACK1:
				updateBeAttack();
				break;
			case STAGE_KNOCKOUT:
				updateKnockout();
				break;
			case STAGE_BE_DEAD:
				updateBeDead();
				break;
			case STAGE_DEADING:
				updateDeading();
				break;
			case STAGE_UP:
				updateStandUp();
				break;
			}

			// An enemy more than 100 beyond either screen edge is sent walking back to 10 inside
			// the nearer edge, chosen by which half of the screen it is on; dying enemies are left
			// alone.
			if (!isNull) {
				if (x < -map.x - 100 || x > -map.x + Globe.SW + 100) {
					if (stage != STAGE_BE_DEAD && stage != STAGE_DEADING) {
						if (x > -map.x + Globe.SW / 2) {
							// 改变位置
							setMoveXY(-map.x + Globe.SW - 10, y);
						} else {
							setMoveXY(-map.x + 10, y);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns to idle when the get-up animation has finished.
	 */
	public void updateStandUp() {
		if (motion.isEnd()) {
			setNormal();
		}
	}

	/**
	 * Shared tail of every hit: plays the hero's hit sound, handles death and restarts the blood
	 * splash. Callers must already have lowered hp and set the hurt or knockout stage, which this
	 * overrides on death.
	 */
	public void updateHp() {
		Globe.sound.play(
				Hero.soundId[hero.type][4], 1);
		// Death clamps hp to 0, credits the kill and score once and switches to STAGE_BE_DEAD;
		// later hits are rejected by the stage checks in the callers.
		if (hp <= 0) {
			hp = 0;
			hero.killNum++;
			stage = STAGE_BE_DEAD;
			Globe.sound.play(soundId[type][2], 1);
			int i = Globe.getRandom(2);
			i = 1;
			if (i == 0) {
				motion.setId(MOTION_DEAD, 1);
			} else {
				motion.setId(MOTION_DEAD1, 1);
			}
			resetWay();
			GameScreen.curentScore += shendizhi;
		}
		// 血液
		motionBlood.setId(0, 1);

		// The splash faces way 1 when the enemy is at or left of the hero and way 0 otherwise.
		motionBlood.setWay(x <= hero.x ? (byte) 1 : (byte) 0);
		if (!motionBlood.isEnd()) {
			motionBlood.update(x + map.x, y + map.y - 50);
		}
	}

	/**
	 * Same body as setBeAttack: rejects a repeat of the hero's current attack id, ignores hits
	 * while knocked down or dying, then applies damage and plays the hurt animation.
	 */
	public void setBeAttack1(int shanghai) {
		if (beAttackBuffNum == hero.attackIdNum) {
			return;
		}
		beAttackBuffNum = hero.attackIdNum;
		if (stage == STAGE_KNOCKOUT || stage == STAGE_BE_DEAD
				|| stage == STAGE_DEADING) {
			return;
		}
		// Records this enemy in GameScreen.enemyBuff and tells the hero a hit landed before the
		// damage is applied.
		GameScreen.enemyBuff = this;
		hero.setLianji();
		hp -= shanghai;
		stage = STAGE_BE_ATTACK1;
		motion.setId(MOTION_HURT, 1);
		updateHp();
	}

	public void setBeAttack(int shanghai) {
		if (beAttackBuffNum == hero.attackIdNum) {
			return;
		}
		beAttackBuffNum = hero.attackIdNum;
		if (stage == STAGE_KNOCKOUT || stage == STAGE_BE_DEAD
				|| stage == STAGE_DEADING) {
			return;
		}
		GameScreen.enemyBuff = this;
		hero.setLianji();
		hp -= shanghai;
		stage = STAGE_BE_ATTACK1;
		motion.setId(MOTION_HURT, 1);
		updateHp();
	}

	/**
	 * Like setBeAttack but without the repeat check, so the same attack id can damage again; it
	 * still records the id.
	 */
	public void setBeAttack_(int shanghai) {
		beAttackBuffNum = hero.attackIdNum;
		if (stage == STAGE_KNOCKOUT || stage == STAGE_BE_DEAD
				|| stage == STAGE_DEADING) {
			return;
		}
		GameScreen.enemyBuff = this;
		hero.setLianji();
		hp -= shanghai;
		stage = STAGE_BE_ATTACK1;
		motion.setId(MOTION_HURT, 1);
		updateHp();
	}

	/**
	 * Hurt stage: back to idle when the hurt animation ends, with the splash animated meanwhile.
	 */
	public void updateBeAttack() {
		if (motion.isEnd()) {
			setNormal();
		} else {
			if (!motionBlood.isEnd()) {
				motionBlood.update(x + map.x, y + map.y - 50);
			}
		}
	}

	/**
	 * Knockout clears the remembered attack id to -1 so the hero's next attack can land after the
	 * enemy gets up. Like the plain hit, dying enemies ignore it.
	 */
	public void setKnockout(int shanghai) {
		// The repeat check runs before beAttackBuffNum is reset, so a knockout from the same
		// attack id that already hit is ignored.
		if (beAttackBuffNum == hero.attackIdNum) {
			return;
		}
		beAttackBuffNum = -1;
		if (stage == STAGE_KNOCKOUT || stage == STAGE_BE_DEAD
				|| stage == STAGE_DEADING) {
			return;
		}
		hero.setLianji();
		// Unlike the plain hit, the enemy is turned relative to the hero before flying back.
		resetWay();
		hp -= shanghai;
		stage = STAGE_KNOCKOUT;
		motion.setId(MOTION_FLY, 1);
		updateHp();
	}

	/**
	 * Knocked-back enemies slide 10 per frame (positive for orientation 0) on all but the last two
	 * frames; a 10-frame animation moves on frames 0 to 7, 80 in total.
	 */
	public void updateKnockout() {
		// 击飞时的位移
		if (motion.getCurrentFrame() < motion.getCountFrame() - 2) {
			speedX = (motion.getSpriteOrientation() == 0 ? 10 : -10);
			speedY = 0;
			x += speedX;
			y += speedY;
		}
		if (motion.isEnd()) {
			udpateBeKnockoutEnd();
		} else {
			if (!motionBlood.isEnd()) {
				motionBlood.update(x + map.x, y + map.y - 50);
			}
		}
	}

	/**
	 * After the knockout animation the enemy enters the get-up stage, and updateStandUp returns it
	 * to idle.
	 */
	public void udpateBeKnockoutEnd() {
		// 地上扒起
		stage = STAGE_UP;
		motion.setId(MOTION_UP, 1);

	}

	/**
	 * With MOTION_DEAD1 the body slides on frames 0 to 7 by the table below, 221 in total, and
	 * then setNull removes it; any other death motion moves on to the disappear stage first.
	 */
	public void updateBeDead() {
		if (motion.getCurrentId() == MOTION_DEAD1) {
			int fid = motion.getCurrentFrame();
			if (motion.getCurrentFrame() < 8) {
				// Indexed by the current frame, so the frame < 8 check keeps fid inside this
				// 8-entry table.
				int[] temp = { 33, 35, 34, 31, 30, 29, 28, 1 };
				speedX = (motion.getSpriteOrientation() == 0 ? temp[fid]
						: -temp[fid]);
				speedY = 0;
				x += speedX;
				y += speedY;
			}
			if (motion.isEnd()) {
				setNull();
			}

		} else {
			if (motion.isEnd()) {
				stage = STAGE_DEADING;
				motion.setId(MOTION_DISAPPEAR, 1);
			}
		}
	}

	/**
	 * Final removal: spawns a smoke effect, gives the hero 10% of nengliangMax (integer math, so
	 * 150 gives 15), queues two end tasks and may drop an item, then marks the enemy for removal.
	 */
	public void setNull() {
		// 设置死就消失是的烟雾
		GameScreen.vecDis.addElement(new Disappear(x, y, map));
		int temp = hero.nengliangMax * 10 / 100;
		System.out.println("temp:" + temp + "|" + hero.nengliangMax);
		hero.addNengliang(temp);
		// Adds the task id for this type from change, then id 17.
		GameScreen.addEndTask(change[type]);
		GameScreen.addEndTask(17);
		// Drops an item with probability about 10% when under GameScreen.maxItem; in study mode
		// the item count still rises but no item is created.
		if (Globe.getRandom(100) < 10) {
			if (GameScreen.currentItemNum < GameScreen.maxItem) {
				GameScreen.currentItemNum++;
				if (!Globe.isStudy) {
					GameScreen.vecItem.addElement(new Item(x, y - 20, map,
							Globe.getRandom(2)));
				}
			}
		}
		isNull = true;
	}

	public int testFrm = 0;
	/**
	 * Maps type to the task id passed to GameScreen.addEndTask; type 0 gives 1 and type 1 gives 9.
	 */
	public int[] change = { 1, 9, 2, 10, 3, 11, 4, 12, 5, 13, 6, 14, 7, 15, 8, 16 };

	/**
	 * Disappear stage: removes the enemy once the fade animation ends.
	 */
	public void updateDeading() {
		if (motion.isEnd()) {
			setNull();
		}
	}

	/**
	 * After this call motion is null, so update() or draw() must not run on this enemy again.
	 */
	public void clear() {
		// 删除怪的时候调用
		motion.clear();
		motion = null;
	}

	/**
	 * The blood splash is drawn only in the hurt and knockout stages and only while its animation
	 * is running.
	 */
	public void draw(Graphics g) {
		// 绘制动画
		motion.draw(g);
		if (stage == STAGE_BE_ATTACK1 || stage == STAGE_KNOCKOUT) {
			if (!motionBlood.isEnd()) {
				motionBlood.draw(g);
			}
		}
	}

	/**
	 * Resets to a looping idle, stops movement, gives position control back and starts a new idle
	 * wait.
	 */
	public void setNormal() {
		motion.setId(MOTION_IDLE, -1);
		speedX = 0;
		speedY = 0;
		motion.setControlXY(true);
		stage = STAGE_NORMAL;
		normalIndex = 0;
		// Idle lasts 5 frames plus Globe.getRandom(20 - type), so higher types wait for a shorter
		// random span; type 15 passes 5.
		normalIndexMax = Globe.getRandom(20 - type) + 5;
	}

	/**
	 * Picks the next action when an idle wait expires. If the hero is missing, dead, dying or in
	 * STAGE_CHUIFEI, it returns to idle without acting; otherwise the type pair selects one of six
	 * decision tables.
	 */
	public void updateThink() {
		if (hero == null
				|| (hero.stage == Hero.STAGE_DEAD
						|| hero.stage == Hero.STAGE_DEADING || hero.stage == Hero.STAGE_CHUIFEI)) {
			stage = STAGE_NORMAL;
			return;
		}
		switch (type) {
		case 0:
		case 1:
			updateThinkFor01();
			break;
		case 2:
		case 3:
		case 4:
		case 5:
			updateThinkFor2345();
			break;
		case 6:
		case 7:
		case 8:
		case 9:
			updateThinkFor6789();
			break;
		case 10:
		case 11:
			updateThinkFor1011();
			break;
		case 12:
		case 13:
			updateThinkFor1213();
			break;
		case 14:
		case 15:
			updateThinkFor1415();
			break;

		}
	}

	/**
	 * Inactive enemies wake when inside the visible range [-map.x, -map.x + Globe.SW] or within 80
	 * of the hero on both axes; until then they are sent toward the nearer screen edge. Active
	 * enemies count idle frames and then switch to STAGE_THINK.
	 */
	public void updateNormal() {// 待机
		if (!isActive) {// 进入活跃状态
			if (!(x < -map.x || x > -map.x + Globe.SW)) {
				isActive = true;
				setNormal();
			} else {
				isActive = false;
				if (x > -map.x + Globe.SW / 2) {
					// 改变位置
					setMoveXY(-map.x + Globe.SW - 10, y);
				} else {
					setMoveXY(-map.x + 10, y);
				}
			}
			if (Math.abs(hero.x - x) < 80 && Math.abs(hero.y - y) < 80) {// 抱脸-出现
				isActive = true;
				setNormal();
			}
		} else {
			normalIndex++;
			if (normalIndex >= normalIndexMax) {
				normalIndex = 0;
				stage = STAGE_THINK;
			}
		}
	}

	/**
	 * Decision for types 0 and 1. The hero distance, reduced by half the hero's width, falls into
	 * near (<= distance[0], dy <= 25), mid (<= distance[1], dy <= 40) or far bands. Each band
	 * draws 0 to 99 and compares it with running sums of temp, picking a side at random for each
	 * walk target. Every branch ends by calling setMoveXY or setAttack.
	 */
	public void updateThinkFor01() {
		int rand = 0;
		int distanceToHero = Globe.sqrt((hero.x - x) * (hero.x - x) + (hero.y - y)
				* (hero.y - y));
		distanceToHero -= hero.w / 2;
		if (distanceToHero <= distance[type][1]
				&& Math.abs(hero.y - y) <= 40) {// 与主角不是太远
			if (distanceToHero <= distance[type][0]
					&& Math.abs(hero.y - y) <= 25) { // 现从三个位置中选择一个
				rand = Globe.getRandom(100);
				// Near band: rand < 15 walks to the mid radius, 15 to 29 to the near radius, and
				// 30 or more attacks, which is about 70%.
				int temp[] = { 15, 15, 75 };
				int i = 0;
				if (rand < temp[i + 0]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					setMoveXY(hero.x + dir * distance[type][1], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					setMoveXY(hero.x + dir * distance[type][0], hero.y);
					return;
				} else {
					setAttack(MOTION_ATTACK1);
					return;
				}
			} else {
				rand = Globe.getRandom(100);
				// Mid band: rand < 15 goes to the far radius, 15 to 49 to mid, and the rest to
				// near; this table never attacks.
				int temp[] = { 15, 35, 50 };// 概率
				int i = 0;
				if (rand < temp[i + 0]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					setMoveXY(hero.x + dir * distance[type][2], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					setMoveXY(hero.x + dir * distance[type][1], hero.y);
					return;
				} else {
					setMoveXY(hero.x
							+ (Globe.getRandom(2) == 0 ? 1 : -1)
							* distance[type][0], hero.y);
					return;
				}
			}
		}
		// Far band, reached when the mid-band test fails: 25% far radius, 35% mid, 40% near.
		rand = Globe.getRandom(100);
		int temp[] = { 25, 35, 40 };// 概率
		int i = 0;
		if (rand < temp[i + 0]) {
			int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
			setMoveXY(hero.x + dir * distance[type][2], hero.y);
			return;
		} else if (rand < temp[i + 0] + temp[i + 1]) {
			int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
			setMoveXY(hero.x + dir * distance[type][1], hero.y);
			return;
		} else {
			setMoveXY(hero.x
					+ (Globe.getRandom(2) == 0 ? 1 : -1)
					* distance[type][0], hero.y);
			return;
		}
	}

	/**
	 * Same bands as updateThinkFor01 for types 2 to 5, but the mid band can also attack with
	 * MOTION_ATTACK2.
	 */
	public void updateThinkFor2345() {
		int rand = 0;
		int distanceToHero = Globe.sqrt((hero.x - x) * (hero.x - x) + (hero.y - y)
				* (hero.y - y));
		distanceToHero -= hero.w / 2;
		if ((distanceToHero <= distance[type][1] && Math.abs(hero.y - y) <= 40)) {// 与主角不是太远
			if ((distanceToHero <= distance[type][0]&& Math.abs(hero.y - y) <= 25)) { // 现从三个位置中选择一个
				rand = Globe.getRandom(100);
				int temp[] = { 35, 10, 55 };
				int i = 0;
				if (rand < temp[i + 0]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);					
					setMoveXY(hero.x + dir * distance[type][1], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					setMoveXY(hero.x + dir * distance[type][0], hero.y);
					return;
				} else {
					setAttack(MOTION_ATTACK1);
					return;
				}
			} else {
				rand = Globe.getRandom(100);
				// Running sums 15, 25 and 50: far, mid or near walk; rand of 50 or more attacks.
				int temp[] = { 15, 10, 25, 50 };// 概率
				int i = 0;
				if (rand < temp[i + 0]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);					
					setMoveXY(hero.x + dir * distance[type][2], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);	
					setMoveXY(hero.x + dir * distance[type][1], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1] + temp[i + 2]) {
					
					setMoveXY(hero.x	+ (Globe.getRandom(2) == 0 ? 1 : -1)
							* distance[type][0], hero.y);
					return;
				} else {// 攻击
					setAttack(MOTION_ATTACK2);
				}
			}
		} else {
			rand = Globe.getRandom(100);
			int temp[] = { 15, 45, 40 };// 概率
			int i = 0;
			if (rand < temp[i + 0]) {
				int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
				
				setMoveXY(hero.x + dir * distance[type][2], hero.y);
				return;
			} else if (rand < temp[i + 0] + temp[i + 1]) {
				int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
				
				setMoveXY(hero.x + dir * distance[type][1], hero.y);
				return;
			} else {
				
				setMoveXY(hero.x
						+ (Globe.getRandom(2) == 0 ? 1 : -1)
						* distance[type][0], hero.y);
				return;
			}
		}
	}

	/**
	 * Types 6 to 9 follow updateThinkFor2345 with a mid band of 10, 10, 25, then 55% attack.
	 */
	public void updateThinkFor6789() {
		int rand = 0;
		int distanceToHero = Globe.sqrt((hero.x - x) * (hero.x - x) + (hero.y - y) * (hero.y - y));
		distanceToHero -= hero.w / 2;
		if ((distanceToHero <= distance[type][1] && Math.abs(hero.y - y) <= 40)) {// 与主角不是太远
			if ((distanceToHero <= distance[type][0]&& Math.abs(hero.y - y) <= 25)) { // 现从三个位置中选择一个
				rand = Globe.getRandom(100);
				int temp[] = { 35, 10, 55 };
				int i = 0;
				if (rand < temp[i + 0]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][1], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][0], hero.y);
					return;
				} else {
					setAttack(MOTION_ATTACK1);
					return;
				}
			} else {
				rand = Globe.getRandom(100);
				int temp[] = { 10, 10, 25, 55 };// 概率
				int i = 0;
				if (rand < temp[i + 0]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][2], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][1], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1] + temp[i + 2]) {
					
					setMoveXY(hero.x	+ (Globe.getRandom(2) == 0 ? 1 : -1)* distance[type][0], hero.y);
					return;
				} else {// 攻击
					setAttack(MOTION_ATTACK2);
				}
			}
		} else {
			rand = Globe.getRandom(100);
			int temp[] = { 15, 45, 40 };// 概率
			int i = 0;
			if (rand < temp[i + 0]) {
				int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
				
				setMoveXY(hero.x + dir * distance[type][2], hero.y);
				return;
			} else if (rand < temp[i + 0] + temp[i + 1]) {
				int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
				
				setMoveXY(hero.x + dir * distance[type][1], hero.y);
				return;
			} else {
				
				setMoveXY(hero.x
						+ (Globe.getRandom(2) == 0 ? 1 : -1)
						* distance[type][0], hero.y);
				return;
			}
		}
	}

	/**
	 * Types 10 and 11 differ from the earlier tables: the near band's second choice walks out to
	 * the far radius, and the far band attacks with MOTION_ATTACK2 when rand is 45 or more.
	 */
	public void updateThinkFor1011() {
		int rand = 0;
		int distanceToHero = Globe.sqrt((hero.x - x) * (hero.x - x) + (hero.y - y)
				* (hero.y - y));
		distanceToHero -= hero.w / 2;
		if ((distanceToHero <= distance[type][1] && Math.abs(hero.y - y) <= 40)){// 与主角不是太远
			if ((distanceToHero <= distance[type][0]&& Math.abs(hero.y - y) <= 25)) { // 现从三个位置中选择一个
				rand = Globe.getRandom(100);
				int temp[] = { 40, 10, 50 };// 概率
				int i = 0;
				if (rand < temp[i + 0]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][1], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][2], hero.y);
					return;
				} else {
					setAttack(MOTION_ATTACK1);
					return;
				}
			} else {
				rand = Globe.getRandom(100);
				// Mid band: 30% far, 10% mid, 20% near, 40% MOTION_ATTACK2.
				int temp[] = { 30, 10, 20, 40 };// 概率
				int i = 0;
				if (rand < temp[i + 0]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][2], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][1], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1] + temp[i + 2]) {
					
					setMoveXY(hero.x	+ (Globe.getRandom(2) == 0 ? 1 : -1)* distance[type][0], hero.y);
					return;
				} else {// 攻击
					setAttack(MOTION_ATTACK2);
				}
			}
		} else {
			rand = Globe.getRandom(100);
			int temp[] = { 35, 10, 55 };// 概率
			int i = 0;
			if (rand < temp[i + 0]) {
				int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
				
				setMoveXY(hero.x + dir * distance[type][2], hero.y);
				return;
			} else if (rand < temp[i + 0] + temp[i + 1]) {
				int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
				
				setMoveXY(hero.x + dir * distance[type][1], hero.y);
				return;
			} else {
				// 攻击
				
				setAttack(MOTION_ATTACK2);
			}
		}

	}

	/**
	 * Types 12 and 13 use the same thresholds as updateThinkFor1011, except that the mid-band
	 * attack is MOTION_ATTACK1.
	 */
	public void updateThinkFor1213() {
		int rand = 0;
		int distanceToHero = Globe.sqrt((hero.x - x) * (hero.x - x) + (hero.y - y)
				* (hero.y - y));
		distanceToHero -= hero.w / 2;
		if ((distanceToHero <= distance[type][1] && Math.abs(hero.y - y) <= 40)) {// 与主角不是太远
			if ((distanceToHero <= distance[type][0]&& Math.abs(hero.y - y) <= 25)) { // 现从三个位置中选择一个
				rand = Globe.getRandom(100);
				int temp[] = { 35, 10, 55 };// 概率
				int i = 0;
				if (rand < temp[i + 0]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][1], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][2], hero.y);
					return;
				} else {
					setAttack(MOTION_ATTACK1);
					return;
				}
			} else {
				rand = Globe.getRandom(100);
				int temp[] = { 30, 10, 20, 40 };// 概率
				int i = 0;
				if (rand < temp[i + 0]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][2], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][1], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1] + temp[i + 2]) {
					
					setMoveXY(hero.x+ (Globe.getRandom(2) == 0 ? 1 : -1)* distance[type][0], hero.y);
					return;
				} else {// 攻击
					setAttack(MOTION_ATTACK1);
				}
			}
		} else {
			rand = Globe.getRandom(100);
			int temp[] = { 35, 10, 55 };// 概率
			int i = 0;
			if (rand < temp[i + 0]) {
				int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
				
				setMoveXY(hero.x + dir * distance[type][2], hero.y);
				return;
			} else if (rand < temp[i + 0] + temp[i + 1]) {
				int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
				
				setMoveXY(hero.x + dir * distance[type][1], hero.y);
				return;
			} else {
				// 攻击
				
				setAttack(MOTION_ATTACK2);
			}
		}
	}

	/**
	 * Types 14 and 15 match updateThinkFor1011 except for the mid band, which uses 25, 10, 10,
	 * then 55% MOTION_ATTACK2.
	 */
	public void updateThinkFor1415() {
		int rand = 0;
		int distanceToHero = Globe.sqrt((hero.x - x) * (hero.x - x) + (hero.y - y)
				* (hero.y - y));
		distanceToHero -= hero.w / 2;
		if ((distanceToHero <= distance[type][1] && Math.abs(hero.y - y) <= 40)) {// 与主角不是太远
			if ((distanceToHero <= distance[type][0]&& Math.abs(hero.y - y) <= 25)) { // 现从三个位置中选择一个
				rand = Globe.getRandom(100);
				int temp[] = { 35, 10, 55 };// 概率
				int i = 0;
				if (rand < temp[i + 0]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][1], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][2], hero.y);
					return;
				} else {
					setAttack(MOTION_ATTACK1);
					return;
				}
			} else {
				rand = Globe.getRandom(100);
				int temp[] = { 25, 10, 10, 55 };// 概率
				int i = 0;
				if (rand < temp[i + 0]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][2], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1]) {
					int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
					
					setMoveXY(hero.x + dir * distance[type][1], hero.y);
					return;
				} else if (rand < temp[i + 0] + temp[i + 1] + temp[i + 2]) {
					
					setMoveXY(hero.x + (Globe.getRandom(2) == 0 ? 1 : -1) * distance[type][0], hero.y);
					return;
				} else {// 攻击
					setAttack(MOTION_ATTACK2);
				}
			}
		} else {
			rand = Globe.getRandom(100);
			int temp[] = { 35, 10, 55 };// 概率
			int i = 0;
			if (rand < temp[i + 0]) {
				int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
				
				setMoveXY(hero.x + dir * distance[type][2], hero.y);
				return;
			} else if (rand < temp[i + 0] + temp[i + 1]) {
				int dir = (Globe.getRandom(2) == 0 ? 1 : -1);
				
				setMoveXY(hero.x + dir * distance[type][1], hero.y);
				return;
			} else {
				// 攻击
				
				setAttack(MOTION_ATTACK2);
			}
		}
	}

	/**
	 * Way 1 when the enemy is left of the hero and 0 otherwise, the same convention setMoveXY uses
	 * for speedX > 0.
	 */
	public void resetWay() {
		if (x < hero.x) {
			motion.setWay((byte) 1);
		} else {
			motion.setWay((byte) 0);
		}
	}

	/**
	 * Starts attack motion i once, plays the matching sound from column 0 or 1 of soundId and
	 * turns toward the hero.
	 */
	public void setAttack(int i) {
		attackBuffNum++;
		attackBuffNum = attackBuffNum % 1024;
		motion.setId(i, 1);
		if (i == MOTION_ATTACK1) {
			Globe.sound.play(soundId[type][0], 1);
		} else {
			Globe.sound.play(soundId[type][1], 1);
		}
		// Position control goes off for the attack; setNormal turns it back on when updateAttack
		// sees the motion end.
		motion.setControlXY(false);
		stage = STAGE_ATTACK;
		resetWay();
	}

	/**
	 * Each attack frame tests the enemy's collision box 1 against the hero's box 0, each stored as
	 * offset x, offset y, width, height. It hits when the centre gaps are below half the summed
	 * sizes; for example widths 40 and 30 hit when the X centres are under 35 apart. Repeat damage
	 * within one attack is left to hero.setBeAttack.
	 */
	public void updateAttack() {

		// 碰撞检测
		if (Math.abs(hero.y - y) < 25) {
			if ((Hero.motion.collied != null) && (Hero.motion.collied[0] != null)) {
				// 判断攻击
				if ((Hero.motion.collied[0][2] >= 10)|| (Hero.motion.collied[0][3] >= 10)) {
					// Boxes are only compared when the hero's box 0 has width or height of at
					// least 10, the enemy has a box 1 and the lanes are within half of
					// Hero.attackH.
					if (motion.collied != null && motion.collied[1] != null && (Math.abs(y - hero.y) < Hero.attackH / 2)) {
						if (Math.abs(x + motion.collied[1][0]+ motion.collied[1][2] / 2- Hero.motion.collied[0][0]- hero.x- Hero.motion.collied[0][2] / 2) 
								< (motion.collied[1][2]+ Hero.motion.collied[0][2]) / 2) {
							if (Math.abs(y + motion.collied[1][1]+ motion.collied[1][3] / 2- Hero.motion.collied[0][1]- hero.y- Hero.motion.collied[0][3]/ 2) 
									< (motion.collied[1][3]+ Hero.motion.collied[0][3]) / 2) {
								// The enemy's x is passed so the hero can react to the side the
								// hit came from.
								hero.setBeAttack(shanghai, x);
							}
						}
					}
				}
			}
		}
		if (motion.isEnd()) {
			setNormal();
		}
	}

	/**
	 * Returns to idle when the current motion ends.
	 */
	public void updateTiaoxin() {
		if (motion.isEnd()) {
			setNormal();
		}
	}

	/**
	 * Starts a walk toward (airX, airY) at the enemy's speed, split between the axes by the
	 * direction to the target. The enemy faces right (way 1) only when speedX > 0.
	 */
	public void setMoveXY(int airX, int airY) {
		this.airX = airX;
		this.airY = airY;
		stage = STAGE_MOVE;
		motion.setId(MOTION_RUN, -1);
		// With speed 10 and a target 300 right and 400 down, d is 500 and speeds are 6 and 8.
		// Integer division truncates, and within 3 of the target both speeds are 0 to avoid
		// dividing by zero.
		int d = Globe.sqrt((x - airX) * (x - airX) + (y - airY) * (y - airY));
		if (d < 3) {
			speedX = 0;
			speedY = 0;
		} else {
			speedX = speed * (airX - x) / d;
			speedY = speed * (airY - y) / d;

		}
		if (speedX > 0) {
			motion.setWay((byte) 1);
		} else {
			motion.setWay((byte) 0);
		}
		moveIndex = 0;
	}

	/**
	 * Steps by the current speed unless the hero's box blocks it, and returns to idle when the
	 * motion ends.
	 */
	public void updateFangun() {
		if (motion.isEnd()) {
			setNormal();
		}
		updateCollied();
		x += speedX;
		y += speedY;
	}

	/**
	 * Walk step. Inactive enemies keep walking until the X test passes and then activate; active
	 * ones stop after MOVE_FRM_MAX frames or when it passes. After that, y is clamped to
	 * [GameScreen.START_Y, 600], hero blocking is applied and the position advances.
	 */
	public void updatemove() {
		if (!isActive) {
			// The product is at most 0 only when airX - x and airX - x + speedX differ in sign or
			// one is zero, for example when airX equals x.
			if (((airX - x) * ((airX + speedX) - x)) <= 0) {
				System.out.println("isActive:true");
				isActive = true;
				setNormal();
			}
		} else {
			moveIndex++;
			if (moveIndex >= MOVE_FRM_MAX) {
				setNormal();
				moveIndex = 0;
			}
			if (((airX - x) * ((airX + speedX) - x)) <= 0) {
				setNormal();
			}
		}
		// Shortens speedY so the next y lands exactly on the boundary, never past it.
		if ((y + speedY) > 600) {
			speedY = 600 - y;
		} else if ((y + speedY) < GameScreen.START_Y) {
			speedY = GameScreen.START_Y - y;
		}
		updateCollied();
		x += speedX;
		y += speedY;
		// Staying within 30 of the hero for chouhenMax walk frames makes types other than 1 and 5
		// call setAttack; the counter then restarts.
		if (Math.abs(x - hero.x) < 30 && Math.abs(y - hero.y) < 30) {// 抱脸-出现
			chouhenIndex++;
			if (chouhenIndex >= chouhenMax) {
				if (type != 1 && type != 5) {
					setAttack(MOTION_RUN);
				}
				chouhenIndex = 0;
			}

		} else {
			chouhenIndex = 0;
		}
	}

	/**
	 * Stops the enemy for this frame if its next position falls inside a box 80 wide and 40 tall
	 * centred on the hero; both speeds are zeroed, so it cannot slide along the box edge.
	 */
	public void updateCollied() {
		int mx1 = hero.x - 40;
		int mx2 = hero.x + 40;
		int my1 = hero.y - 20;
		int my2 = hero.y + 20;
		if (x + speedX > mx1 && x + speedX < mx2) {
			if (y + speedY > my1 && y + speedY < my2) {
				speedX = 0;
				speedY = 0;
			}
		}
	}
}

/*
 * Runs a turn-based boss fight. init resets the battle and loads the loading-screen art. update
 * then calls updateLoading, which loads the rest in one batch every 5 frames, and afterwards
 * dispatches on stage: opening dialog, skill choice, boss wind-up, and the two hit animations.
 * draw renders whatever that stage needs. Per-hero tables are indexed by Globe.selectHeroIndex and
 * the skill slot; per-boss tables are indexed by Globe.gameCount. The showFrm counter and a set of
 * boolean flags are shared by both animation stages, so each handler resets showFrm to 0 whenever
 * it hands over to another phase.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.Screen;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import motion.Motion;

/**
 * Every drawable field is null until updateLoading reaches step 40, so clear and the fight branch
 * of draw depend on loading having finished.
 */
public class GameBossScreen extends Screen {

	
	/**
	 * Values held in stage; update and draw switch on them, and STAGE_DIALOG1 is used only for the
	 * after-fight conversation.
	 */
	public static final int STAGE_DIALOG = 0;
	public static final int STAGE_ATTACK = 1;
	public static final int STAGE_BE_ATTACK = 2;
	public static final int STAGE_SHOW_ATTACK = 3;
	public static final int STAGE_SHOW_BEATTACK = 4;
	public static final int STAGE_DIALOG1 = 5;
	
	/**
	 * Static, so it is shared by every instance; init resets it and confirming a skill resets it
	 * again.
	 */
	public static boolean isBuy = false;
	
	Image imgBg;
	Image imgHero;
	Image[] imgBoss;
	/**
	 * Exists only while loading: built in init, drawn by drawLoading, and set to null at loading
	 * step 40.
	 */
	public Image[] imgLoading;
	public int loadingIndex = 0;
	public boolean isLoading = false;
	Image imgDialog;
	Image[] imgButton; // 0普通技能 1选中状态 2无能量的单个技能 3能量块
	Image[] imgStage; // 显示轮到自己还是boss攻击
	Image[] imgWord; // 显示自己技能
	Image[] imgWordButtom; // 技能按钮上的文字
	Image imgIcon;
	Image[] imgHp; // 0 边界 1 自己的血 2 自己的能量 3 boss血边界 4 boss的血
	Image imgNum; // 数字
	Image[] imgInfo; // 显示闪避、无敌
	Motion motion; // 特效动画
	Motion motionYan; // 攻击效果
	Motion motionWudi;// 无敌效果
	Motion motionJiaxue;// 加血效果
	
	/**
	 * The taunt bubble stays up for 48 update frames (houFrm); curentHouIndex 0 draws it at
	 * (550,40) and any other value draws it mirrored at (650,340).
	 */
	public boolean isHou = false;
	public int houFrm = 0;
	public String currentHouStr = "";
	public int curentHouIndex = 0;
	public String houString[] = {"看招",
			"放马过来",
			"投降吧",
			"还有力气吗",
			"你好弱",
			"没劲"};
	
	/**
	 * Screen-pixel anchors. The hero is drawn bottom-centred and the boss centred; offsetX/offsetY
	 * and bossOffsetX/bossOffsetY are added to them for shakes and dodges.
	 */
	int heroX = 550;
	int heroY = 690;
	int bossX = 800;
	int bossY = 250;
	
	public boolean isWudi = false;
	public boolean isJiaxue = false;
	/**
	 * bossMaxHp is the divisor of the boss HP bar, so it must be non-zero; init copies it from
	 * bossHps, whose entries are all positive.
	 */
	public int bossHp = 0;
	public int bossMaxHp = 0;
	
	public int stage = 0;
	
	/**
	 * Each is kept in 0..1, giving a 2x2 grid; skill slot = selectUD*2+selectLR, so down-right is
	 * slot 3. init does not reset them, so the cursor carries over to the next fight.
	 */
	public int selectUD = 0;
	public int selectLR = 0;
	
	/**
	 * Read only by drawLoading and indexed by Globe.gameCount, so it needs one entry per boss (14
	 * here).
	 */
	public  String bossName[] = {"冰龙","惊天动地","丧标",
			"飞龙","猩猩怪","芝麻狐",
			"暴帅","大大怪","开心超人",
			"甜心超人","粗心超人","花心超人",
			"小心超人","开心超人"};
	public boolean isMingzhong = false;
	
	/**
	 * The skill name slides from startMoveX toward Globe.SW/2. updateAttack sets the speed to 40
	 * before each attack, so the text arrives after ceil((SW/2+400)/40) frames.
	 */
	public int startMoveX = -400;
	public int startMoveSpeed = 50;
	public int moveX = 0;
	
	/**
	 * Counts frames on the current dialog page; reaching 60 advances the page without a key press.
	 */
	public int dialogFrm = 0;
	/**
	 * Set by update once bossHp is 0 or below; endFrm then counts 10 frames before the fight's
	 * exit path runs.
	 */
	public boolean isEnd = false;
	public int endFrm = 0;
	
	public int frm = 0;
	
	/**
	 * Energy actually deducted when a skill is confirmed, as [hero][slot]. With 9 rows,
	 * selectHeroIndex must be 0..8. Example: hero 1, slot 2 costs 15. With 20 energy the hero is
	 * left with 5; with 10 energy the skill is refused.
	 */
	int tempNengliang[][] = 
		{ // 能量
				{ 0,10,25,30 },
				{ 0,8,15,30 },
				{ 0,7,12,30 },
				{ 0,10,22,30 },
				{ 0,10,18,30 },
				{ 0,10,15,30 },
				{ 0,10,15,30 },
				{ 0,10,15,30 },
				{ 0,10,15,30 }		
		};
	/**
	 * Skill slot of the current attack; it also selects which imgWord title is drawn.
	 */
	public int attackId = 0;
	public int attackType = 0; // 0普通攻击 1能量攻击 2单个无敌攻击 3加血
	/**
	 * Starts as the table value, then is scaled by a hero stat in updateAttack. Type 3 replaces it
	 * with a fixed 300, which is then added to hero hp.
	 */
	public int attackWeili = 0;
	/**
	 * After scaling, this is the threshold a Globe.getRandom(100) roll must stay below for the
	 * attack to hit.
	 */
	public int attackMingzhong = 0;
	public int attackNengliang = 0;
	
	/**
	 * Copied from hero.huibilv when the boss's turn begins; a Globe.getRandom(100) roll below it
	 * makes the hero dodge.
	 */
	public int shangbi = 0;
	/**
	 * The number shown in the rising popup: damage dealt, damage taken, or hp healed.
	 */
	public int currentWeili = 0;
	
	/**
	 * Attack type per [hero][slot], using the codes listed on attackType; hero 0 slot 2 is type 2,
	 * hero 0 slot 3 is type 3.
	 */
	public int attackType_[][] = // 攻击类型
		{
				{0,1,2,3},
				{0,1,1,0},
				{0,1,2,0},
				{0,1,1,1},
				{0,1,2,1},
				{0,1,2,1},
				{0,1,3,1},
				{0,1,2,1},
				{0,1,0,1}		
		};
	/**
	 * Base power. Type 0 is multiplied by hero.gongji/100 and type 1 by hero.chaonengli/100, type
	 * 2 keeps the table value, and type 3 is overwritten. Example: 80 with gongji 150 gives
	 * 80*150/100 = 120.
	 */
	public int attackWeili_[][] = // 攻击威力
		{
				{80,120,0,0},
				{55,125,175,275},
				{65,170,0,450},
				{90,80,130,275},
				{65,100,0,365},
				{65,180,0,650},
				{70,130,0,480},
				{75,105,0,380},
				{65,160,150,600}		
		};
	/**
	 * Base accuracy, multiplied by hero.mingzhonglv/100 before the roll. Example: 120 with
	 * mingzhonglv 80 gives 96, so the attack hits when the roll is below 96.
	 */
	public int attackMingzhong_[][] = // 攻击命中率
		{
				{120,100,999,999},
				{105,90,95,999},
				{95,80,999,999},
				{100,90,105,999},
				{100,95,999,999},
				{130,115,999,999},
				{115,100,999,999},
				{100,88,999,999},
				{115,100,85,999}	
		};
	public int attackNengliang_[][] = //攻击消耗能量
		{
				{0,10,25,0},
				{0,8,15,0},
				{0,7,12,0},
				{0,10,22,0},
				{0,10,18,0},
				{0,10,15,0},
				{0,10,15,0},
				{0,10,15,0},
				{0,10,15,0}	
		};
	/**
	 * Step counter shared by every animation phase of both show stages; each phase reads it from
	 * 0, so every hand-off sets it back to 0.
	 */
	public int showFrm = 0;
	/**
	 * Number of boss attacks still to be blocked. A type 2 skill sets it to 2, each blocked boss
	 * attack takes one off, and updateAttack clears isWudi once it reaches 0.
	 */
	public int wudiIndex = 0;
	/**
	 * false while the skill icon/name intro plays, true during the hit, dodge or heal result that
	 * follows.
	 */
	public boolean isShowIconEnd = false;
	/**
	 * Shared by both show stages: during the hero's attack it means the boss is shaking from a
	 * hit, and during the boss's turn it is set first, so the boss shakes as a wind-up.
	 */
	public boolean isShowBossDou = false;
	public boolean isShowBossDuobi = false;
	
	public boolean isShowJiaxue = false;
	
	/**
	 * Sub-phase flags for the boss's attack; at most one is set by the final branch of
	 * updateShowBeAttack.
	 */
	public boolean isZhujueDou = false;
	public boolean isZhujueDuobi = false;
	public boolean isShowZhujueDuobi = false;
	public boolean isZhujueWudi = false;
	/**
	 * The boss waits 20 frames in STAGE_BE_ATTACK before attacking.
	 */
	public int xiuxiFrm = 0;
	
	/**
	 * Length of every shake or dodge phase. showFrm < moveFrm indexes offsetAttackXY and
	 * offsetDuobiXY, so it must not exceed their 10 rows.
	 */
	public int moveFrm = 10;
	public int offsetX = 0;
	public int offsetY = 0;
	public int bossOffsetX = 0;
	public int bossOffsetY = 0;
	public int bossAttackWeili = 0;
	
	/**
	 * Shake offsets that alternate with {0,0} and shrink each pair, ending at rest on the last
	 * row.
	 */
	public int[][] offsetAttackXY =
		{
				{-5,-10},{0,0},
				{-4,-8},{0,0},
				{-3,-6},{0,0},
				{-2,-4},{0,0},
				{-1,-2},{0,0},		
		};
	/**
	 * Sideways step: 8 frames offset by -80 or -74 on X, then two rows of {0,0} that return the
	 * sprite to its anchor.
	 */
	public int[][] offsetDuobiXY = 
		{
				{-80,0},
				{-80,0},
				{-74,0},
				{-74,0},
				{-80,0},
				{-80,0},
				{-74,0},
				{-74,0},
				{0,0},
				{0,0},	
		};

	/**
	 * Two damage values per boss, chosen with Globe.getRandom(2); one row per gameCount, 14 in
	 * all.
	 */
	public int[][] bossAttackWeili_ = 
		{
				{11,9},
				{6,12},
				{14,6},
				{9,11},
				{12,5},
				{8,18},
				{11,21},
				{15,15},
				{35,36},
				{17,21},
				{18,20},
				{17,23},
				{22,28},
				{30,22}
		};
	/**
	 * Rising popup. showInfoIndex 0 draws cell 10 of imgNum and then currentWeili, 1 and 2 draw
	 * imgInfo[0] and imgInfo[1], and 3 draws cell 11 and then currentWeili.
	 */
	public int showInfoX = 0;
	public int showInfoY = 0;
	public boolean isShowInfo = false;
	public int showInfoIndex = 0;
	
	/**
	 * dialogIndex picks the spoken line, dialogIndexStart is the first wrapped row on the current
	 * page, and dialogIndexNum rows (3) fit in one bubble.
	 */
	public static int dialogIndex = 0;
	public static int dialogIndexStart = 0;
	public static int dialogIndexNum = 3;
	/**
	 * After-fight lines, read through creatDialog1(gameCount-1). Only rows 8 to 11 hold text; an
	 * empty row would give a currentDialog with no lines.
	 */
	public static String[][] dialog1 = new String[][]
	{
		{
			
		},
		{
			
		},
		{
			
		},
		{
			
		},
		{
			
		},
		{
			
		},
		{
			
		},
		{
			
		},
		{
			"哼，果然女流之辈，不堪一击啊。",
			"你，你，你，欺负女生~",
			"切，我还是去找其他超人。",
		},
		{
			"你果然很弱啊，而且还不会飞，简直就是超人的耻辱啊。\t",
			"谁说超人一定要会飞？",
			"看来，我只有去找其他超人比试比试了。",
		},
		{
			"自恋狂，你的能力也不行啊，快说，开心超人在哪里？",
			"你死心吧，我是不会告诉你的。",
			"哼哼，就算你不告诉我，我迟早也会找到他，并且打到他。",
		},
		{
			"还不赖，至少你是我击败的几个超人中，你算最强了，可惜还不是我【少龙】的对手。",
			"【少龙】，总有一天你会明白，光有力量并不是真正的强者。",
			"说这些都没用，只要我再打到【开心超人】，就可以实现真正的王者了。",
		},
	};
	/**
	 * Pre-fight lines with one row per boss, read by creatDialog(gameCount); each string is one
	 * speaker turn.
	 */
	public static String[][] dialog = new String[][]
     { 
		{ "超人，还认识我吗？",
			"你不就是【冰龙】嘛~~",
			"你还记得啊,我们约好5号一决胜负，看谁才是最强的格斗专家，而你却忘了！",
			"没忘，你一提，我就想起来了！不过今天才4号而已！",
			"我们约的是上个月的5号。。。。我等了足足一个月！",
			"不好意思，我忘了~",
			"什么，你耍我，那就今天决胜负吧！"
		},
		
		{ 
			"你就是超人？","你是？？","我就是传说中的杀手【惊天动地】，有人花钱雇我来打倒你~",
			"他给你多少钱了？","300。。。",
			"我给你500，你去打倒他如何？",
			"成交~~","不过我要下个月才发薪水。","那这个月我先扁你~",
		},
		{ 
			"你是刺猬吗？",
			"你觉得我像刺猬？",
			"电视里面的刺猬跟你一样的",
			"哪个电视台放的？我去砸了它",
			"我只是随便说说，别激动",
			"连我【丧标】都不认识，今天好好教训你一下",
		},
		{
			"你就是打倒我兄弟【冰龙】的超人？",
			"你是？",
			"我是它哥哥【飞龙】",
			"久仰久仰。",
			"今天我是替我弟弟来报仇的。",
			"这个。。那个。。。今天我身体有点不舒服啊",
			"少废话，看招！！！"
		
		},
		{
			"你是孙悟空吗？",
			"哼哼，我是【猩猩怪】，我可比孙悟空厉害多了。",
			"那你要不要先来根香蕉？",
			"我不吃水果",
			"那你喜欢吃什么呢？",
			"我喜欢吃超人！！！",
			"啊啊啊~我一个星期没洗澡了，别过来啊~~？"
		},
		{
			"咦，你是新来的学生吗？",
			"我是大名鼎鼎的恐怖分子【芝麻狐】，我今天来的目的，就是要炸掉你们的学校",
			"你说什么！？",
			"我说我要摧毁你们的学校",
			"你别乱来，不然我对你不客气",
			"我今天就是要乱来，你能拿我怎么样"
		},
		{
			"超人，你看到我，难道不觉得那么眼熟吗？",
			"啊！","看出来了吧~~","没看出来~~",
			"我是星星球最英俊的【暴帅】~~",
			"我以为是个街角摆地摊的呢？？",
			"喂，我这形象哪里像摆地摊的？",
			"就是个摆地摊的！！",
			"敢毁我形象，看来今天你是不想活了！！"
		},
		{
			"【大大怪】好久没看到你了，最近忙什么呢？",
			"哼哼，最近我新发明了一样秘密武器，可以让超人变成植物人",
			"你不会想。。。。",
			"没错，小小怪，快来帮忙抓住超人，我要做实验了~~咦，小小怪人呢？",
			"他去超市买爆米花了。",
			"真是不靠谱，算了，还是我亲自来吧~"
		},
		{
			"开心超人，赶快把我朋友交出来。",
			"我不认识你，你是谁啊？你朋友又是谁啊？",
			"哼，少给我装蒜，赶快把我朋友还给我。",
			"我真的不认识你朋友啊，而且他们也没在我这里。",
			"看来我只有靠武力逼你说出来了。"
		},
		{
			"你就是【甜心超人】？\t","你是谁？",
			"哼！我跟你们是一样，也是超人，不过我是最强的超人【少龙】！",
			"我听校长说过，你以前是他徒弟，本来武功高强，但是为了追求强大力量而投靠邪恶。",
			"不错，我这次来的目的，就是为了打倒你们，证明我才是最强的。"
		},
		{
			"【少龙】，你为什么要打伤甜心超人？",
			"你就是【粗心超人】吧，我看你很弱啊，一点也不像超人。",
			"看招，【粗心飞弹】~~",
			"哈哈哈，真是小儿科！\t"
		},
		{
			"快住手吧，【少龙】！\t",
			"哦，原来是【花心超人】啊，来的正好，今天我要将你们所有超人都打败。",
			"太小看我了，既然我这个主角登场了，你就认输吧。",
			"真是个自恋的家伙！"
		},
		{
			"你就是【小心超人】吧，看你样子实力还是不赖的嘛~",
			"【少龙】，你那么强，为什么要投靠邪恶势力？",
			"哼哼哼，我讨厌做正义的事情，只要投靠邪恶，才能让自己变的更加强大。",
			"。。。。。。",
			"今天，我就让你看看我真正的势力吧。"
		},
		{
			"【少龙】，你加入邪恶就算了，现在打伤我的同伴，我绝对不会放过你。",
			"终于找到你了【开心超人】，你的同伴不怎么样嘛，完全不是我对手！",
			"你一味追求力量，只会让你越陷越深。",
			"这有什么不好，只有强者才能站在最顶尖。",
			"你不明白什么才是正义，我会阻止你的。"
		},
		
    };

	/**
	 * Holds [line][wrapped row]; it is rebuilt by creatDialog or creatDialog1 and read by draw and
	 * both dialog updaters.
	 */
	public static String[][] currentDialog;
	
	public GameBossScreen(int id) {
		super(id);
	}

	/**
	 * Starts a taunt only when Globe.getRandom(100) returns less than 30. Calling it while a taunt
	 * is showing replaces the text and restarts its 48-frame timer.
	 */
	public void setHou(int index){
		if(Globe.getRandom(100)<30){
			isHou = true;
			curentHouIndex = index;
			houFrm = 0;
			currentHouStr = houString[Globe.getRandom(houString.length)];
		}
	}
	
	/**
	 * Releases every image, motion and sound loaded by updateLoading. Each field is dereferenced
	 * without a null check, so this needs loading to have reached step 40.
	 */
	public void clear() {
		imgBg.clear();
		imgBg = null;
		imgHero.clear();
		imgHero = null;
		imgBoss[0].clear();
		imgBoss[0] = null;
		imgBoss[1].clear();
		imgBoss[1] = null;
		imgBoss = null;
		int i;
		for(i=0;i<imgButton.length;i++){
			imgButton[i].clear();
			imgButton[i] = null;
		}
		imgButton = null;
		for(i=0;i<imgWord.length;i++){
			imgWord[i].clear();
			imgWord[i] = null;
		}
		imgWord = null;
		for(i=0;i<imgStage.length;i++){
			imgStage[i].clear();
			imgStage[i] = null;
		}
		imgStage = null;
		imgIcon.clear();
		imgIcon = null;
		for(i=0;i<imgInfo.length;i++){
			imgInfo[i].clear();
			imgInfo[i] = null;
		}
		for(i=0;i<imgWordButtom.length;i++){
			imgWordButtom[i].clear();
			imgWordButtom[i] = null;
		}
		imgWordButtom = null;
		for(i=0;i<imgHp.length;i++){
			imgHp[i].clear();
			imgHp[i] = null;
		}
		imgHp = null;
		imgInfo = null;
		imgDialog.clear();
		imgDialog = null;
		imgNum.clear();
		imgNum = null;
		
		motion.clear();
		motion = null;
		motionYan.clear();
		motionYan = null;
		motionWudi.clear();
		motionWudi = null;
		motionJiaxue.clear();
		motionJiaxue = null;
		
		// These two effects were created at loading step 5.
		Globe.sound.clear(R.raw.sfx_boss_attack);
		Globe.sound.clear(R.raw.sfx_boss_hit);
	}

	/**
	 * Paint order sets stacking: background, fighters, buttons and turn marker, attack effects,
	 * popups, HP bars, then speech bubbles on top.
	 */
	public void draw(Graphics g) {
		if(!isLoading){
			g.drawImage(imgBg, 0, 0, Graphics.TOP|Graphics.LEFT);
			
			g.drawImage(imgHero, heroX + offsetX, heroY + offsetY, Graphics.BOTTOM| Graphics.HCENTER);
			
			// frm/3%2 switches between the two boss images every 3 frames.
			int wholeBoss[] = new int[] { 0,0,1,0,1,1,1,0,1,1,1,1,1,1 };
			if (wholeBoss[Globe.gameCount] == 1)
			{
				g.drawImage(imgBoss[frm / 3 % 2], bossX+bossOffsetX, bossY+bossOffsetY, Graphics.VCENTER | Graphics.HCENTER);
			}else{
				// 左右两半拼接：原图在左，镜像在右
				g.drawImage(imgBoss[frm / 3 % 2], bossX+bossOffsetX, bossY+bossOffsetY, Graphics.VCENTER | Graphics.RIGHT);
				g.drawRegion(imgBoss[frm / 3 % 2], 0, 0, imgBoss[frm / 3 % 2].getWidth(), imgBoss[frm / 3 % 2].getHeight(), Globe.TRANS_MIRROR, bossX+bossOffsetX, bossY+bossOffsetY, Graphics.VCENTER|Graphics.LEFT);
			}
			// Button centres in the same 2x2 order as the skill slot, so slot 3 (down-right) is at
			// (1182,645).
			int tempXY[][] = new int[][] 
				    { { 1028, 575 }, { 1182, 575 },
					  { 1028, 645 }, { 1182, 645 } 
				    };
			// imgButton[3] is drawn twice, flipped two different ways, at y 685 and y 513, framing
			// the button grid from below and above.
			g.drawRegion(imgButton[3], 0, 0, imgButton[3].getWidth(), imgButton[3].getHeight(), Globe.TRANS_MIRROR_ROT180, 1105, 685, Graphics.TOP | Graphics.HCENTER);
			for (int i = 0; i < 4; i++){
				// While the boss has the turn, all four buttons show imgButton[2].
				if(stage==STAGE_BE_ATTACK||stage==STAGE_SHOW_BEATTACK){
					g.drawImage(imgButton[2], tempXY[i][0],tempXY[i][1], Graphics.VCENTER | Graphics.HCENTER);
				}else{
					// The selected button blinks: frm/4%2 alternates every 4 frames, and the
					// highlight is drawn only in STAGE_ATTACK.
					if (frm / 4 % 2 == 0 && stage == STAGE_ATTACK && selectUD * 2 + selectLR == i) 
					{
						g.drawImage(imgButton[1], tempXY[i][0],tempXY[i][1], Graphics.VCENTER | Graphics.HCENTER);
					} 
					else 
					{
						g.drawImage(imgButton[0], tempXY[i][0],tempXY[i][1], Graphics.VCENTER | Graphics.HCENTER);
					}
				}
				
				g.drawImage(imgWordButtom[i], tempXY[i][0],tempXY[i][1], Graphics.VCENTER | Graphics.HCENTER);
			}
			g.drawRegion(imgButton[3], 0, 0, imgButton[3].getWidth(), imgButton[3].getHeight(), Globe.TRANS_MIRROR, 1105, 513, Graphics.TOP | Graphics.HCENTER);
			// imgStage[2] is always drawn as the base, and imgStage[1] or imgStage[0] is overlaid
			// according to whose turn it is.
			g.drawImage(imgStage[2], 1200,517, Graphics.VCENTER | Graphics.HCENTER);
			if(stage==STAGE_BE_ATTACK||stage==STAGE_SHOW_BEATTACK){
				g.drawImage(imgStage[1], 1200,517, Graphics.VCENTER | Graphics.HCENTER);
			}else if(stage==STAGE_ATTACK||stage==STAGE_SHOW_ATTACK||stage==STAGE_DIALOG||stage==STAGE_DIALOG1){
				g.drawImage(imgStage[0], 1200,517, Graphics.VCENTER | Graphics.HCENTER);
			}
			
			if(stage==STAGE_SHOW_ATTACK){
				drawShowAttack(g);
			}else if(stage==STAGE_SHOW_BEATTACK){
				drawShowBeAttack(g);
			}
			if(isShowInfo){
				if(showInfoIndex==0){
					// imgNum is cut into 12 equal cells; with a 240 px wide strip each cell is 20
					// px and cell 10 starts at x 200. The cell ends at showInfoX and Globe.drawNum
					// is given the same point for the digits.
					g.drawRegion(imgNum, imgNum.getWidth()/12*10, 0, imgNum.getWidth()/12, imgNum.getHeight(), Globe.TRANS_NONE, showInfoX, showInfoY, Graphics.TOP|Graphics.RIGHT);
					Globe.drawNum(g, currentWeili, showInfoX, showInfoY, imgNum, 1);
				}else if(showInfoIndex<3){
					g.drawImage(imgInfo[showInfoIndex-1], showInfoX, showInfoY, Graphics.TOP|Graphics.HCENTER);
				}else{
					g.drawRegion(imgNum, imgNum.getWidth()/12*11, 0, imgNum.getWidth()/12, imgNum.getHeight(), Globe.TRANS_NONE, showInfoX, showInfoY, Graphics.TOP|Graphics.RIGHT);
					Globe.drawNum(g, currentWeili, showInfoX, showInfoY, imgNum, 1);
				}
			}
			// The isWudi effect is hidden while the hero's own attack animation plays.
			if(isWudi&&stage!=STAGE_SHOW_ATTACK){
				motionWudi.draw(g);
			}
			if(!motionJiaxue.isEnd()){
				motionJiaxue.draw(g);
			}
			//////////////////////////血条/////////////////////////////////
			g.drawImage(imgHp[0], 0, Globe.SH-5, Graphics.BOTTOM|Graphics.LEFT);
			// Bar width = image width * value / max, multiplying before dividing. Example: hp 50
			// of 200 on a 300 px bar gives 75 px. hp is clamped at 0 and capped at hpMax
			// elsewhere, so the width stays within 0..full.
			g.drawRegion(imgHp[1], 0, 0, imgHp[1].getWidth()*GameScreen.hero.hp/GameScreen.hero.hpMax, imgHp[1].getHeight(), Globe.TRANS_NONE, 80, 656, Graphics.TOP|Graphics.LEFT);
			g.drawRegion(imgHp[2], 0, 0, imgHp[2].getWidth()*GameScreen.hero.nengliang/GameScreen.hero.nengliangMax, imgHp[2].getHeight(), Globe.TRANS_NONE, 42, 681, Graphics.TOP|Graphics.LEFT);
			g.drawImage(imgHp[3], Globe.SW-10, 10, Graphics.TOP|Graphics.RIGHT);
			// bossHp is clamped to 0 in updateShowAttack, so this width never goes negative.
			g.drawRegion(imgHp[4], 0, 0, imgHp[4].getWidth()*bossHp/bossMaxHp, imgHp[4].getHeight(), Globe.TRANS_NONE, 828, 55, Graphics.TOP|Graphics.LEFT);
			
			g.setColor(0);
			int dialogXY[][] = new int[][]
			    {
					{ 550,40 },
					{ 650,340 }
			    };
			if(isHou){
				if(curentHouIndex==0){
					g.drawImage(imgDialog, dialogXY[0][0], dialogXY[0][1], Graphics.TOP|Graphics.LEFT);
					g.drawString(currentHouStr, dialogXY[0][0]+75, dialogXY[0][1]+40, Graphics.TOP | Graphics.HCENTER);
				}else{
					// The mirrored bubble is shifted 15 px left of its anchor.
					g.drawRegion(imgDialog, 0, 0, imgDialog.getWidth(), imgDialog.getHeight(), Globe.TRANS_MIRROR, dialogXY[1][0]-15, dialogXY[1][1], Graphics.TOP|Graphics.LEFT);
					g.drawString(currentHouStr, dialogXY[1][0]+75, dialogXY[1][1]+40, Graphics.TOP | Graphics.HCENTER);
				}
			}
			if (stage == STAGE_DIALOG) 
			{
				// This table has one entry per gameCount (14 bosses); a new boss needs an entry
				// here, in wholeBoss in draw, bossHps in init, and in every per-boss array.
				int speakerFlip[] = new int[] { 0, 0, 1, 0, 1, 1, 0, 1, 1, 1, 0, 0, 1, 0 };
				// speakerFlip decides which side speaks first for each boss; odd entries flip the speaker
				// order and mirror the bubble.
				if (dialogIndex % 2 + speakerFlip[Globe.gameCount] == 1) 
				{
					g.drawRegion(imgDialog, 0, 0, imgDialog.getWidth(), imgDialog.getHeight(), Globe.TRANS_MIRROR, dialogXY[(dialogIndex + speakerFlip[Globe.gameCount]) % 2][0] - 15, 
									dialogXY[(dialogIndex + speakerFlip[Globe.gameCount]) % 2][1], Graphics.TOP | Graphics.LEFT);
				} 
				else
				{
					g.drawImage(imgDialog, dialogXY[(dialogIndex + speakerFlip[Globe.gameCount]) % 2][0], 
									dialogXY[(dialogIndex + speakerFlip[Globe.gameCount]) % 2][1], Graphics.TOP | Graphics.LEFT);
				}
				// A page shows rows dialogIndexStart to dialogIndexStart+2, 25 px apart; rows past
				// the end of the line are skipped, so the last page can be shorter.
				int lineH = 25;
				for (int i = dialogIndexStart; i < dialogIndexStart + dialogIndexNum; i++) 
				{
					if (i < currentDialog[dialogIndex].length && currentDialog[dialogIndex][i] != null) 
					{
						g.drawString(currentDialog[dialogIndex][i],
								dialogXY[(dialogIndex + speakerFlip[Globe.gameCount]) % 2][0] + 10,
								dialogXY[(dialogIndex + speakerFlip[Globe.gameCount]) % 2][1] + 10 + (i - dialogIndexStart) * lineH,
								Graphics.TOP | Graphics.LEFT);
					}
				}
			}else if(stage == STAGE_DIALOG1){
				// Same layout as the opening dialog, but entries 10 and 11 differ. Example:
				// gameCount 10 gives flip 1, so dialogIndex 0 gives 0+1 == 1, and the bubble is
				// drawn mirrored at dialogXY[1].
				int speakerFlip[] = new int[] { 0, 0, 1, 0, 1, 1, 0, 1, 1, 1, 1, 1, 1, 0 };
				if (dialogIndex % 2 + speakerFlip[Globe.gameCount] == 1) 
				{
					g.drawRegion(imgDialog, 0, 0, imgDialog.getWidth(), imgDialog.getHeight(), Globe.TRANS_MIRROR, dialogXY[(dialogIndex + speakerFlip[Globe.gameCount]) % 2][0] - 15, 
									dialogXY[(dialogIndex + speakerFlip[Globe.gameCount]) % 2][1], Graphics.TOP | Graphics.LEFT);
				} 
				else
				{
					g.drawImage(imgDialog, dialogXY[(dialogIndex + speakerFlip[Globe.gameCount]) % 2][0], 
									dialogXY[(dialogIndex + speakerFlip[Globe.gameCount]) % 2][1], Graphics.TOP | Graphics.LEFT);
				}
				int lineH = 25;
				for (int i = dialogIndexStart; i < dialogIndexStart + dialogIndexNum; i++) 
				{
					if (i < currentDialog[dialogIndex].length && currentDialog[dialogIndex][i] != null) 
					{
						g.drawString(currentDialog[dialogIndex][i],
								dialogXY[(dialogIndex + speakerFlip[Globe.gameCount]) % 2][0] + 10,
								dialogXY[(dialogIndex + speakerFlip[Globe.gameCount]) % 2][1] + 10 + (i - dialogIndexStart) * lineH,
								Graphics.TOP | Graphics.LEFT);
					}
				}
			}			
		}else{
			drawLoading(g);
		}
		
	}
	/**
	 * Shows the boss warning while updateLoading runs. The row of dots grows by one every 2
	 * updates and wraps after 4: loadingIndex 7 gives 7/2%5 = 3 dots.
	 */
	public void drawLoading(Graphics g){
		g.drawImage(imgLoading[4], Globe.SW/2, Globe.SH/2, Graphics.VCENTER|Graphics.HCENTER);
		g.drawImage(imgLoading[0], Globe.SW/4+100, Globe.SH/2-80, Graphics.VCENTER|Graphics.HCENTER);
		g.drawImage(imgLoading[1], Globe.SW/4+50, Globe.SH/2+imgLoading[0].getFHeight()/2-60, Graphics.VCENTER|Graphics.HCENTER);
		int w = 30;
		for(int i=0;i<loadingIndex/2%5;i++){
			g.drawImage(imgLoading[2], Globe.SW/4+50+imgLoading[1].getFWidth()/2+w+i*w, Globe.SH/2+imgLoading[0].getFHeight()/2-60, Graphics.VCENTER|Graphics.HCENTER);
		}
		g.drawImage(imgLoading[3], Globe.SW*3/4-40, Globe.SH/2-50, Graphics.VCENTER|Graphics.HCENTER);
		g.setColor(0);
		g.drawString("警告！BOSS"+bossName[Globe.gameCount]+"来临", 750, 520, Graphics.TOP|Graphics.LEFT);
	}
	
	/**
	 * For type 0, isShowIconEnd turns true as soon as showFrm equals moveFrm, so the flash, icon
	 * and title (which need showFrm > moveFrm) are shown only for the other types.
	 */
	public void drawShowAttack(Graphics g){
		if(!isShowIconEnd){
			if(showFrm>moveFrm){
				if(!motion.isEnd()){
					motion.draw(g);
				}
				g.drawImage(imgIcon, Globe.SW/2, 450, Graphics.BOTTOM|Graphics.HCENTER);
				g.drawImage(imgWord[attackId], moveX, 180,  Graphics.TOP|Graphics.HCENTER);
			}
		}else{
			if(!motionYan.isEnd()){
				motionYan.draw(g);
			}
		}
	}
	
	/**
	 * The smoke is hidden while the boss does its wind-up shake.
	 */
	public void drawShowBeAttack(Graphics g){
		if(!isShowBossDou){
			if(!motionYan.isEnd()){
				motionYan.draw(g);
			}
		}
	}
	
	/**
	 * Wraps each line of dialog[type] to 130 px in Globe.currentFont and replaces the shared
	 * static currentDialog.
	 */
	public static void creatDialog(int type) {
		currentDialog = new String[dialog[type].length][];
		for(int i=0;i<currentDialog.length;i++){
			currentDialog[i] = Globe.splitString(dialog[type][i], 130, Globe.currentFont);
		}
	}
	public static void creatDialog1(int type) {
		currentDialog = new String[dialog1[type].length][];
		for(int i=0;i<currentDialog.length;i++){
			currentDialog[i] = Globe.splitString(dialog1[type][i], 130, Globe.currentFont);
		}
	}
	/**
	 * Resets the per-fight flags and counters, starts at STAGE_DIALOG, sets boss HP from
	 * gameCount, and passes hero.chaonengli/5 to addNengliang (chaonengli 50 passes 10). It then
	 * loads the loading-screen images and sets isLoading, so update runs updateLoading until step
	 * 40.
	 */
	public void init() {
		isEnd = false;
		endFrm = 0;
		showInfoX = 0;
		showInfoY = 0;
		isShowInfo = false;
		showInfoIndex = 0;
		moveFrm = 10;
		offsetX = 0;
		offsetY = 0;
		bossOffsetX = 0;
		bossOffsetY = 0;
		bossAttackWeili = 0;
		isShowBossDou = false;
		isShowBossDuobi = false;
		isShowJiaxue = false;
		isZhujueDou = false;
		isZhujueDuobi = false;
		isShowZhujueDuobi = false;
		isZhujueWudi = false;
		xiuxiFrm = 0;
		showFrm = 0;
		wudiIndex = 0;
		isShowIconEnd = false;
		stage = STAGE_DIALOG;
		curentHouIndex = 0;
		houFrm = 0;
		isHou = false;
		dialogFrm = 0;
		dialogIndexStart = 0;
		dialogIndex = 0;
		isBuy = false;
		// One HP value per boss; index is Globe.gameCount, so it must stay the same length as the
		// other per-boss tables.
		int bossHps[] = new int[] { 200, 360, 220, 350, 400, 450, 300, 300, 1100, 300, 400, 500, 600, 700 };
		bossHp = bossHps[Globe.gameCount];
		bossMaxHp = bossHp;
		
		Globe.isAttackInBoss = true;
		isWudi = false;
		isJiaxue = false;
		GameScreen.hero.addNengliang(GameScreen.hero.chaonengli/5);
		
		loadingIndex = 0;
		isLoading = true;
		imgLoading = new Image[5];
		// A failed load is only printed, and the slot that failed stays null.
		try {
			imgLoading[0] = Image.createImage("/screens/game/showIcon/map"+(Globe.gameCount+1)+".png");
			for(int i=1;i<4;i++){
				imgLoading[i] = Image.createImage("/screens/game/loading"+i+".png");
			}
			imgLoading[4] = Image.createImage("/screens/menu/bg.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * While loading, only updateLoading runs. After that, each frame handles the end and loss
	 * checks, the exit key, the stage handler, and the two hero effects, and finally clears key
	 * state so a press is seen for one frame only.
	 */
	public void update() {
		if(!isLoading){
			if (isEnd) {
				endFrm ++;
				if(endFrm>=10){
					bossHp = 0;
					// Bosses before 8 and bosses 8 and 13 end on the result screen; the others
					// play the after-fight dialog1 (rows 8 to 11 for bosses 9 to 12) and then
					// move on to the next level.
					if(Globe.gameCount<8){
						GameScreen.addEndTask(18+Globe.gameCount);
						ResultScreen rs = new ResultScreen(Globe.SCREEN_ID_RESULT);
						rs.setWin(true);
						GameCanvas.addScreen(rs);
					}else if(Globe.gameCount==8 ||Globe.gameCount==13){
						if(Globe.gameCount==8){
							GameScreen.addEndTask(32);
							GameScreen.addEndTask(34);
						}else if(Globe.gameCount==13){
							GameScreen.addEndTask(33);
						}
						
						ResultScreen rs = new ResultScreen(Globe.SCREEN_ID_RESULT);
						rs.setWin(true);
						GameCanvas.addScreen(rs);
					}else if(stage!=STAGE_DIALOG1){
						stage = STAGE_DIALOG1;
						dialogFrm = 0;
						dialogIndexStart = 0;
						dialogIndex= 0;
						creatDialog1(Globe.gameCount - 1);
					}
				}
			}
			frm++;
			// frm wraps at 10240, a multiple of 8 but not of 6, so the blink stays smooth and
			// the sprite cycle jumps once at the wrap.
			frm %= 10240;
			if(isHou){
				houFrm++;
				if(houFrm==48){
					isHou = false;
					houFrm = 0;
				}
			}
			if(GameCanvas.iskeyPressed(Globe.M_KEY_0)){
				GameCanvas.addScreen(new AskExitScreen(Globe.SCREEN_ID_EXIT));
			}
			// isEnd is set here, and the countdown that leads out of the fight starts on the next
			// frame.
			if(bossHp<=0){
				isEnd = true;
			}
			// hp is floored at 0 before AskBuyScreen is added.
			if(GameScreen.hero.hp<=0){
				GameScreen.hero.hp = 0;
				Globe.isAttackInBoss = true;
				GameCanvas.addScreen(new AskBuyScreen(Globe.SCREEN_ID_ASKBUY, 14));
			}
			
			switch(stage){
			case STAGE_DIALOG:
				updateDialog();
				break;
			case STAGE_ATTACK:
				updateAttack();
				break;
			case STAGE_BE_ATTACK:
				updateBeAtaack();
				break;
			case STAGE_SHOW_ATTACK:
				updateShowAttack();
				break;
			case STAGE_SHOW_BEATTACK:
				updateShowBeAttack();
				break;
			case STAGE_DIALOG1:
				updateDialog1();
				break;
			}
			
			if(isWudi){
				motionWudi.update(heroX, heroY-5);
			}
			// A heal ends the hero's turn: once motionJiaxue finishes, the popup is hidden and the
			// boss's turn starts.
			if(isJiaxue){
				if(!motionJiaxue.isEnd()){
					motionJiaxue.update(heroX, heroY-5);
				}else{
					isShowInfo = false;
					isJiaxue = false;
					showFrm = 0;
					isShowIconEnd = true;
					
					stage = STAGE_BE_ATTACK;
				}
			}
			GameCanvas.keyReset();
		}else{
			updateLoading();
		}
		
	}
	/**
	 * Spreads resource creation over 40 updates, one batch every 5, so the loading screen keeps
	 * animating between batches. Step 40 builds the opening dialog, leaves loading, drops the
	 * loading images and starts the boss music.
	 */
	public void updateLoading(){
		loadingIndex++;
		switch(loadingIndex){
		case 5:
			Globe.sound.creat(R.raw.sfx_boss_attack);
			Globe.sound.creat(R.raw.sfx_boss_hit);	
			motion = new Motion("/boss/motion/shanguang.bin", -500, -500);
			motion.setId(0,1);
			break;
		case 10:
			motionYan = new Motion("/boss/motion/yanwu.bin", -500, -500);
			motionYan.setId(0,1);
			break;
		case 15:
			motionWudi = new Motion("/boss/motion/wudi.bin", -500, -500);
			motionJiaxue = new Motion("/boss/motion/wudi.bin", -500, -500);
			break;
		case 20:
			// Bosses 9 to 13 share background map10.
			int bgIndex[] = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10, 10 };
			imgBg = Globe.createImage("/boss/bossBg/map" + bgIndex[Globe.gameCount] + ".jpg");
			break;
		case 25:
			imgHero = Globe.createImage("/boss/hero/h" + Globe.selectHeroIndex + ".png");
			imgBoss = new Image[2];
			imgBoss[0] = Globe.createImage("/boss/boss/b" + Globe.gameCount + ".png");
			imgBoss[1] = Globe.createImage("/boss/boss/b" + Globe.gameCount + "_.png");
			break;
		case 30:
			imgButton = new Image[4];
			for(int i=0;i<imgButton.length;i++){
				imgButton[i] = Globe.createImage("/boss/button/b"+i+".png");
			}
			imgWord  = new Image[4];
			for(int i=0;i<imgWord.length;i++){
				imgWord[i] = Globe.createImage("/boss/magic/m" + Globe.selectHeroIndex+"/j"+i+".png");
			}
			break;
		case 35:
			try {
				imgStage = new Image[3];
				for(int i=0;i<imgStage.length;i++){
					imgStage[i] = Globe.createImage("/boss/stage"+i+".png");
				}
				imgIcon = Globe.createImage("/boss/icon/i" + Globe.selectHeroIndex+".png");
				imgInfo = new Image[2];
				for(int i=0;i<imgInfo.length;i++){
					imgInfo[i] = Globe.createImage("/boss/info"+i+".png");
				}
				imgWordButtom = new Image[4];
				for(int i=0;i<imgWordButtom.length;i++){
					imgWordButtom[i] = Globe.createImage("/boss/word" + Globe.selectHeroIndex+"/w"+i+".png");
				}
				imgHp = new Image[5];
				// The first three HP-bar images are the same files the normal game screen uses,
				// loaded with Image.createImage rather than Globe.createImage.
				for(int i=0;i<3;i++){
					imgHp[i] = Image.createImage("/screens/game/info"+i+".png");
				}
				imgHp[3] = Image.createImage("/boss/hp.png");
				imgHp[4] = Image.createImage("/screens/game/enemyHp.png");
				imgDialog = Globe.createImage("/boss/dialog.png");
				imgNum = Image.createImage("/boss/num.png");			
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 40:
			creatDialog(Globe.gameCount);
			stage = STAGE_DIALOG;
			isLoading = false;
			for(int i=0;i<imgLoading.length;i++){
				imgLoading[i] = null;
			}
			imgLoading = null;
			loadingIndex = 0;
			Globe.sound.startBgPlay("bgm_ambience_boss.mp3", true);
			break;
		}
	}
	/**
	 * Advances on OK or after 60 frames, three wrapped rows at a time. A 5-row line goes start 0,
	 * then 3 (3 ≤ 4, so the same line), then 6 (past row 4, so the next line from row 0). After
	 * the last line the fight begins in STAGE_ATTACK.
	 */
	public void updateDialog(){
		dialogFrm++;
		if (GameCanvas.iskeyPressed(Globe.M_KEY_OK)
				|| dialogFrm==60)
		{
			dialogFrm = 0;
			dialogIndexStart += dialogIndexNum;
			if(dialogIndexStart>currentDialog[dialogIndex].length-1){
				dialogIndex++;
				if(dialogIndex>=currentDialog.length){
					stage = STAGE_ATTACK;
				}
				dialogIndexStart = 0;
			}
			GameCanvas.keyReset();
		}
	}
	/**
	 * Paged like updateDialog, but after the last line it increments Globe.gameCount and switches
	 * to a new GameScreen.
	 */
	public void updateDialog1(){
		dialogFrm++;
		if (GameCanvas.iskeyPressed(Globe.M_KEY_OK)
				|| dialogFrm==60)
		{
			dialogFrm = 0;
			dialogIndexStart += dialogIndexNum;
			if(dialogIndexStart>currentDialog[dialogIndex].length-1){
				dialogIndex++;
				if(dialogIndex>=currentDialog.length){
					Globe.gameCount++;
					GameCanvas.switchToScreen(new GameScreen(Globe.SCREEN_ID_GAME));
				}
				dialogIndexStart = 0;
			}
			GameCanvas.keyReset();
		}
	}
	/**
	 * Arrow keys move the cursor and clamp it to the 2x2 grid; only one key is handled per frame.
	 * OK tries the selected skill.
	 */
	public void updateAttack(){
		if(wudiIndex<=0){
			isWudi = false;
		}
		if (GameCanvas.iskeyPressed(Globe.M_KEY_UP))
		{
			if(selectUD>0){
				selectUD--;
			}
		}
		else if (GameCanvas.iskeyPressed(Globe.M_KEY_DOWN))
		{
			if(selectUD<1){
				selectUD++;
			}
		}
		else if (GameCanvas.iskeyPressed(Globe.M_KEY_LEFT))
		{
			if(selectLR>0){
				selectLR--;
			}
		}
		else if (GameCanvas.iskeyPressed(Globe.M_KEY_RIGHT))
		{
			if(selectLR<1){
				selectLR++;
			}
		}else if (GameCanvas.iskeyPressed(Globe.M_KEY_OK))
		{
			isBuy = false;
			// The skill is accepted only if the energy left would not go below 0; otherwise
			// GameScreen.setShowNengliang is called and the stage stays STAGE_ATTACK.
			if (GameScreen.hero.nengliang - tempNengliang[Globe.selectHeroIndex][selectUD * 2 + selectLR] >= 0)
			{
				GameScreen.hero.nengliang -= tempNengliang[Globe.selectHeroIndex][selectUD * 2 + selectLR];
				stage = STAGE_SHOW_ATTACK;
				
				Globe.sound.play(R.raw.sfx_boss_attack, 1);
				
				setHou(1);
				
				startMoveSpeed = 40;
				moveX = startMoveX;
				isShowIconEnd = false;
				isShowBossDou = false;
				isShowBossDuobi = false;
				isShowJiaxue = false;
				attackId = selectUD * 2 + selectLR;
				
				attackType = attackType_[Globe.selectHeroIndex][attackId];
				attackWeili = attackWeili_[Globe.selectHeroIndex][attackId];
				attackMingzhong = attackMingzhong_[Globe.selectHeroIndex][attackId];
				attackNengliang = attackNengliang_[Globe.selectHeroIndex][attackId];
				// Hit or miss is decided now, before any animation, and stored in isMingzhong for
				// updateShowAttack to read later.
				attackMingzhong = GameScreen.hero.mingzhonglv * attackMingzhong / 100;
				System.out.println("mingzhong = "+attackMingzhong);
				int rand = Globe.getRandom(100);
				System.out.println("rand = "+ rand);
				if (rand < attackMingzhong)
				{
					isMingzhong = true;
					
				} else
				{
					isMingzhong = false;
				}
				System.out.println("isMingzhong:"+ isMingzhong);
				if (attackType == 0)
				{
					attackWeili = attackWeili * GameScreen.hero.gongji / 100;
				} else if (attackType == 1)
				{
					attackWeili = attackWeili * GameScreen.hero.chaonengli / 100;
				} else if (attackType == 3)
				{
					attackWeili = 300 ;
				}
				showFrm = 0;
			}else{
				GameScreen.setShowNengliang();
			}
		}
	}
	
	/**
	 * After 20 idle frames the boss picks one of its two damage values, may taunt, and starts its
	 * attack with a wind-up shake. It also copies the hero's dodge rate for this attack.
	 */
	public void updateBeAtaack(){
		xiuxiFrm++;
		if (xiuxiFrm == 20)
		{
			setHou(0);
			xiuxiFrm = 0;
			bossAttackWeili = bossAttackWeili_[Globe.gameCount][Globe.getRandom(2)];
			
			stage = STAGE_SHOW_BEATTACK;
			Globe.sound.play(R.raw.sfx_boss_hit, 1);
			isShowBossDou = true;
			isZhujueDou = false;
			isZhujueDuobi = false;
			isShowZhujueDuobi = false;
			isZhujueWudi = false;
			showFrm = 0;

			shangbi = GameScreen.hero.huibilv;
		}
	}
	
	/**
	 * The intro phase shakes the hero for moveFrm frames and then, for types other than 0, plays
	 * the flash while the title slides in. When the flash ends, type 2 grants two blocks and
	 * passes the turn, type 3 heals, and type 1 joins type 0 in the result phase. The result phase
	 * waits 2 frames and then plays smoke, boss shake and damage popup, or the boss dodge.
	 */
	public void updateShowAttack(){
		
		if(!isShowIconEnd){
			if(showFrm<moveFrm){
				offsetX = offsetAttackXY[showFrm][0];
				offsetY = offsetAttackXY[showFrm][1];
				showFrm++;
			}else if(showFrm==moveFrm){
				if(attackType==0){
					showFrm = 0;
					isShowIconEnd = true;
				}else if(attackType==1){
					motion.setId(0, 1);
					showFrm++;
					moveX = startMoveX;
				}else if(attackType==2){
					motion.setId(0, 1);
					showFrm++;
					moveX = startMoveX;
				}else if(attackType==3){
					motion.setId(0, 1);
					showFrm++;
					moveX = startMoveX;
				}
			}else{
				// moveX stops at Globe.SW/2; the flash keeps updating until its motion ends.
				if(moveX>=Globe.SW/2){
					moveX = Globe.SW/2;
				}else{
					showFrm++;
					moveX += startMoveSpeed;
					if(moveX>=Globe.SW/2){
						moveX = Globe.SW/2;
					}
				}
				motion.update(Globe.SW/2, 350);
				if(motion.isEnd()){
					if(attackType==2){
						wudiIndex = 2;
						isWudi = true;
						motionWudi.setId(0, -1);
						showFrm = 0;
						isShowIconEnd = true;
						
						stage = STAGE_BE_ATTACK;
						xiuxiFrm = 0;
					}else if(attackType==3){
						// Heals are capped: hp 900 of 1000 plus 300 becomes 1000. The isJiaxue
						// block in update then ends the turn.
						GameScreen.hero.hp += attackWeili;
						if(GameScreen.hero.hp>=GameScreen.hero.hpMax){
							GameScreen.hero.hp = GameScreen.hero.hpMax;
						}
						showFrm = 0;
						isShowJiaxue = true;
						isJiaxue = true;
						motionJiaxue.setId(0, 1);
						isShowIconEnd = true;
						
						showInfoX = heroX;
						showInfoY = heroY-160;
						isShowInfo = true;
					}else{
						showFrm = 0;
						isShowIconEnd = true;
					}
				}
			}
		}else{
			// Frames 0 to 9 shake the boss and frame 10 shows the number at the boss. The popup
			// rises 5 px a frame for 19 frames (95 px), and only then is the damage taken off
			// bossHp.
			if(isShowBossDou){
				if(showFrm<moveFrm){
					bossOffsetX = offsetAttackXY[showFrm][0];
					bossOffsetY = offsetAttackXY[showFrm][1];
					showFrm++;
					isShowInfo = false;
				}else if(showFrm==moveFrm){
					isShowInfo = true;
					showInfoX = bossX;
					showInfoY = bossY;
					showInfoIndex = 0;
					currentWeili = attackWeili;
					showFrm++;
				}else if(showFrm<moveFrm+20){
					showInfoY -= 5;
					showFrm++;
				}else{
					isShowInfo = false;
					isShowBossDou = false;
					
					stage = STAGE_BE_ATTACK;
					xiuxiFrm = 0;
					// bossHp is clamped at 0; update sees bossHp <= 0 on its next call and sets
					// isEnd.
					bossHp -= attackWeili;
					if(bossHp<=0){
						bossHp = 0;
					}
				}
			}else if(isShowBossDuobi){
				if(showFrm<moveFrm){
					bossOffsetX = offsetDuobiXY[showFrm][0];
					bossOffsetY = offsetDuobiXY[showFrm][1];
					showFrm++;
					isShowInfo = false;
				}else if(showFrm==moveFrm){
					isShowInfo = true;
					showInfoX = bossX;
					showInfoY = bossY;
					showInfoIndex = 1;
					showFrm++;
				}else if(showFrm<moveFrm+20){
					showInfoY -= 5;
					showFrm++;
				}else{
					isShowInfo = false;
					isShowBossDou = false;
					stage = STAGE_BE_ATTACK;
					xiuxiFrm = 0;
				}
			}else if(isShowJiaxue){
				// The heal number keeps rising every frame until update's isJiaxue block sees
				// motionJiaxue finish and changes the stage.
				showInfoIndex = 3;
				currentWeili = attackWeili;
				showInfoY -= 5;
				showFrm++;
			}else{
				// Two frames of pause, then a hit starts the smoke at the boss and a miss switches
				// to the dodge phase.
				if(showFrm<2){
					showFrm++;
				}else if(showFrm==2){
					if(isMingzhong){
						motionYan.setId(0, 1);
						motionYan.update(bossX, bossY+100);
						showFrm++;
					}else{
						showFrm = 0;
						isShowBossDuobi = true;
					}
				}else{
					motionYan.update(bossX, bossY+100);
					if(motionYan.isEnd()){
						isShowBossDou = true;
						showFrm = 0;
					}
				}
			}
		}
	}
	
	/**
	 * Starts with the boss's wind-up shake. After it, the final branch checks for a block, then a
	 * dodge roll, then a hit, and each path ends by giving the turn back with STAGE_ATTACK.
	 */
	public void updateShowBeAttack(){
		if(isShowBossDou){
			if(showFrm<moveFrm){
				bossOffsetX = offsetAttackXY[showFrm][0];
				bossOffsetY = offsetAttackXY[showFrm][1];
				showFrm++;
			}else{
				// With both flags clear and showFrm back at 0, the next frame enters the final
				// branch.
				showFrm = 0;
				isShowBossDou = false;
			}
		}else if(isZhujueDou){
			if(showFrm<moveFrm){
				offsetX = offsetAttackXY[showFrm][0];
				offsetY = offsetAttackXY[showFrm][1];
				showFrm++;
				isShowInfo = false;
			}else if(showFrm==moveFrm){
				isShowInfo = true;
				showInfoX = heroX;
				showInfoY = heroY-150;
				showInfoIndex = 0;
				currentWeili = bossAttackWeili;
				showFrm++;
			}else if(showFrm<moveFrm+20){
				showInfoY -= 5;
				showFrm++;
			}else{
				// Damage is applied only after the popup finishes; if hp hits 0, update opens
				// AskBuyScreen on its next call.
				GameScreen.hero.hp -= bossAttackWeili;
				if(GameScreen.hero.hp<=0){
					GameScreen.hero.hp = 0;
				}
				isShowInfo = false;
				isShowBossDou = false;
				stage = STAGE_ATTACK;
			}
		}else if(isShowZhujueDuobi){
			if(showFrm<moveFrm){
				offsetX = offsetDuobiXY[showFrm][0];
				offsetY = offsetDuobiXY[showFrm][1];
				showFrm++;
				isShowInfo = false;
			}else if(showFrm==moveFrm){
				isShowInfo = true;
				showInfoX = heroX;
				showInfoY = heroY-150;
				showInfoIndex = 1;
				showFrm++;
			}else if(showFrm<moveFrm+20){
				showInfoY -= 5;
				showFrm++;
			}else{
				isShowInfo = false;
				isShowZhujueDuobi = false;
				stage = STAGE_ATTACK;
			}
		}else if(isZhujueWudi){
			// The block popup uses imgInfo[1], rises for 19 frames, and deals no damage.
			if(showFrm==0){
				isShowInfo = true;
				showInfoX = heroX;
				showInfoY = heroY-150;
				showInfoIndex = 2;
				showFrm++;
			}else if(showFrm<20){
				showInfoY -= 5;
				showFrm++;
			}else{
				isShowInfo = false;
				isShowZhujueDuobi = false;
				stage = STAGE_ATTACK;
			}
		}else{
			if(showFrm<2){
				showFrm++;
			}else if(showFrm==2){
				// A block uses up one charge before the dodge roll is tried. After a type 2 skill,
				// the next two boss attacks are blocked (2 to 1, then 1 to 0), and isWudi is
				// cleared on the hero turn that follows.
				if(wudiIndex>0){
					wudiIndex--;
					showFrm = 0;
					isZhujueWudi = true;
				}else{
					// The dodge chance is the huibilv value copied at the start of this boss
					// attack.
					int rand = Globe.getRandom(100);
					if(rand<shangbi){
						showFrm = 0;
						isShowZhujueDuobi = true;
					}else{
						motionYan.setId(0, 1);
						motionYan.update(heroX, heroY-60);
						showFrm++;
					}
				}
			}else{
				motionYan.update(heroX, heroY-60);
				if(motionYan.isEnd()){
					showFrm = 0;
					isZhujueDou = true;
				}
			}
		}
	}
}

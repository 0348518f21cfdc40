/*
 * Shows a modal purchase prompt for one item chosen by buyIndex, charges for it through
 * NetData.netHander and then applies the bought effect to the game. init() must run before draw()
 * or update(), since it loads the images and builds bt and str. Each frame update() walks through
 * an 8-frame opening effect, an optional 30-frame input delay, and then the static stage: 0 asks
 * for confirmation, 1 shows success, 2 shows failure, 3 offers a top-up choice. buy() turns a
 * pressed button into a server charge or a cancel, and update() applies the result after 30 frames
 * and removes the screen.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.NetData;
import common.Screen;

import elements.Hero;
import elements.ImageButton;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.json.me.JSONException;

public class AskBuyScreen extends Screen {

	Image[] imgBtW;
	Image[] imgBt;
	Image imgBg;
	public static Image img_topup;
	/**
	 * When true, setBuyIndex() puts the initial focus on button 1, the second button, which
	 * update() treats as cancel.
	 */
	boolean bMoRenFou = true;// 默认选择否
	/**
	 * Index 0 is the confirm button and index 1 is cancel; a button whose getStage() is 2 counts
	 * as pressed in buy().
	 */
	ImageButton[] bt = new ImageButton[2];
	/**
	 * Focus in stage 3, either 0 or 1; update() wraps it, so -1 becomes 1 and 2 becomes 0.
	 */
	public int sIndex = 0;
	public int buyIndex = 0;
	public int delay = 0;
	public boolean isDelay = false;
	int buyFrm = 0;
	public int offsetX = 0;
	public boolean isShowEffect = false;
	public int showEffectFrm = 0;
	int frm = 0;
	String[][] str;
	public int selectIndex = 0;
	/**
	 * Parallel to popPrice and str: buyIndex picks the item name that buy() sends to consumeMoney.
	 */
	public String[] wareName = {"购买角色-开心超人","购买角色-粗心超人"
			,"购买角色-花心超人","购买角色-小心超人","使用“甜心料理”"
			,"使用“开心铁拳-白刃式”","使用“粗心聚能激光炮”"
			,"使用“花心魔咒”","使用“小心伽罗刀”","购买能量"
			, "使用“超人变身”", "使用“无敌防护罩”", "使用“活力饮料”"
			, "使用“超能饮料”", "原地复活", "刷新挑战任务"
			, "购买角色-多心超人","购买角色-恶心超人", "购买角色-伤心超人","购买角色-少龙"
			, "使用“多心爆焰球”", "使用“龙吟风”", "使用“伤心太平洋”"
			, "使用“龙旋风”"
			};

	// 0-3、16-19是角色，4-8、20-23是攻击BOSS的道具
	public static int[] popPrice = { 15, 15, 15, 15, 3, 3, 3, 3, 3, 3, 3, 3, 3,
			3, 3, 3, 15,15,15,15, 3, 3, 3, 3 };
	/**
	 * Optional extra lines drawn under the success message in stage 1; when null, only the message
	 * is drawn, 30 pixels lower.
	 */
	public String[] buyEndInfo;

	public AskBuyScreen(int screenId, int id) {
		super(screenId);
		setBuyIndex(id);
		setOffsetX(0);
	}

	/**
	 * Static, so it is shared by every instance; init() resets it to 0 each time a prompt opens.
	 */
	public static int stage = 0;

	/**
	 * Sets the item and resets the per-item state. Only revive (14) enables the 30-frame delay,
	 * which clears keys held over from the previous screen so the prompt is not answered at once.
	 */
	public void setBuyIndex(int id) {
		System.out.println("buyIndex = " + id);
		this.buyIndex = id;
		if (buyIndex == 14) {
			isDelay = true;
			delay = 0;
		} else {
			isDelay = false;
			delay = 0;
		}

		if (bMoRenFou) {
			selectIndex = 1;
		} else {
			selectIndex = 0;
		}

	}

	@Override
	public void clear() {
		// Each array is released element by element before the array itself is dropped; a later
		// init() is needed before the screen can draw again.
		if (imgBtW != null) {
			for (int i = 0; i < imgBtW.length; i++) {
				imgBtW[i].clear();
				imgBtW[i] = null;
			}
			imgBtW = null;
		}
		if (imgBt != null) {
			for (int i = 0; i < imgBt.length; i++) {
				imgBt[i].clear();
				imgBt[i] = null;
			}
			imgBt = null;
		}
		if (bt != null) {
			for (int i = 0; i < bt.length; i++) {
				bt[i] = null;
			}
			bt = null;
		}
		imgBg.clear();
		imgBg = null;
	}

	public void setOffsetX(int num) {
		offsetX = num;
	}

	@Override
	public void draw(Graphics g) {

		if (isShowEffect) {
			drawShowKuang(g, imgBg, (Globe.SW >> 1), (Globe.SH >> 1),
					showEffectFrm);
		} else {
			// Each stage-0 text row sits at SH/2 - starY + row*25 + 100, so with starY 185 row 0
			// is at SH/2 - 85. When the balance is short, starY is 205, moving the block 20 pixels
			// up to make room for two extra rows.
			int offsetY = 100;
			Globe.drawKuang(g, (Globe.SW >> 1), Globe.SH / 2, imgBg);
			g.setColor(0x631163);

			if (stage == 0) {
				int H = 25;
				int starY = 185;
				if (Globe.token < popPrice[buyIndex]) {
					starY = 205;
				}
				for (int i = 0; i < str[buyIndex].length; i++) {
					g.drawString(str[buyIndex][i], (Globe.SW >> 1) - offsetX,
							(Globe.SH >> 1) - starY + i * H + offsetY,
							17);
				}
				// 金币不足时
				if (Globe.token < popPrice[buyIndex]) {
					g.drawString("金币不足，尚需充值" + (popPrice[buyIndex] - Globe.token)
							+ "金币", (Globe.SW >> 1) - offsetX, (Globe.SH >> 1)
							- starY + (str[buyIndex].length + 1) * H + offsetY,
							17);
					g.setColor(0xff0000);
					g.drawString("(1金币=1元人民币)", (Globe.SW >> 1) - offsetX,
							(Globe.SH >> 1) - starY
									+ (str[buyIndex].length + 2) * H + offsetY,
							17);

				}
				g.drawString("你当前金币为：" + Globe.token + "金币",
						(Globe.SW >> 1) - offsetX, (Globe.SH >> 1) - starY
								+ str[buyIndex].length * H + offsetY,
						17);

				for (int i = 0; i < bt.length; i++) {
					bt[i].draw(g, offsetX);
				}
			} else if (stage == 1) {
				if (buyEndInfo != null) {
					g.drawString("消费成功!", (Globe.SW >> 1) - offsetX,
							(Globe.SH >> 1) - 130 + offsetY, 17);

					for (int i = 0; i < buyEndInfo.length; i++) {

						g.drawString(buyEndInfo[i], (Globe.SW >> 1) - offsetX,
								(Globe.SH >> 1) - 100 + i * 30 + offsetY,
								17);
					}
				} else {
					g.drawString("消费成功!", (Globe.SW >> 1) - offsetX,
							(Globe.SH >> 1) - 100 + offsetY, 17);
				}
			} else if (stage == 2) {
				g.drawString("消费失败,", (Globe.SW >> 1) - offsetX,
						(Globe.SH >> 1) - 100 + offsetY, 17);
				g.drawString("请去首页充值！", (Globe.SW >> 1) - offsetX,
						(Globe.SH >> 1) - 70 + offsetY, 17);
			} else if (stage == 3) {
				g.setColor(0xff0000);
				// Box centres of the two top-up options relative to the screen centre. With sIndex
				// 0 the inner box has its left edge at SW/2 - 135 and its top at 332 + offsetY,
				// and it is 100 by 40; the outer box is one pixel larger on each side, which draws
				// a 2-pixel frame.
				int xy[][] = { { -85, 392 }, { 85, 392 } };
				int w = 100;
				int h = 40;

				g.drawImage(img_topup, (Globe.SW >> 1) - offsetX, (Globe.SH >> 1) - 40 + offsetY,
						3);
				// 需要多少钱
				g.setColor(0x00);
				g.drawString("" + (popPrice[buyIndex] - Globe.token), (Globe.SW >> 1) - 70 - offsetX, 395,
						20);

				g.setColor(0xff0000);
				g.drawRect((Globe.SW >> 1) + xy[sIndex][0] - w / 2 - 1 - offsetX,
						xy[sIndex][1] - h / 2 - 1 -40 + offsetY,
						w + 2, h + 2);
				g.drawRect((Globe.SW >> 1) + xy[sIndex][0] - w / 2 - offsetX, xy[sIndex][1] - h / 2 -40 + offsetY,
						w, h);
			}

		}

	}

	@Override
	public void init() {
		isShowEffect = true;
		showEffectFrm = 0;
		stage = 0;
		try {
			imgBg = Image.createImage("/buy/confirmedbg.png");
			imgBtW = new Image[2];
			imgBtW[0] = Image.createImage("/buy/confirmed0.png");
			imgBtW[1] = Image.createImage("/buy/confirmed1.png");
			imgBt = new Image[2];
			imgBt[0] = Image.createImage("/buy/confirmedbt0.png");
			imgBt[1] = Image.createImage("/buy/confirmedbt1.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The two buttons are placed 150 pixels left and right of centre and share imgBt, each
		// with its own label image.
		for (int i = 0; i < bt.length; i++) {
			bt[i] = new ImageButton((Globe.SW >> 1) - 150 + i * 300,
					Globe.SH / 2 + 150, imgBt, imgBtW[i], false);
		}
		// Row k is the prompt for buyIndex k, with its price read from popPrice[k] at build time,
		// so a later price change shows only after init() runs again.
		String[][] strs = {
				{ "是否购买甜心超人？", "解锁甜心超人，可在战斗中使用", "资费：" + popPrice[0] + "金币" },
				{ "是否购买粗心超人？", "解锁粗心超人，可在战斗中使用", "资费：" + popPrice[1] + "金币" },
				{ "是否购买花心超人？", "解锁花心超人，可在战斗中使用", "资费：" + popPrice[2] + "金币" },
				{ "是否购买小心超人？", "解锁小心超人，可在战斗中使用", "资费：" + popPrice[3] + "金币" },
				{ "是否使用“甜心料理”", "恢复300点体力", "资费：" + popPrice[4] + "金币" },
				{ "是否使用“开心铁拳-白刃式”", "攻击BOSS，可造成较大伤害",
						"资费：" + popPrice[5] + "金币" },
				{ "是否使用“粗心聚能激光炮”", "攻击BOSS，可造成较大伤害",
						"资费：" + popPrice[6] + "金币" },
				{ "是否使用“花心魔咒”", "攻击BOSS，可造成较大伤害",
						"资费：" + popPrice[7] + "金币" },
				{ "是否使用“小心伽罗刀”", "攻击BOSS，可造成较大伤害",
						"资费：" + popPrice[8] + "金币" },
				{ "是否购买能量无限？", "下次战斗开始30秒内，", "可以无限使用必杀，不消耗能量",
						"资费：" + popPrice[9] + "金币" },
				{ "是否购买“超人变身”？", "攻击力瞬间提升50%，持续20秒",
						"资费：" + popPrice[10] + "金币" },
				{ "是否购买“无敌防护罩”？", "刀枪不入，不受任何伤害，持续20秒",
						"资费：" + popPrice[11] + "金币" },
				{ "是否购买“活力饮料”？", "瞬间体力完全恢复",
						"资费：" + popPrice[12] + "金币" },
				{ "需要更多能量，是否购买“超能饮料”？",
						"瞬间能量完全恢复", "资费：" + popPrice[13] + "金币" },
				{ "是否原地复活，继续游戏？", "资费：" + popPrice[14] + "金币" },
				{ "无需费力挑战，", "轻松完成挑战任务并获得一块拼图收藏？",
						"资费：" + popPrice[15] + "金币" },
				{ "是否购买多心超人？", "解锁多心超人，可在战斗中使用", "资费：" + popPrice[16] + "金币" },
				{ "是否购买恶心超人？", "解锁恶心超人，可在战斗中使用", "资费：" + popPrice[17] + "金币" },
				{ "是否购买伤心超人？", "解锁伤心超人，可在战斗中使用", "资费：" + popPrice[18] + "金币" },
				{ "是否购买少龙？", "解锁少龙，可在战斗中使用", "资费：" + popPrice[19] + "金币" },
				{ "是否使用“多心爆焰球”", "攻击BOSS，可造成较大伤害",
						"资费：" + popPrice[20] + "金币" },
				{ "是否使用“龙吟风”", "攻击BOSS，可造成较大伤害",
						"资费：" + popPrice[21] + "金币" },
				{ "是否使用“伤心太平洋”", "攻击BOSS，可造成较大伤害",
						"资费：" + popPrice[22] + "金币" },
				{ "是否使用“龙旋风”", "攻击BOSS，可造成较大伤害",
						"资费：" + popPrice[23] + "金币" }

				};
		str = strs;
	}

	@Override
	public void update() {
		// The opening effect runs for exactly 8 frames and blocks all input while it plays.
		if (isShowEffect) {
			showEffectFrm++;
			if (showEffectFrm == 8) {
				showEffectFrm = 0;
				isShowEffect = false;
			}
		} else if (isDelay) {// 延迟30帧后清空按键
			delay++;
			if (delay >= 30) {
				GameCanvas.keyClear();
				isDelay = false;
				delay = 0;
			}
		} else {
			if (buyFrm < 20) {
				buyFrm++;
			}
			// After a successful charge the message stays for 30 frames. Then the screen is
			// removed and the item's effect is applied, chosen by buyIndex.
			if (stage == 1) {
				frm++;
				if (frm == 30) {
					GameCanvas.keyReset();
					GameScreen.isDrawButtom = true;
					GameCanvas.deleteScreen(this);
					if (buyIndex == 9) {// 购买无限能量
						Globe.isInfiniteNengliang = true;
					} else if (buyIndex == 13) {// 购买超能饮料
						if (Globe.isAttackInBoss) {
							GameScreen.hero.nengliang = GameScreen.hero.nengliangMax;
							GameBossScreen.isBuy = true;
						} else {
							// With Hero.isBuyFroKeyOk set, energy is filled, setMagic2() is called
							// and the cost for the hero type is taken off. Otherwise setJiamo()
							// gets the full maximum.
							if (Hero.isBuyFroKeyOk) {
								GameScreen.hero.nengliang = GameScreen.hero.nengliangMax;
								GameScreen.hero.setMagic2();
								GameScreen.hero.nengliang -= GameScreen.hero.xiaohaonengliang[GameScreen.hero.type][1];
							} else {
								GameScreen.hero
										.setJiamo(GameScreen.hero.nengliangMax);
							}
						}
					} else if (buyIndex == 14) {// 原地复活
						if (Globe.isAttackInBoss) {
							GameScreen.hero.hp = GameScreen.hero.hpMax;
						} else {
							GameScreen.hero.resetHero();
						}
					} else if (buyIndex == 10) {
						GameScreen.hero.setBianshen();
					} else if (buyIndex == 11) {
						GameScreen.hero.setWudiMagic(); // 无敌护罩
					} else if (buyIndex == 12) {
						GameScreen.hero.setJiaxue(GameScreen.hero.hpMax); // 加血
					} else if (buyIndex == 15) {
						Globe.finishTask(Globe.currentTaskId);
						NetData.saveNetData(3);
					} else if ((buyIndex >= 4 && buyIndex <= 8)
							|| (buyIndex >= 20 && buyIndex <= 23)) {
						GameBossScreen.isBuy = true;
					} else {
						// Characters map onto NetData.popNum slots: 0→0, 1→2, 2→3, 3→4, and 16→5
						// through 19→8 via buyIndex - 15 + 4. The change is then saved with
						// saveNetData(1).
						if (buyIndex < 4) {
							NetData.popNum[buyIndex == 0 ? buyIndex
									: buyIndex + 1] = 1;
							NetData.saveNetData(1);
						} else if (buyIndex > 15 && buyIndex < 20) {
							NetData.popNum[buyIndex - 15 + 4] = 1;
							NetData.saveNetData(1);
						}

					}
					GameCanvas.keyReset();
				}
			} else if (stage == 2) {
				frm++;
				if (frm == 30) {
					// A failed revive cannot continue the run, so a losing ResultScreen takes the
					// place of this screen.
					if (buyIndex == 14) {
						GameCanvas.deleteScreen(this);
						ResultScreen rs = new ResultScreen(Globe.SCREEN_ID_RESULT);
						rs.setWin(false);
						GameCanvas.addScreen(rs);
					} else {
						GameCanvas.deleteScreen(this);
					}
					GameScreen.isDrawButtom = true;
				}
			} else if (stage == 3) {
				if (GameCanvas.iskeyPressed(Globe.M_KEY_LEFT)) {
					sIndex--;
				} else if (GameCanvas.iskeyPressed(Globe.M_KEY_RIGHT)) {
					sIndex++;
				}

				// Adding 2 before the modulo keeps the index from going negative after a left
				// press from 0.
				sIndex += 2;
				sIndex %= 2;

				if (GameCanvas.iskeyPressed(Globe.M_KEY_OK)) {
					if (sIndex == 0) {
						// The pressed state is set before buy() is called so that its scan finds
						// button 0 and charges.
						bt[selectIndex].setStage(2);
						buy();
						return;

					} else {
						bt[selectIndex].setStage(1);
						stage = 0;
						img_topup = null;
					}
				}

				GameCanvas.keyReset();
			} else {
				for (int i = 0; i < bt.length; i++) {
					bt[i].update();
				}

				if (GameCanvas.iskeyPressed(Globe.M_KEY_LEFT)) {
					Globe.sound.play(R.raw.sfx_switch, 1);
					selectIndex--;
				} else if (GameCanvas.iskeyPressed(Globe.M_KEY_RIGHT)) {
					Globe.sound.play(R.raw.sfx_switch, 1);
					selectIndex++;
				}

				// Adding bt.length before the modulo wraps -1 to 1 and 2 to 0. The focused button
				// is raised to stage 1 only from stage 0, so an already pressed button keeps stage
				// 2.
				selectIndex = (selectIndex + bt.length) % bt.length;
				if (bt[selectIndex].getStage() == 0) {
					bt[selectIndex].setStage(1);
				}

				if (GameCanvas.iskeyPressed(Globe.M_KEY_OK)) {
					Globe.sound.play(R.raw.sfx_click, 1);
					if (selectIndex == 1) {
						bt[selectIndex].setStage(2);
					} else {
						if (selectIndex == 0) {
							// With too few coins the top-up screen is pushed and the method
							// returns before buy(), so nothing is charged and the confirm button
							// stays unpressed.
							if (Globe.token < AskBuyScreen.popPrice[buyIndex]) { // 金币不足
								GameCanvas
										.addScreen(new TopupScreen(Globe.SCREEN_ID_TOPUP));
								return;
							} else {
								bt[selectIndex].setStage(2);
							}
						}
					}
				}
				// Runs every frame but acts only once some button has reached stage 2.
				buy();
				GameCanvas.keyReset();
			}

		}
	}

	public
	void buy() {
		for (int i = 0; i < bt.length; i++) {
			if (bt[i].getStage() == 2) {
				switch (i) {
				case 0:
					//请求购买道具
					boolean temp = false;
					try {
						temp = NetData.netHander.consumeMoney(
								AskBuyScreen.popPrice[buyIndex], wareName[buyIndex]);
					} catch (JSONException e) {
						e.printStackTrace();
					} 
					//请求当前的金币值
					try {
						Globe.token = NetData.netHander.getBalance();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
					if (temp) {
						stage = 1;
					} else {
						stage = 2;
					}
					break;
				// Cancel closes the prompt with no charge; for revive it shows the losing result
				// screen as the failure path does.
				case 1:
					if (buyIndex == 14) {
						GameCanvas.deleteScreen(this);
						ResultScreen rs = new ResultScreen(Globe.SCREEN_ID_RESULT);
						rs.setWin(false);
						GameCanvas.addScreen(rs);
					} else {
						GameCanvas.deleteScreen(this);
					}
					GameScreen.isDrawButtom = true;
				default:
					break;
				}
				GameCanvas.keyReset();
				return;
			}
		}
	}
}

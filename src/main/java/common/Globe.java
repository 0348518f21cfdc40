/*
 * Holds the game's shared static state and helpers: trigonometry tables, key and screen constants,
 * the design screen size and scale, task and picture progress bitmasks, and drawing,
 * text-wrapping, geometry and random utilities. Task and picture progress use one layout: two int
 * words of 18 bits each cover 36 entries, and a set bit means finished or owned. finishTask drives
 * the progress path. It awards a random missing picture through getPicture, which updates the set
 * flags through updatePicture and reports the count to NetData, then marks the task bit and
 * refills the shown task list for TaskScreen. getAngle produces whole-degree angles in 0..359 that
 * colliedRect uses as indexes into sin and cos, with screen y flipped so angles run
 * counterclockwise. Every member is static, so all callers share one copy of this state.
 */
package common;

import com.tordedex.happyToon.game.GameMidlet;

import elements.Task;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import screens.GetPictureScreen;
import screens.TaskScreen;

public class Globe {
	/**
	 * Sine per whole degree, indexed by the 0..359 angles getAngle returns; index 180 holds a tiny
	 * non-zero float rather than 0.
	 */
	public static float[] sin = new float[] { 0.0F, 0.017452406F, 0.034899496F,
			0.052335955F, 0.06975647F, 0.087155744F, 0.104528464F, 0.12186934F,
			0.1391731F, 0.15643446F, 0.17364818F, 0.190809F, 0.20791169F,
			0.22495106F, 0.2419219F, 0.25881904F, 0.27563736F, 0.2923717F,
			0.309017F, 0.32556817F, 0.34202015F, 0.35836795F, 0.37460658F,
			0.39073113F, 0.40673664F, 0.42261827F, 0.43837115F, 0.4539905F,
			0.46947157F, 0.4848096F, 0.5F, 0.5150381F, 0.52991927F, 0.54463905F,
			0.5591929F, 0.57357645F, 0.58778524F, 0.60181504F, 0.6156615F,
			0.6293204F, 0.64278764F, 0.656059F, 0.6691306F, 0.6819984F,
			0.6946584F, 0.70710677F, 0.7193398F, 0.7313537F, 0.7431448F,
			0.7547096F, 0.76604444F, 0.777146F, 0.7880108F, 0.7986355F,
			0.809017F, 0.81915206F, 0.82903755F, 0.83867055F, 0.8480481F,
			0.8571673F, 0.8660254F, 0.8746197F, 0.88294756F, 0.8910065F,
			0.89879405F, 0.9063078F, 0.9135454F, 0.92050487F, 0.92718387F,
			0.9335804F, 0.9396926F, 0.94551855F, 0.95105654F, 0.9563047F,
			0.9612617F, 0.9659258F, 0.9702957F, 0.97437006F, 0.9781476F,
			0.98162717F, 0.9848077F, 0.98768836F, 0.99026805F, 0.99254614F,
			0.9945219F, 0.9961947F, 0.9975641F, 0.9986295F, 0.99939084F,
			0.9998477F, 1.0F, 0.9998477F, 0.99939084F, 0.9986295F, 0.9975641F,
			0.9961947F, 0.9945219F, 0.99254614F, 0.99026805F, 0.98768836F,
			0.9848077F, 0.98162717F, 0.9781476F, 0.97437006F, 0.9702957F,
			0.9659258F, 0.9612617F, 0.9563047F, 0.95105654F, 0.94551855F,
			0.9396926F, 0.9335804F, 0.92718387F, 0.92050487F, 0.9135454F,
			0.9063078F, 0.89879405F, 0.8910065F, 0.88294756F, 0.8746197F,
			0.8660254F, 0.8571673F, 0.8480481F, 0.83867055F, 0.82903755F,
			0.81915206F, 0.809017F, 0.7986355F, 0.7880108F, 0.777146F,
			0.76604444F, 0.7547096F, 0.7431448F, 0.7313537F, 0.7193398F,
			0.70710677F, 0.6946584F, 0.6819984F, 0.6691306F, 0.656059F,
			0.64278764F, 0.6293204F, 0.6156615F, 0.60181504F, 0.58778524F,
			0.57357645F, 0.5591929F, 0.54463905F, 0.52991927F, 0.5150381F, 0.5F,
			0.4848096F, 0.46947157F, 0.4539905F, 0.43837115F, 0.42261827F,
			0.40673664F, 0.39073113F, 0.37460658F, 0.35836795F, 0.34202015F,
			0.32556817F, 0.309017F, 0.2923717F, 0.27563736F, 0.25881904F,
			0.2419219F, 0.22495106F, 0.20791169F, 0.190809F, 0.17364818F,
			0.15643446F, 0.1391731F, 0.12186934F, 0.104528464F, 0.087155744F,
			0.06975647F, 0.052335955F, 0.034899496F, 0.017452406F,
			1.2246469e-16F, -0.017452406F, -0.034899496F, -0.052335955F,
			-0.06975647F, -0.087155744F, -0.104528464F, -0.12186934F,
			-0.1391731F, -0.15643446F, -0.17364818F, -0.190809F,
			-0.20791169F, -0.22495106F, -0.2419219F, -0.25881904F,
			-0.27563736F, -0.2923717F, -0.309017F, -0.32556817F,
			-0.34202015F, -0.35836795F, -0.37460658F, -0.39073113F,
			-0.40673664F, -0.42261827F, -0.43837115F, -0.4539905F, -0.46947157F,
			-0.4848096F, -0.5F, -0.5150381F, -0.52991927F, -0.54463905F,
			-0.5591929F, -0.57357645F, -0.58778524F, -0.60181504F, -0.6156615F,
			-0.6293204F, -0.64278764F, -0.656059F, -0.6691306F,
			-0.6819984F, -0.6946584F, -0.70710677F, -0.7193398F,
			-0.7313537F, -0.7431448F, -0.7547096F, -0.76604444F, -0.777146F,
			-0.7880108F, -0.7986355F, -0.809017F, -0.81915206F, -0.82903755F,
			-0.83867055F, -0.8480481F, -0.8571673F, -0.8660254F, -0.8746197F,
			-0.88294756F, -0.8910065F, -0.89879405F, -0.9063078F, -0.9135454F,
			-0.92050487F, -0.92718387F, -0.9335804F, -0.9396926F, -0.94551855F,
			-0.95105654F, -0.9563047F, -0.9612617F, -0.9659258F, -0.9702957F,
			-0.97437006F, -0.9781476F, -0.98162717F, -0.9848077F, -0.98768836F,
			-0.99026805F, -0.99254614F, -0.9945219F, -0.9961947F,
			-0.9975641F, -0.9986295F, -0.99939084F, -0.9998477F, -1.0F,
			-0.9998477F, -0.99939084F, -0.9986295F, -0.9975641F, -0.9961947F,
			-0.9945219F, -0.99254614F, -0.99026805F, -0.98768836F,
			-0.9848077F, -0.98162717F, -0.9781476F, -0.97437006F, -0.9702957F,
			-0.9659258F, -0.9612617F, -0.9563047F, -0.95105654F,
			-0.94551855F, -0.9396926F, -0.9335804F, -0.92718387F,
			-0.92050487F, -0.9135454F, -0.9063078F, -0.89879405F, -0.8910065F,
			-0.88294756F, -0.8746197F, -0.8660254F, -0.8571673F,
			-0.8480481F, -0.83867055F, -0.82903755F, -0.81915206F, -0.809017F,
			-0.7986355F, -0.7880108F, -0.777146F, -0.76604444F, -0.7547096F,
			-0.7431448F, -0.7313537F, -0.7193398F, -0.70710677F, -0.6946584F,
			-0.6819984F, -0.6691306F, -0.656059F, -0.64278764F,
			-0.6293204F, -0.6156615F, -0.60181504F, -0.58778524F,
			-0.57357645F, -0.5591929F, -0.54463905F, -0.52991927F, -0.5150381F,
			-0.5F, -0.4848096F, -0.46947157F, -0.4539905F, -0.43837115F,
			-0.42261827F, -0.40673664F, -0.39073113F, -0.37460658F,
			-0.35836795F, -0.34202015F, -0.32556817F, -0.309017F,
			-0.2923717F, -0.27563736F, -0.25881904F, -0.2419219F, -0.22495106F,
			-0.20791169F, -0.190809F, -0.17364818F, -0.15643446F,
			-0.1391731F, -0.12186934F, -0.104528464F, -0.087155744F,
			-0.06975647F, -0.052335955F, -0.034899496F, -0.017452406F };
	/**
	 * Cosine per whole degree with the same indexing as sin; the entries at 90 and 270 are tiny
	 * non-zero floats rather than 0.
	 */
	public static float[] cos = new float[] { 1.0F, 0.9998477F, 0.99939084F,
			0.9986295F, 0.9975641F, 0.9961947F, 0.9945219F, 0.99254614F,
			0.99026805F, 0.98768836F, 0.9848077F, 0.98162717F, 0.9781476F,
			0.97437006F, 0.9702957F, 0.9659258F, 0.9612617F, 0.9563047F,
			0.95105654F, 0.94551855F, 0.9396926F, 0.9335804F,
			0.92718387F, 0.92050487F, 0.9135454F, 0.9063078F, 0.89879405F,
			0.8910065F, 0.88294756F, 0.8746197F, 0.8660254F, 0.8571673F,
			0.8480481F, 0.83867055F, 0.82903755F, 0.81915206F, 0.809017F,
			0.7986355F, 0.7880108F, 0.777146F, 0.76604444F, 0.7547096F,
			0.7431448F, 0.7313537F, 0.7193398F, 0.70710677F, 0.6946584F,
			0.6819984F, 0.6691306F, 0.656059F, 0.64278764F, 0.6293204F,
			0.6156615F, 0.60181504F, 0.58778524F, 0.57357645F, 0.5591929F,
			0.54463905F, 0.52991927F, 0.5150381F, 0.5F, 0.4848096F,
			0.46947157F, 0.4539905F, 0.43837115F, 0.42261827F, 0.40673664F,
			0.39073113F, 0.37460658F, 0.35836795F, 0.34202015F, 0.32556817F,
			0.309017F, 0.2923717F, 0.27563736F, 0.25881904F, 0.2419219F,
			0.22495106F, 0.20791169F, 0.190809F, 0.17364818F,
			0.15643446F, 0.1391731F, 0.12186934F, 0.104528464F,
			0.087155744F, 0.06975647F, 0.052335955F, 0.034899496F,
			0.017452406F, 6.123234e-17F, -0.017452406F, -0.034899496F, -0.052335955F,
			-0.06975647F, -0.087155744F, -0.104528464F, -0.12186934F,
			-0.1391731F, -0.15643446F, -0.17364818F, -0.190809F,
			-0.20791169F, -0.22495106F, -0.2419219F, -0.25881904F,
			-0.27563736F, -0.2923717F, -0.309017F, -0.32556817F,
			-0.34202015F, -0.35836795F, -0.37460658F, -0.39073113F, -0.40673664F,
			-0.42261827F, -0.43837115F, -0.4539905F, -0.46947157F,
			-0.4848096F, -0.5F, -0.5150381F, -0.52991927F, -0.54463905F,
			-0.5591929F, -0.57357645F, -0.58778524F, -0.60181504F, -0.6156615F,
			-0.6293204F, -0.64278764F, -0.656059F, -0.6691306F,
			-0.6819984F, -0.6946584F, -0.70710677F, -0.7193398F,
			-0.7313537F, -0.7431448F, -0.7547096F, -0.76604444F, -0.777146F,
			-0.7880108F, -0.7986355F, -0.809017F, -0.81915206F,
			-0.82903755F, -0.83867055F, -0.8480481F, -0.8571673F, -0.8660254F,
			-0.8746197F, -0.88294756F, -0.8910065F, -0.89879405F,
			-0.9063078F, -0.9135454F, -0.92050487F, -0.92718387F,
			-0.9335804F, -0.9396926F, -0.94551855F, -0.95105654F,
			-0.9563047F, -0.9612617F, -0.9659258F, -0.9702957F,
			-0.97437006F, -0.9781476F, -0.98162717F, -0.9848077F,
			-0.98768836F, -0.99026805F, -0.99254614F, -0.9945219F, -0.9961947F,
			-0.9975641F, -0.9986295F, -0.99939084F, -0.9998477F, -1.0F,
			-0.9998477F, -0.99939084F, -0.9986295F, -0.9975641F, -0.9961947F,
			-0.9945219F, -0.99254614F, -0.99026805F, -0.98768836F, -0.9848077F,
			-0.98162717F, -0.9781476F, -0.97437006F, -0.9702957F,
			-0.9659258F, -0.9612617F, -0.9563047F, -0.95105654F,
			-0.94551855F, -0.9396926F, -0.9335804F, -0.92718387F, -0.92050487F,
			-0.9135454F, -0.9063078F, -0.89879405F, -0.8910065F, -0.88294756F,
			-0.8746197F, -0.8660254F, -0.8571673F, -0.8480481F,
			-0.83867055F, -0.82903755F, -0.81915206F, -0.809017F, -0.7986355F,
			-0.7880108F, -0.777146F, -0.76604444F, -0.7547096F,
			-0.7431448F, -0.7313537F, -0.7193398F, -0.70710677F,
			-0.6946584F, -0.6819984F, -0.6691306F, -0.656059F,
			-0.64278764F, -0.6293204F, -0.6156615F, -0.60181504F,
			-0.58778524F, -0.57357645F, -0.5591929F, -0.54463905F,
			-0.52991927F, -0.5150381F, -0.5F, -0.4848096F, -0.46947157F,
			-0.4539905F, -0.43837115F, -0.42261827F, -0.40673664F, -0.39073113F,
			-0.37460658F, -0.35836795F, -0.34202015F, -0.32556817F, -0.309017F,
			-0.2923717F, -0.27563736F, -0.25881904F, -0.2419219F, -0.22495106F,
			-0.20791169F, -0.190809F, -0.17364818F, -0.15643446F, -0.1391731F,
			-0.12186934F, -0.104528464F, -0.087155744F, -0.06975647F, -0.052335955F,
			-0.034899496F, -0.017452406F, -1.8369701e-16F, 0.017452406F,
			0.034899496F, 0.052335955F, 0.06975647F, 0.087155744F,
			0.104528464F, 0.12186934F, 0.1391731F, 0.15643446F, 0.17364818F,
			0.190809F, 0.20791169F, 0.22495106F, 0.2419219F, 0.25881904F,
			0.27563736F, 0.2923717F, 0.309017F, 0.32556817F, 0.34202015F,
			0.35836795F, 0.37460658F, 0.39073113F, 0.40673664F, 0.42261827F,
			0.43837115F, 0.4539905F, 0.46947157F, 0.4848096F, 0.5F,
			0.5150381F, 0.52991927F, 0.54463905F, 0.5591929F, 0.57357645F,
			0.58778524F, 0.60181504F, 0.6156615F, 0.6293204F, 0.64278764F,
			0.656059F, 0.6691306F, 0.6819984F, 0.6946584F, 0.70710677F,
			0.7193398F, 0.7313537F, 0.7431448F, 0.7547096F, 0.76604444F,
			0.777146F, 0.7880108F, 0.7986355F, 0.809017F, 0.81915206F,
			0.82903755F, 0.83867055F, 0.8480481F, 0.8571673F, 0.8660254F,
			0.8746197F, 0.88294756F, 0.8910065F, 0.89879405F, 0.9063078F,
			0.9135454F, 0.92050487F, 0.92718387F, 0.9335804F, 0.9396926F,
			0.94551855F, 0.95105654F, 0.9563047F, 0.9612617F, 0.9659258F,
			0.9702957F, 0.97437006F, 0.9781476F, 0.98162717F, 0.9848077F,
			0.98768836F, 0.99026805F, 0.99254614F, 0.9945219F, 0.9961947F,
			0.9975641F, 0.9986295F, 0.99939084F, 0.9998477F };
	/**
	 * Digit key codes run consecutively from 7, so KEY_0 + d gives the code for digit d.
	 */
	public static final int KEY_0 = 7;
	public static final int KEY_1 = 8;
	public static final int KEY_2 = 9;
	public static final int KEY_3 = 10;
	public static final int KEY_4 = 11;
	public static final int KEY_5 = 12;
	public static final int KEY_6 = 13;
	public static final int KEY_7 = 14;
	public static final int KEY_8 = 15;
	public static final int KEY_9 = 16;
	/**
	 * Each M_KEY_ constant is a distinct single bit, so several held keys can be OR-ed into one
	 * int and tested with &.
	 */
	public static final int M_KEY_0 = 65536;
	public static final int M_KEY_1 = 32768;
	public static final int M_KEY_2 = 16384;
	public static final int M_KEY_3 = 8192;
	public static final int M_KEY_4 = 4096;
	public static final int M_KEY_5 = 2048;
	public static final int M_KEY_6 = 1024;
	public static final int M_KEY_7 = 512;
	public static final int M_KEY_8 = 256;
	public static final int M_KEY_9 = 128;
	public static final int M_KEY_OK = 131072;
	public static final int M_KEY_UP = 16777216;
	public static final int M_KEY_DOWN = 8388608;
	public static final int M_KEY_LEFT = 4194304;
	public static final int M_KEY_RIGHT = 2097152;
	public static final int M_KEY_SOFT_L = 1048576;
	public static final int M_KEY_SOFT_R = 524288;
	public static final int M_KEY_KEY3 = 262144;
	/**
	 * These codes are all distinct from each other and from KEY_0..KEY_9, so one switch can
	 * dispatch on any of them.
	 */
	public static final int KEY_SOFT_R = 4;
	public static final int KEY_CAIDAN = 82;
	public static final int KEY_OK = 66;
	public static final int KEY_UP = 19;
	public static final int KEY_DOWN = 20;
	public static final int KEY_LEFT = 21;
	public static final int KEY_RIGHT = 22;
	public static final int KEY_SOFT_R1 = 199;
	public static final int KEY_CAIDAN1 = 189;
	public static final int KEY_OK1 = 23;
	public static final int KEY_OK2 = 188;
	public static final int KEY_SOFT_R2 = 97;
	public static final int KEY_SOFT_R3 = 96;
	public static final int KEY_OK3 = 98;
	public static final int KEY_CAIDAN2 = 103;
	public static final int KEY_CAIDAN3 = 105;
	public static final int KEY_OK4 = 99;
	public static final int KEY_CAIDAN_TIANWEI = 165;
	public static boolean isPressedKeyMode = false;
	public static boolean isCheckKeyPresseding = false;
	public static boolean isShowCommendTipPic = false;
	public static boolean isZoom = false;
	/**
	 * splitString multiplies its width by this, so it must be positive before any wrapping: at 0
	 * the width becomes 0, each line comes out empty and the wrap loop never advances.
	 */
	public static float scaleWidht = 0.0F;
	public static float scaleHeight = 0.0F;
	/**
	 * Design width and height in pixels; finishTask uses SW as TaskScreen's starting offsetX.
	 */
	public static int SW = 1280;
	public static int SH = 720;
	public static int factSW = 0;
	public static int factSH = 0;
	/**
	 * Screen identifiers: one group counts up from 0 and a second starts at 100, all within byte
	 * range.
	 */
	public static final byte SCREEN_ID_GAME = 0;
	public static final byte SCREEN_ID_MENU = 1;
	public static final byte SCREEN_ID_ASKBUY = 2;
	public static final byte SCREEN_ID_INFO = 3;
	public static final byte SCREEN_ID_RESULT = 4;
	public static final byte SCREEN_ID_READYING = 5;
	public static final byte SCREEN_ID_SELECTCOUNT = 6;
	public static final byte SCREEN_ID_TOP = 7;
	public static final byte SCREEN_ID_EXIT = 8;
	public static final byte SCREEN_ID_HELP = 9;
	public static final byte SCREEN_ID_STUDY = 10;
	public static final byte SCREEN_ID_SELECTHERO = 11;
	public static final byte SCREEN_ID_GAMEBOSS = 12;
	public static final byte SCREEN_ID_CENTER = 13;
	public static final byte SCREEN_ID_TASK = 14;
	public static final byte SCREEN_ID_GETPICTURE = 15;
	public static final byte SCREEN_ID_CHECKPICTURE = 16;
	public static final byte SCREEN_ID_END = 17;
	public static final byte SCREEN_ID_SELECTMODEL = 18;
	public static final byte SCREEN_ID_SELECTCOUNT_ = 19;
	public static final byte SCREEN_ID_SELECTHERO_ = 20;
	public static final byte SCREEN_ID_BAIYEIN = 21;
	public static final byte SCREEN_ID_BAIYEOUT = 22;
	public static final byte SCREEN_ID_ASKEXITGAME = 23;
	public static final byte SCREEN_ID_TIP = 24;
	public static final byte SCREEN_ID_TIP_RETRY = 25;
	public static final byte SCREEN_ID_LOGIN = 100;
	public static final byte SCREEN_ID_LOADING = 101;
	public static final byte SCREEN_ID_LOGO = 102;
	public static final byte SCREEN_ID_TOPUP = 103;
	public static final byte SCREEN_ID_ALI_LOGO = 104;
	/**
	 * These values match the MIDP Sprite transform constants, so they can be passed straight to
	 * Graphics.drawRegion, as drawNum does with TRANS_NONE.
	 */
	public static final int TRANS_NONE = 0;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_MIRROR_ROT90 = 7;
	public static GameMidlet context;
	public static final String RMS_NAME = "TheHappyToon_ali627";
	public static final int RMS_RECORD_GAMEDATA = 10;
	public static final int RMS_RECORD_SCORE = 20;
	public static final int RMS_RECORD_OREDER = 30;
	public static Sound sound;
	public static String Version = "";
	public static final int SLEEP_TIME = 40;
	public static int density = 0;
	public static boolean isPlaySound = false;
	public static boolean isKeyContinu = false;
	public static int token = 0;
	public static boolean isOnOk = false;
	public static String areaCode = "";
	public static int selectHeroIndex = 0;
	public static boolean isPayOnOk = false;
	public static boolean isRechargeOnOk = false;
	/**
	 * Open tasks, rebuilt from the finished bits by getMyTask and shrunk one at a time by
	 * finishTask.
	 */
	public static Vector<Task> vecAllTask = new Vector();
	/**
	 * Tasks currently shown; finishTask replaces a finished one with the next open task not
	 * already shown, in the same slot.
	 */
	public static Vector<Task> vecCurrentTask = new Vector();
	public static int currentTaskId = 0;
	public static int model = 0;
	/**
	 * volatile, so a flag written on one thread is seen by a loop on another without locking.
	 */
	public static volatile boolean isExit = false;
	public static volatile boolean isPause = false;
	/**
	 * Finished-task bits: bit n of saveTask1 covers task id n+1 (ids 1..18), and bit n of
	 * saveTask2 covers id n+19.
	 */
	public static int saveTask1 = 0;
	public static int saveTask2 = 0;

	/**
	 * Owned-picture bits for pictures 0..17 and 18..35; getPicture sets one at random.
	 */
	public static int savePicture1 = 0;
	public static int savePicture2 = 0;
	/**
	 * One flag per set of six pictures, 1 when the set is complete; rewritten by updatePicture.
	 */
	public static int[] savePicture = new int[6];

	public static int[] tempTaskNum = new int[3];
	public static int saveCount = 0;
	public static int gameCount = 0;
	public static int gameCountPart = 0;

	public static boolean isStudy = false;
	public static int nandu = 0;
	public static int idBuff = -1;
	public static int wqLv = 0;
	public static int fjLv = 0;
	public static int jnLv = 0;

	public static int myGameCount = 0;
	public static int myTotalScore = 0;
	public static int myRank = 0;
	public static boolean isInfiniteNengliang = false;
	public static boolean isAttackInBoss = false;

	public static int keyBuff = 0;

	public static Font currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 20);

	public static Random random = new Random();

	/**
	 * Clears vecAllTask, then adds row i of Task.task for each clear bit i in task1 and row i+18
	 * for each clear bit i in task2, so finished tasks are left out. Only bits 0..17 of each word
	 * are read. For example, task1 = 5 sets bits 0 and 2, so rows 0 and 2 are skipped. Clearing
	 * first makes repeated calls replace the list instead of appending to it.
	 */
	public static void getMyTask(int task1, int task2) {
		vecAllTask.removeAllElements();

		for (int i = 0; i < 18; i++) {
			if ((1 << i & task1) == 0) {
				vecAllTask.addElement(new Task(Task.task[i][0],
						Task.task[i][1], 0));
			}
		}

		for (int i = 0; i < 18; i++) {
			if ((1 << i & task2) == 0)
				vecAllTask.addElement(new Task(Task.task[(i + 18)][0],
						Task.task[(i + 18)][1], 0));
		}
	}

	/**
	 * Awards one random picture the player lacks. It gathers indexes 0..35 whose bit is clear,
	 * picks one with getRandom, sets its bit, recomputes the set flags and reports how many full
	 * sets exist. At least one picture must be missing: with all 36 bits set the list is empty and
	 * getRandom(0) throws ArithmeticException.
	 */
	public static void getPicture() {
		Vector<Integer> vecTemp = new Vector();
		for (int i = 0; i < 18; i++) {
			if ((savePicture1 & 1 << i) == 0) {
				vecTemp.addElement(new Integer(i));
			}
		}
		for (int i = 0; i < 18; i++) {
			if ((savePicture2 & 1 << i) == 0) {
				vecTemp.addElement(new Integer(i + 18));
			}
		}
		int rand = getRandom(vecTemp.size());

		int temp = vecTemp.get(rand).intValue();

		// Index 20, for example, lands in savePicture2 as bit 2.
		if (temp < 18)
			savePicture1 |= 1 << temp;
		else
			savePicture2 |= 1 << temp - 18;

		// Must run before the count below, which reads the flags it writes.
		updatePicture();

		int num = 0;
		for (int i = 0; i < savePicture.length; i++) {
			if (savePicture[i] == 1)
				num++;
		}

		// Only complete sets are counted here, not single pictures.
		NetData.savePictures(num);
	}

	/**
	 * Calls GetPictureScreen.checkPicture before reading GetPictureScreen.picture. Set i is then
	 * marked complete only when its six entries i*6..i*6+5 all equal 1; set 2, for example, covers
	 * entries 12 to 17. Every flag is rewritten on each call, so a set can drop back to 0.
	 */
	public static void updatePicture() {
		GetPictureScreen.checkPicture();

		for (int i = 0; i < 6; i++) {
			if ((GetPictureScreen.picture[(i * 6)] == 1)
					&& (GetPictureScreen.picture[(i * 6 + 1)] == 1)
					&& (GetPictureScreen.picture[(i * 6 + 2)] == 1)
					&& (GetPictureScreen.picture[(i * 6 + 3)] == 1)
					&& (GetPictureScreen.picture[(i * 6 + 4)] == 1)
					&& (GetPictureScreen.picture[(i * 6 + 5)] == 1))
				savePicture[i] = 1;
			else
				savePicture[i] = 0;
		}
	}

	/**
	 * Closes task id. It awards a picture, records the id in the finished bits and removes the
	 * task from both lists. It then fills the freed slot in vecCurrentTask with the first open
	 * task not already shown, and sets TaskScreen's flags to show the result, with offsetX
	 * starting at SW.
	 */
	public static void finishTask(int id) {
		System.out.println("end task:" + id);
		getPicture();

		// Ids 1..18 set bit id-1 of saveTask1 and ids 19..36 set bit id-19 of saveTask2; id 20,
		// for example, sets bit 1 of saveTask2.
		if (id > 18)
			saveTask2 |= 1 << id - 19;
		else {
			saveTask1 |= 1 << id - 1;
		}

		for (int i = 0; i < vecAllTask.size(); i++) {
			if (vecAllTask.get(i).id == id) {
				vecAllTask.remove(i);
				break;
			}
		}

		// Slot of the finished task in vecCurrentTask; it stays 0 if the task was not shown, so
		// the replacement then goes to the front.
		int curentId = 0;

		for (int i = 0; i < vecCurrentTask.size(); i++) {
			if (vecCurrentTask.get(i).id == id) {
				curentId = i;
				vecCurrentTask.remove(i);
				break;
			}
		}

		// isDiffrent ends true only when the candidate matches no shown task: each miss resets it
		// to true, and a match sets it false and stops the inner scan. With an empty
		// vecCurrentTask the inner loop is skipped and the initial true stands.
		boolean isDiffrent = true;

		for (int i = 0; i < vecAllTask.size(); i++) {
			for (int j = 0; j < vecCurrentTask.size(); j++) {
				if (vecAllTask.get(i).id == vecCurrentTask.get(j).id) {
					isDiffrent = false;
					break;
				}
				isDiffrent = true;
			}

			// The first unshown candidate wins; when every open task is already shown, nothing is
			// inserted and the shown list shrinks by one.
			if (isDiffrent) {
				TaskScreen.showIndex = curentId;
				vecCurrentTask.insertElementAt(vecAllTask.get(i), curentId);
				break;
			}
		}
		TaskScreen.isShowInfo = true;
		TaskScreen.isBuyOk = true;
		TaskScreen.showInfoIndex = 0;
		TaskScreen.offsetX = SW;
	}

	/**
	 * Wraps text into lines no wider than w scaled by scaleWidht, and forces a break at each "&n".
	 * The width of one full-width character gives a first guess at characters per line, and each
	 * line then grows one character at a time until it reaches w. Example: a scaled w of 200 and a
	 * glyph 20 wide give a guess of 10. In a 30-character paragraph of 10-pixel characters, the
	 * first line grows to 20 characters (exactly 200 wide, so it is kept), and the last 10 form
	 * the final line because 20+10 >= 29.
	 */
	public static String[] splitString(String strIn, int w, Font font) {
		int i = 0;
		int charsPerLine = 0;
		w = (int) (w * scaleWidht);
		Vector ver = new Vector();
		Vector verS = new Vector();

		// Text after the last marker, even an empty string, becomes the final paragraph, so "a&n"
		// yields "a" and "".
		while (true) {
			int index = strIn.indexOf("&n", i);

			if (index == -1) {
				ver.addElement(strIn.substring(i, strIn.length()));

				break;
			}

			ver.addElement(strIn.substring(i, index));

			i = index + 2;
		}

		// For narrower characters this guess is too small, and the growing loop below widens it.
		int charW = font.stringWidth("我");
		charsPerLine = w / charW;

		for (i = 0; i < ver.size(); i++) {
			String s = (String) ver.get(i);
			int star = 0;

			while (true) {
				String line;
				// Once the guess reaches the second-last character or beyond, the rest of the
				// paragraph is emitted as one line without measuring its width.
				if (star + charsPerLine >= s.length() - 1) {
					line = s.substring(star, s.length());
					verS.addElement(line);

					break;
				}

				int end = star + charsPerLine;
				line = "";

				// Stops at the first end whose substring is at least w wide, or near the
				// paragraph's end.
				while (true) {
					line = s.substring(star, end);

					if ((font.stringWidth(line) >= w) || (end == s.length())) {
						break;
					}
					end++;
					if (end >= s.length() - 1) {
						line = s.substring(star, end);
						break;
					}
				}

				// The character that crossed w starts the next line instead.
				if (font.stringWidth(line) > w && end > star + 1) {
					line = s.substring(star, --end);
				}
				verS.addElement(line);

				// The next line starts exactly where this one stopped, so no character is dropped
				// or repeated.
				star = end;
			}
		}

		String[] str = new String[verS.size()];
		for (i = 0; i < verS.size(); i++) {
			str[i] = ((String) verS.get(i));
		}

		return str;
	}

	/**
	 * Returns the direction from (x1,y1) to (x2,y2) in whole degrees 0..359, counterclockwise from
	 * the positive x axis, with y flipped because screen y grows downward. Examples from the
	 * origin: (10,-10) gives tan 1 and so 45, (-10,-10) gives 135, (-10,10) gives 225 and (10,10)
	 * gives 315. Coincident points give 0.
	 */
	public static int getAngle(int x1, int y1, int x2, int y2) {
		int angle = 0;

		float tempX = x2 - x1;
		float tempY = y1 - y2;

		// Vertical directions are handled separately so the tangent never divides by zero.
		if (tempX == 0.0F) {
			if (tempY > 0.0F)
				angle = 90;
			else if (tempY < 0.0F)
				angle = 270;
			else
				angle = 0;
		} else {
			float tan = Math.abs(tempY / tempX);

			angle = getAngle(tan);

			// Moves the first-quadrant angle into the right quadrant; a leftward horizontal
			// direction (tempY 0) lands on 180.
			if ((tempX < 0.0F) && (tempY > 0.0F))
				angle = 180 - angle;
			else if ((tempX < 0.0F) && (tempY <= 0.0F))
				angle += 180;
			else if ((tempX > 0.0F) && (tempY < 0.0F))
				angle = 360 - angle;
		}
		return angle;
	}

	/**
	 * Converts a non-negative tangent to the whole degree at or below it by binary search over
	 * arcTan, an ascending table whose entry k is the tangent of k degrees. The indexes close in
	 * until they are adjacent. Example: 0.5 lies between entry 26 (0.4877) and entry 27 (0.5095),
	 * so 26 is returned. An exact match returns its index at once, and any tangent at or beyond
	 * the last entry returns the last index.
	 */
	public static int getAngle(float tan) {
		float[] arcTan = { 0.0F, 0.017455066F, 0.03492077F, 0.052407783F,
				0.06992681F, 0.08748866F, 0.10510424F, 0.12278456F, 0.14054084F,
				0.15838444F, 0.17632698F, 0.19438031F, 0.21255657F, 0.23086819F,
				0.249328F, 0.2679492F, 0.28674537F, 0.30573067F, 0.3249197F,
				0.3443276F, 0.36397022F, 0.38386405F, 0.40402624F, 0.4244748F,
				0.4452287F, 0.46630767F, 0.4877326F, 0.5095254F, 0.53170943F,
				0.55430907F, 0.57735026F, 0.6008606F, 0.62486935F, 0.6494076F,
				0.6745085F, 0.70020753F, 0.72654253F, 0.753554F, 0.78128564F,
				0.80978405F, 0.8390996F, 0.8692867F, 0.9004041F, 0.932515F,
				0.96568877F, 1.0F, 1.0355303F, 1.0723687F, 1.1106125F,
				1.1503683F, 1.1917536F, 1.234897F, 1.2799416F, 1.3270448F,
				1.3763819F, 1.4281479F, 1.482561F, 1.5398649F, 1.6003345F,
				1.6642795F, 1.7320509F, 1.804048F, 1.8807262F, 1.9626104F,
				2.0503037F, 2.144507F, 2.246037F, 2.355852F, 2.4750865F,
				2.605089F, 2.7474773F, 2.904211F, 3.077684F, 3.2708519F,
				3.487414F, 3.7320504F, 4.010781F, 4.331476F, 4.704631F,
				5.144552F, 5.6712804F, 6.3137507F, 7.11537F, 8.144348F,
				9.514368F, 11.430045F, 14.300658F, 19.081131F, 28.636255F,
				57.29004F };

		int angle = 0;
		int starIndex = 0;
		int endIndex = arcTan.length - 1;

		do {
			if (tan < arcTan[(endIndex + starIndex >> 1)]) {
				endIndex = endIndex + starIndex >> 1;
			} else if (tan > arcTan[(endIndex + starIndex >> 1)]) {
				starIndex = endIndex + starIndex >> 1;
			} else {
				angle = endIndex + starIndex >> 1;

				return angle;
			}
		} while ((endIndex != starIndex) && (endIndex != starIndex + 1));

		// The search never settles on the last entry, so 89 is taken here.
		angle = tan >= arcTan[endIndex] ? endIndex : starIndex;

		return angle;
	}

	/**
	 * Casts a ray from (x1,y1) at angle (0..359, y flipped as in getAngle) and finds where it
	 * meets the w-by-h rectangle centred on (x2,y2). The rows of temp are the left, right, top and
	 * bottom edges as segment endpoints. For vertical edges the ray length r comes from the x
	 * distance, and for horizontal edges from the y distance. A hit needs r > 0 and a point inside
	 * the edge's span. Returns {-100,-100} when nothing is hit.
	 */
	public static int[] colliedRect(float x1, float y1, int angle, float x2,
			float y2, int w, int h) {
		// w / 2 and h / 2 are integer divisions, so a width of 5 reaches only 2 pixels each side
		// of the centre.
		float[][] temp = {
				{ x2 - w / 2, y2 - h / 2, x2 - w / 2, h / 2 + y2 },
				{ w / 2 + x2, y2 - h / 2, w / 2 + x2, h / 2 + y2 },
				{ x2 - w / 2, y2 - h / 2, w / 2 + x2, y2 - h / 2 },
				{ x2 - w / 2, h / 2 + y2, w / 2 + x2, h / 2 + y2 } };

		int coliedNum = 0;

		// -100 marks an unfilled hit slot, so a real hit exactly at (-100,-100) reads as no hit.
		int[] ret = { -100, -100, -100, -100 };

		for (int i = 0; i < temp.length; i++) {
			if (i < 2) {
				int tempR = (int) ((temp[i][0] - x1) / cos[angle]);

				int tempY = (int) (-tempR * sin[angle] + y1);

				if ((((tempY - temp[i][1]) * (tempY - temp[i][3]) <= 0.0F)
						&& (tempR > 0))) {
					ret[(coliedNum * 2)] = ((int) temp[i][0]);
					ret[(coliedNum * 2 + 1)] = tempY;
					coliedNum++;
				}
			} else {
				int tempR = (int) (-(temp[i][1] - y1) / sin[angle]);

				int tempX = (int) (tempR * cos[angle] + x1);

				if ((((tempX - temp[i][0]) * (tempX - temp[i][2]) <= 0.0F)
						&& (tempR > 0))) {
					ret[(coliedNum * 2)] = tempX;
					ret[(coliedNum * 2 + 1)] = (int) temp[i][1];

					coliedNum++;
				}
			}
			// Only two hit slots exist, so the scan stops after two hits.
			if (coliedNum == 2) {
				break;
			}
		}

		int[] retO = { -100, -100 };

		if ((ret[0] == ret[1]) && (ret[0] == -100)) {
			return retO;
		}
		if ((ret[2] == ret[3]) && (ret[2] == -100)) {
			retO[0] = ret[0];
			retO[1] = ret[1];
		} else {
			// With two hits, x and y are each chosen independently as the value nearer the ray's
			// start. Example: from (0,0) at angle 0 toward a 20-by-20 box centred on (100,0), the
			// edges give (90,0) and (110,0), and the result is (90,0).
			retO[0] = (Math.abs(ret[0] - x1) < Math.abs(ret[2] - x1) ? ret[0]
					: ret[2]);

			retO[1] = (Math.abs(ret[1] - y1) < Math.abs(ret[3] - y1) ? ret[1]
					: ret[3]);
		}

		return retO;
	}

	/**
	 * Draws a non-negative num from a strip image split into 12 equal cells, where cell d holds
	 * digit d. The least significant digit is drawn first, and each following digit one cell
	 * further left. type sets where x falls: 0 centres the number on x, 1 starts it at x and 2
	 * ends it at x. Example: 305 with type 2 draws 5 with its right edge at x, then 0 and 3 each
	 * one cell further left.
	 */
	public static void drawNum(Graphics g, int num, int x, int y, Image imgNum,
			int type) {
		int weishu = 1;
		int tempN = num;
		// Counts digits; 0 still counts as one digit, so it draws a single 0.
		while ((tempN /= 10) > 0)
			weishu++;
		int[] tempX = { imgNum.getFWidth() * weishu / 12 / 2 + x,
				imgNum.getFWidth() * weishu / 12 + x, x };

		// 24 is TOP|RIGHT in MIDP Graphics, so x is each digit's right edge and y its top.
		int[] anchor = { 24, 24, 24 };

		for (int i = 0; i < weishu; i++) {
			int tempNum = num % 10;

			g.drawRegion(imgNum, imgNum.getWidth() * tempNum / 12, 0,
					imgNum.getWidth() / 12, imgNum.getHeight(), TRANS_NONE, tempX[type]
							- imgNum.getFWidth() * i / 12, y, anchor[type]);

			num /= 10;
		}
	}

	/**
	 * Same layout as drawNum, but for a strip of exactly 10 cells, one per digit 0..9.
	 */
	public static void drawNum_(Graphics g, int num, int x, int y,
			Image imgNum, int type) {
		int weishu = 1;
		int tempN = num;
		while ((tempN /= 10) > 0)
			weishu++;
		int[] tempX = { imgNum.getFWidth() * weishu / 10 / 2 + x,
				imgNum.getFWidth() * weishu / 10 + x, x };

		int[] anchor = { 24, 24, 24 };

		for (int i = 0; i < weishu; i++) {
			int tempNum = num % 10;

			g.drawRegion(imgNum, imgNum.getWidth() * tempNum / 10, 0,
					imgNum.getWidth() / 10, imgNum.getHeight(), TRANS_NONE, tempX[type]
							- imgNum.getFWidth() * i / 10, y, anchor[type]);

			num /= 10;
		}
	}

	/**
	 * Anchor 3 is HCENTER|VCENTER, so the image is centred on (x,y).
	 */
	public static void drawKuang(Graphics g, int x, int y, Image img) {
		g.drawImage(img, x, y, 3);
	}

	public static Image createImage(int id) {
		return Image.createImage(id);
	}

	/**
	 * Returns null when loading throws IOException, after printing the trace; callers get no other
	 * signal.
	 */
	public static Image createImage(String str) {
		Image img = null;
		try {
			img = Image.createImage(str);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return img;
	}

	/**
	 * nextInt can be negative, so its remainder lies in (-max, max); adding max and taking the
	 * remainder again maps it into range. Example: -7 with max 5 gives -2, then 3. max must be
	 * positive, because 0 throws ArithmeticException.
	 */
	public static int getRandom(int max)// max:0--->max-1
	{
		return (random.nextInt() % max + max) % max;
	}

	/**
	 * Integer square root rounded down, found one result bit per step: k walks the even powers of
	 * two from 2^30 down to 1, and a bit is kept when the remaining value can absorb it. Example:
	 * for 10 the result becomes 2 at k = 4 (value 6), then 3 at k = 1 (value 1), so 3 is returned.
	 * A negative value never passes the test and yields 0.
	 */
	public static final int sqrt(int value) {
		int sqrt = 0;

		for (int k = 1073741824; k != 0; k >>= 2) {

			int tmp = sqrt + k;

			sqrt >>= 1;

			if (tmp <= value) {
				value -= tmp;
				sqrt += k;

			}
		}
		return sqrt;
	}
}

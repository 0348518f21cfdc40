/*
 * Moves saved game state between static fields and JSON strings stored through netHander, keyed by
 * the CASE_ flags: the device serial, popup counters, cleared-level count and task progress.
 * getNetData parses the stored string into Globe or local statics, applying defaults when nothing
 * is stored. saveNetData serializes the same state back in the same format. The score helpers read
 * and write two numeric categories through getMyScore and saveScore.
 */
package common;

import elements.Task;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class NetData {
	/**
	 * 记录本地的网络数据。
	 */
	public static final int CASE_NUMBER = 0;// 设备序列号
	public static final int CASE_POPNUM = 1;// 弹出次数
	public static final int CASE_SAVECOUNT = 2;// 通关数
	public static final int CASE_SAVETASK = 3;// 任务信息
	/**
	 * This must be set before any method here is called, because each one goes through it.
	 */
	public static NetHander netHander;
	public static int number = 0;// 设备序列号
	/**
	 * Five counters, stored as a JSON array of the same length.
	 */
	public static int[] popNum = new int[5];// 弹出次数

	public static void getNetData(int flag) {
		String ss = null;
		switch (flag) {
		case CASE_NUMBER:
			try {
				ss = netHander.getGameData(flag);
				// When nothing is stored, number stays 0 and nothing is written back.
				if (ss != null && ss.equals("")) {
					number = 0;
					break;
				}
				JSONObject jo = new JSONObject(ss);
				number = jo.getInt("number");
				System.out.println("number = " + number);
			} catch (JSONException e) {
				number = 0;
			}
			break;
		case CASE_POPNUM:
			try {
				ss = netHander.getGameData(flag);
				if (ss != null && ss.equals("")) {
					// When no array is saved yet, the current popNum is saved as the first record.
					saveNetData(flag);
					break;
				}
				JSONArray ja = new JSONArray(ss);
				for (int i = 0; i < popNum.length; i++) {
					popNum[i] = Integer.parseInt(ja.getString(i));
				}
			} catch (JSONException e) {
				// Any JSON error resets every counter to 0.
				popNum = new int[popNum.length];
			}
			break;
		case CASE_SAVECOUNT:
			try {
				ss = netHander.getGameData(flag);
				// On first run the current gameCount is stored and adopted; for example, gameCount
				// 3 stores {"gameCount":3} and sets saveCount to 3.
				if (ss != null && ss.equals("")) {
					Globe.saveCount = 0;
					JSONObject jo = new JSONObject();
					jo.put("gameCount", Globe.gameCount);
					netHander.saveGameData(jo.toString(), flag);
					Globe.saveCount = Globe.gameCount;
					break;
				}
				JSONObject jo = new JSONObject(ss);
				Globe.saveCount = jo.getInt("gameCount");
			} catch (JSONException e) {
				Globe.saveCount = 0;
				e.printStackTrace();
			}
			break;
		case CASE_SAVETASK:
			try {
				ss = netHander.getGameData(flag);
				// When no tasks are saved, progress is cleared and vecCurrentTask is seeded with
				// the first three entries of vecAllTask at count 0, then saved. This needs
				// vecAllTask to hold at least three tasks.
				if (ss != null && ss.equals("")) {
					Globe.vecCurrentTask.removeAllElements();
					Globe.saveTask1 =0;
					Globe.saveTask2 =0;
					Globe.getMyTask(0,0);
					Globe.savePicture1 = 0;
					Globe.savePicture2 = 0;
					
					for (int i = 0; i < 3; i++) {
						Globe.vecCurrentTask.addElement(new Task(Globe.vecAllTask
								.elementAt(i).id, Globe.vecAllTask.elementAt(i).type,
								0));
					}
					saveNetData(flag);
					break;
				}
				System.out.println("ss = " + ss);
				JSONObject jo = new JSONObject(ss);
				Globe.saveTask1 = jo.getInt("task1");
				Globe.saveTask2 = jo.getInt("task2");
				Globe.savePicture1 = jo.getInt("picture1");
				Globe.savePicture2 = jo.getInt("picture2");
				Globe.getMyTask(Globe.saveTask1, Globe.saveTask2);
				// currentTask is a string holding a JSON array; entry i uses keys with the suffix
				// i+1, so the first entry uses id1, type1 and num1.
				JSONArray jaTemp = new JSONArray(jo.getString("currentTask"));
				Globe.vecCurrentTask.removeAllElements();// 先移除所有的元素
				for (int i = 0; i < jaTemp.length(); i++) {
					JSONObject joTemp = new JSONObject(jaTemp.getString(i));
					Globe.vecCurrentTask.addElement(new Task(joTemp.getInt("id"
							+ (i + 1)), joTemp.getInt("type" + (i + 1)), joTemp
							.getInt("num" + (i + 1))));
				}
			} catch (JSONException e) {
				Globe.saveCount = 0;
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	public static void saveNetData(int flag) {

		try {
			JSONObject jo = new JSONObject();
			switch (flag) {
			case CASE_NUMBER:
				// A value of -1 turns counting off; otherwise each save stores the incremented
				// serial, so 0 becomes 1.
				if (number != -1) {
					number++;
					jo.put("number", number);
					netHander.saveGameData(jo.toString(), flag);
				}
				break;
			case CASE_POPNUM:
				JSONArray ja = new JSONArray();
				for (int i = 0; i < popNum.length; i++) {
					ja.put(popNum[i]);
				}
				netHander.saveGameData(ja.toString(), flag);
				for (int i = 0; i < popNum.length; i++) {
					System.out.print("," + popNum[i]);
				}
				break;
			case CASE_SAVECOUNT:
				// saveCount is reloaded first so that a lower level never overwrites stored
				// progress; for example, with 5 stored and gameCount 4, nothing is written.
				getNetData(flag);
				if (Globe.saveCount != -1) {
					if (Globe.gameCount >= Globe.saveCount) {
						jo.put("gameCount", Globe.gameCount);
						netHander.saveGameData(jo.toString(), flag);
					}
				} else {
					Globe.saveCount = 0;
				}
				break;
			case CASE_SAVETASK:

				jo.put("task1", Globe.saveTask1);
				jo.put("task2", Globe.saveTask2);
				jo.put("picture1", Globe.savePicture1);
				jo.put("picture2", Globe.savePicture2);

				JSONArray jaTemp = new JSONArray();
				for (int i = 0; i < Globe.vecCurrentTask.size(); i++) {
					JSONObject joTemp = new JSONObject();
					joTemp.put("id" + (i + 1), Globe.vecCurrentTask.elementAt(i).id);
					joTemp.put("type" + (i + 1), Globe.vecCurrentTask.elementAt(i).type);
					joTemp.put("num" + (i + 1), Globe.vecCurrentTask.elementAt(i).num);
					jaTemp.put(joTemp);
				}
				// The nested array is stored as a string, matching how getNetData reads it back.
				jo.put("currentTask", jaTemp.toString());
				netHander.saveGameData(jo.toString(), flag);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Category 1 keeps a best value that is replaced only by a larger num. A failed read gives -1,
	 * so any non-negative num is then saved.
	 */
	public static void savePictures(int num) {
		int currentNum = getPictures();
		if (num > currentNum) {
			try {
				netHander.saveScore(num, 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static int getPictures() {
		int picture = -1;
		try {
			picture = netHander.getMyScore(1);
		} catch (JSONException e) {
			picture = -1;
			e.printStackTrace();
		}
		return picture;
	}

	/**
	 * Category 0 accumulates: score is added to the stored total, so 120 plus 30 stores 150.
	 * Nothing is saved when the read returned -1.
	 */
	public static void saveScore(int score) {
		int currScore = getScore();
		if (currScore != -1) {
			currScore = currScore + score;
			try {
				netHander.saveScore(currScore, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static int getScore() {
		int score = -1;
		try {
			score = netHander.getMyScore(0);
		} catch (JSONException e) {
			score = -1;
			e.printStackTrace();
		}
		return score;
	}
}

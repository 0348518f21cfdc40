/*
 * Runs a blocking payment flow and keeps a small persisted list of order codes. startPay copies
 * its arguments into shared static fields, and startToPay then opens TordedexActivity in the pay
 * stage. It holds the calling thread in sleep until close() sets isPayEnd, then returns isPayOk
 * and resultInfo as a JSON string. Order codes are stored as a JSON array in RmsAdapter under
 * "sdk"+cpId+gameId. addOrder and delectedOrder build that key from the fields set by the last
 * startPay, so they depend on startPay having run first.
 */
package com.ixtevik.sdk;

import android.app.Activity;
import android.content.Intent;

import common.NetHander;

import java.util.HashMap;
import java.util.Vector;

import javax.microedition.lcdui.RmsAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  IxteVikClient{
	/**
	 * Always set by getUnfinshOrders; startPay sets it only while it is still null.
	 */
	protected static Activity rmsActivity;
	protected static String orderCode_ = "";
	protected static int price_ = 0;
	protected static String bossId_ = "";
	protected static String notifyUrl_ = "";
	protected static String productInfo_ = "";
	protected static String cpId_ = "";
	protected static String gameId_ = "";
	protected static String userId_ = "";
	protected static String gameExtend;
	/**
	 * Volatile because close() writes it on a different thread from the one polling it in sleep.
	 */
	protected static volatile boolean isPayEnd = false;
	protected static boolean isPayOk = false;
	protected static String resultInfo = "";
	private static RmsAdapter sdkRms = RmsAdapter.getInstance();
	
	/**
	 * The stage is set before the activity starts because TordedexView reads it in its constructor
	 * to choose the first screen.
	 */
	protected static String startToPay(Activity activity){  
		isPayOk = false;
		resultInfo = "";
		System.out.println("begin start TordedexActivity");
		TordedexActivity.stage = TordedexActivity.STAGE_PAY;
		Intent intent = new Intent(activity, TordedexActivity.class);
		activity.startActivity(intent);
		System.out.println("has started TordedexActivity");
		// Blocks until close() runs. The caller must not be on the main thread, or the started
		// activity could never be created while this loop waits.
		sleep(100);
		JSONObject jo = new JSONObject();
		try {
			// If nothing sets the result during the wait, this yields
			// {"payResult":"false","payResultInfo":""}.
			jo.put("payResult", isPayOk?"true":"false");
			jo.put("payResultInfo", resultInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		
		return jo.toString();

	}

	  
	
	protected static String getCurrentOrders(String cpId,String gameId){
		return sdkRms.getString("sdk"+cpId+gameId, 0);
	}
	
	/**
	 * Rewrites the stored array without any entry equal to order, so duplicates go too. It does
	 * nothing when nothing is stored.
	 */
	protected static void delectedOrder(String order){
		JSONArray ja=null;
		String current = sdkRms.getString("sdk"+cpId_+gameId_, 0);
		if(current==null || current.equals("")){
			return;
		}else{
			try {
				ja = new JSONArray(current);
				
				Vector<String> cur = new Vector<String>(); 
				for(int i=0;i<ja.length();i++){
					if(!(ja.getString(i).equals(order))){
						cur.addElement(ja.getString(i));
					}
				}
				JSONArray remaining = new JSONArray();
				
				for(int i=0;i<cur.size();i++){
					remaining.put(cur.elementAt(i));
				}
				sdkRms.put("sdk"+cpId_+gameId_, remaining.toString(), 0);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}			
		
	}
	
	/**
	 * Does not write when order is already present.
	 */
	protected static void addOrder(String order){
		
		JSONArray orders = null;
		String current = sdkRms.getString("sdk"+cpId_+gameId_, 0);
		if(current==null || current.equals("")){
			orders = new JSONArray();
		}else{
			try {
				orders = new JSONArray(current);
				for(int i=0;i<orders.length();i++){
					if((orders.getString(i)).equals(order)){
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// Caps the list at 20 entries. With 20 stored, the entry at index 0 (the oldest) is
		// dropped and the new one appended, so the count stays at 20.
		if(orders.length()>=20){
			Vector<String> vec = new Vector<String>();
			for(int i=0;i<orders.length();i++){
				try {
					vec.addElement(orders.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			vec.removeElementAt(0);
			vec.addElement(order);
			JSONArray ja = new JSONArray();
			for(int i=0;i<vec.size();i++){
				ja.put(vec.elementAt(i));
			}
			sdkRms.put("sdk"+cpId_+gameId_, ja.toString(), 0);
		}else{
			orders.put(order);
			sdkRms.put("sdk"+cpId_+gameId_, orders.toString(), 0);
		}	
	}

	/**
	 * Same blocking launch as startToPay, but in STAGE_NETX, which makes the view start with a
	 * NextScreen.
	 */
	protected static void showNext(Activity activity){  
		TordedexActivity.stage = TordedexActivity.STAGE_NETX;
		Intent intent = new Intent(activity, TordedexActivity.class);
		activity.startActivity(intent);
		sleep(100);

	}
	
	public static boolean getOrderResult(String order){
		return new NetHander().getOrderResult(order);
		
	}
	
	/**
	 * Makes one network query per stored order and returns only the codes whose result is true.
	 * When the stored value is empty, it returns "[]" and leaves the store alone. Otherwise it
	 * calls removeAll on the store after checking.
	 */
	public static String getUnfinshOrders(Activity activity,String cpId,String gameId){
		
		
		rmsActivity = activity;
		JSONArray ret = new JSONArray();
		String current = getCurrentOrders(cpId,gameId);
		if(current==null || current.equals("")){
			
		}else{
			JSONArray ja;
			try {
				ja = new JSONArray(current);
				for(int i=0;i<ja.length();i++){
					if(getOrderResult(ja.getString(i))){
						ret.put(ja.getString(i));
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			sdkRms.removeAll();
		}
		
		return ret.toString();
		
	}
	
	/**
	 * The argument is not read. The loop polls every 100 ms, and because isPayEnd is reset on
	 * entry, only a close() made after entry ends the wait.
	 */
	protected static void sleep(long time){
		isPayEnd = false;
		while(!isPayEnd){
            try {
				Thread.sleep(100);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }	
		
	}
	
	public static String startPay(Activity activity,
			  String orderCode,int price,String bossId,String notifyUrl,String productInfo,
			  String cpId,String gameId, String userId,HashMap<String,String> info,String extend) {
		
		System.out.println("enter start pay!!!");

		if(rmsActivity==null) rmsActivity = activity;
		if(activity==null){
			System.out.println("activity= null!!");
		}
		// Cleared so that a new TordedexView render loop can run after an earlier close() stopped
		// the previous one.
		TordedexView.isExit = false;
		isPayEnd = false;
		orderCode_ = orderCode;
		price_ = price;
		bossId_ = bossId;
		notifyUrl_ = notifyUrl;
		gameExtend = extend;
		productInfo_ = productInfo;
		cpId_ = cpId;
		gameId_ = gameId;
		userId_ = userId;

		return startToPay(activity);	
		
		}
	
	/**
	 * isExit makes the view's thread leave its loop and finish the activity; isPayEnd releases the
	 * thread waiting in sleep.
	 */
	protected static void close(){
		TordedexView.isExit = true;
		isPayEnd = true;
	}
}

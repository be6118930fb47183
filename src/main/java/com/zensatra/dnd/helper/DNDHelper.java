/*
 * Keeps one shared Activity, set by init, that login uses to start LoginActivity. Until init has
 * run, login logs an error through trace and does nothing. trace maps a numeric level to an
 * Android log call under a default tag.
 */
package com.zensatra.dnd.helper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class DNDHelper {
	public static Activity mainActivity = null;
	public static void init(Activity activity){
		mainActivity = activity;
	}
	public static void login(){
		if(!DNDHelper.unInited()){
			//启动登录窗口
			Intent loginIntent = new Intent();
			loginIntent.setClass(mainActivity, LoginActivity.class);
			mainActivity.startActivity(loginIntent);
		}
	}
	
	private static boolean unInited(){
		boolean unInited = mainActivity == null;
		if(unInited){
			DNDHelper.trace(2, "没有初始化DNDHelper!!!");
		}
		return unInited;
	}
	public static void trace(int level, String msg){
		trace(level, msg, null);
	}
	// level: 1 = info, 2 = error, 3 = debug
	public static void trace(int level, String msg, String tag){
		if(tag == null || tag == ""){
			tag = "DNDHelper";
		}
		switch(level){
		case 2:
			Log.e(tag, msg);
			break;
		case 3:
			Log.d(tag, msg);
			break;
		case 1:
			Log.i(tag, msg);
			break;
		// Levels other than 1, 2 and 3 are dropped without logging.
		default:
			break;
		}
	}
}

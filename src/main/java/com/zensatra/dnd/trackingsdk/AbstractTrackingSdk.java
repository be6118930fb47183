/*
 * Defines a tracking back end as a set of abstract hooks, one for each kind of game event, and
 * routes integer codes to them. A caller first stores the Android context through setContext. It
 * then sends each event to callFun with one of the code constants and a single values string.
 * callFun picks the matching hook and passes the string on unchanged. The context and activity are
 * static, so every subclass instance shares whatever the last setContext call stored.
 */
package com.zensatra.dnd.trackingsdk;

import android.app.Activity;
import android.content.Context;

public abstract class AbstractTrackingSdk {

	/**
	 * Codes 100 to 117 and 150 are the keys callFun switches on.
	 */
	public static final int LOG_LOGIN = 100;
	public static final int LOG_LEVEL = 101;
	public static final int LOG_EVENT = 102;
	public static final int LOG_SCENEBEGIN = 103;
	public static final int LOG_SCENEEND = 104;
	public static final int LOG_BATTLEFAIL = 105;
	public static final int LOG_BATTLESUCCESS = 106;
	public static final int LOG_BATTLEBEGIN = 107;
	public static final int LOG_USEITEM = 108;
	public static final int LOG_ADDITEM = 109;
	public static final int LOG_ADDTICKET = 110;
	public static final int LOG_CHARGEREQUEST = 111;
	public static final int LOG_CHARGESUCCESS = 112;
	public static final int LOG_ACTIVITY_RESUME = 113;
	public static final int LOG_ACTIVITY_PAUSE = 114;
	public static final int INIT = 115;
	public static final int LOG_ACTIVITY_ONSTART = 116;
	public static final int LOG_ACTIVITY_ONSTOP = 117;
	public static final int LOG_APPSFLYER_TRACK = 150;
	public static final boolean OPEN_SDK = true;
	/**
	 * Read as a regular expression, "[|]" matches one literal "|", the separator for the parts
	 * inside a values string.
	 */
	public static final String SPLIT_CHAR = "[|]";
	//初始化用
	public static Context context = null;
	public static Activity activity = null;
	
	/**
	 * Must be called before any hook that uses activity, since both fields start out null.
	 */
	public static void setContext(Context androidContext) {
		context = androidContext;
		// The cast needs an Activity. Any other Context makes it throw ClassCastException after
		// context has already been assigned, leaving activity unchanged.
		activity = (Activity) context;
	}
	
	/**
	 * The values string is neither parsed nor checked here, so a null or malformed string reaches
	 * the hook exactly as given.
	 */
	public void callFun(int logCode, String values) {
		switch (logCode) {
		case LOG_LOGIN:
			logLogin(values);
			break;
		case LOG_LEVEL:
			logLevel(values);
			break;
			//----添加日志打印方法
		case LOG_EVENT:
			logEvent(values);
			break;
		case LOG_SCENEBEGIN:
			logSceneBegin(values);
			break;
		case LOG_SCENEEND:
			logSceneEnd(values);
			break;
		case LOG_BATTLEFAIL:
			logBattleFail(values);
			break;
		case LOG_BATTLESUCCESS:
			logBattleSuccess(values);
			break;
		case LOG_BATTLEBEGIN:
			logBattleBegin(values);
			break;
		case LOG_USEITEM:
			logUseItem(values);
			break;
		case LOG_ADDITEM:
			logAddItem(values);
			break;
		case LOG_ADDTICKET:
			logAddTicket(values);
			break;
		case LOG_CHARGEREQUEST:
			logChargeRequest(values);
			break;
		case LOG_CHARGESUCCESS:
			logChargeSuccess(values);
			break;
		case LOG_ACTIVITY_RESUME:
			LogOnActivityResume(values);
			break;
		case LOG_ACTIVITY_PAUSE:
			LogOnActivityPause(values);
			break;
		// INIT reaches init(String), not initOnStart, which has no code and must be called
		// directly.
		case INIT:
			init(values);
			break;
		case LOG_ACTIVITY_ONSTART:
			LogOnActivityStart(values);
			break;
		case LOG_ACTIVITY_ONSTOP:
			LogOnActivityStop(values);
			break;
		case LOG_APPSFLYER_TRACK:
			logAppsflyerTrack(values);
			break;
		// A code that matches no constant, for example 118, is dropped silently with no hook
		// called.
		default:
			break;
		}
	}

	/**
	 * 用户进入游戏调用此方法
	 */
	abstract public void logLogin(String int_account);

	/**
	 * 当游戏用户升级后调用此方法
	 */
	abstract public void logLevel(String int_level);

	/**
	 * 当游戏用户触发自定义事件时调用
	 */
	abstract public void logEvent(String str_event_name);

	/**
	 * 当游戏用户进入关卡或某个场景时调用
	 */
	abstract public void logSceneBegin(String str_scene_name);

	/**
	 * 当游戏用户离开关卡或某个场景时调用
	 */
	abstract public void logSceneEnd(String str_scene_name);
	
	/**
	 * 当用户战斗失败时调用
	 */
	abstract public void logBattleFail(String str_battle_name);
	
	/**
	 *  当用户战斗成功时调用
	 */
	abstract public void logBattleSuccess(String str_battle_name);
	
	/**
	 *  当用户开始战斗时调用
	 */
	abstract public void logBattleBegin(String str_battle_name);
	
	/**
	 *  当用户使用道具时调用
	 */
	abstract public void logUseItem(String str_item_name);
	
	/**
	 *  当用户获得道具时调用
	 */
	abstract public void logAddItem(String str_item_name);
	
	/**
	 *  当用户购买道具时调用
	 */
	abstract public void logAddTicket(String str_item_name);
	
	/**
	 *  当用户发起充值请求时调用
	 */
	abstract public void logChargeRequest(String str_item_name);
	
	/**
	 *  当一笔充值成功时调用
	 */
	abstract public void logChargeSuccess(String str_order_id);
	
	abstract public void LogOnActivityResume(String param);
	abstract public void LogOnActivityPause(String param);
	
	/**
	 * 初始化
	 */
	abstract public void init(String param);
	
	/**
	 * 初始化时调用
	 */
	abstract public void initOnStart();
	
	abstract public void LogOnActivityStart(String param);
	abstract public void LogOnActivityStop(String param);
	
	abstract public void logAppsflyerTrack(String param);
}

/*
 * Defines the base for a platform SDK bridge: callers pass an integer action code and a string
 * argument to callFun, which routes it to one abstract handler per action that a subclass
 * implements. The context and activity fields are static, so setContext on any instance replaces
 * them for every instance and for the static showToast. setContext must run before init and before
 * any action that needs the activity, since subclasses read these fields directly. Codes with no
 * case in callFun are ignored.
 */
package com.zensatra.dnd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.android.trivialdrivesample.util.IabHelper;

public abstract class AbstractSdk {
	public static Context context = null; // 上下文
	public static Activity activity = null; // Activity对象
	// ===SDK接口====
	public static final int LOGIN                      = 1;
	public static final int PAYMENT                    = 2;
	public static final int SHOW_USER_CENTER           = 3;
	public static final int SHOW_WIDGET                = 4;
	public static final int SELECT_SERVER 			   = 5;
	public static final int LOGOUT                     = 6;
	public static final int HIDE_WIDGET                = 7;
	public static final int ACTIVITY_ONPAUSE           = 8;
	public static final int ACTIVITY_ONRESUME          = 9;
	public static final int SHARE 			           = 10;
	public static final int GIFT_CODE                  = 11;
	public static final int DOWNLOAD_SUCCESS           = 12;
	public static final int DOWNLOAD_FAIL              = 13;
	public static final int ACTIVITY_ONSTOP 		   = 14;
	public static final int ACTIVITY_ONDESTORY         = 15;
	public static final int SDK_EXIT_GAME              = 16;
	public static final int ACTIVITY_ONRESTART         = 17;
	public static final int ACTIVITY_ONACTIVITYRESULT  = 18;
	public static final int FINDPRICE                  = 19;
	public static final int AREA_CODE                  = 20;
	public static final int ACTIVITY_ONSTART           = 21;
	public static final int BOUND_ACCOUNT_CALL_BACK    = 22;
	public static final int SHOW_BOUND_ACCOUNT_DIALOG  = 23;
	public static final int INVITE_FRIENDS             = 24;
	/**
	 * Codes 113 and 114 sit outside the 1 to 24 run; a new action code must avoid every value
	 * already taken, since callFun switches on the value alone.
	 */
	public static final int PAY_OK                     = 113;
	public static final int PLAYER_UPGRADE             = 114;

	//是否使用SDK退出游戏
	public static final boolean EXIT_GAME_BY_SDK = false;

	//切割参数的字符值
	public static final String SPLIT_CHAR = "[|]";

	public static final boolean OPEN_SDK = true;
	// 设置上下文
	public void setContext(Context context) {
		// The cast requires an Activity; any other Context throws ClassCastException here, after
		// context has already been replaced.
		this.context = context;
		this.activity = (Activity) context;
	}
	/**
	 * Called after setContext; the subclass starts its services here with the stored activity and
	 * context.
	 */
	public abstract void init();
	
	/**
	 * Dispatches one action to its handler and passes value unchanged, so each handler decides how
	 * to parse it. Unknown codes fall to the default case and do nothing, with no error.
	 */
	public void callFun(int action, String value) {
		switch (action) {
		// 获取价格
		case FINDPRICE:
			findPrice(value);
			break;
		// 登陆
		case LOGIN:
			doLogin(value);
			break;
		// 支付
		case PAYMENT:
			doPayment(value);
			break;
		// 显示浮点
		case SHOW_WIDGET:
			showWidget(value);
			break;
		// 隐藏浮点
		case HIDE_WIDGET:
			hideWidget(value);
			break;
		// 设置角色信息(区ID＋区名称＋×××)
		case SELECT_SERVER:
			selectServer(value);
			break;
		case PLAYER_UPGRADE:
			playerUpgrade(value);
			break;
		// 登出
		case LOGOUT:
			doLogout(value);
			break;
		// 进入用户中心
		case SHOW_USER_CENTER:
			showUserCenter(value);
			break;
		case SHARE:
			share(value);
			break;
		case GIFT_CODE:
			giftCode(value);
			break;
		case DOWNLOAD_SUCCESS:
			downloadSuccess(value);
			break;
		case DOWNLOAD_FAIL:
			downloadFail(value);
			break;
		case ACTIVITY_ONPAUSE:
			activityOnPause(value);
			break;
		case ACTIVITY_ONRESUME:
			activityOnResume(value);
			break;
		case ACTIVITY_ONRESTART:
			activityOnRestart(value);
			break;
		case ACTIVITY_ONSTOP:
			activityOnStop(value);
			break;
		case ACTIVITY_ONDESTORY:
			activityOnDestory(value);
			break;
		case SDK_EXIT_GAME:
			exitGame(value);
			break;
		case PAY_OK:
			payOk(value);
			break;
		// The string overload of activityonResult is used here; the (int, int, Intent) overload is
		// never reached through callFun.
		case ACTIVITY_ONACTIVITYRESULT:
			activityonResult(value);
			break;
		case AREA_CODE:
			getAreaCode(value);
			break;
		case ACTIVITY_ONSTART:
			activityOnStart(value);
			break;
		case BOUND_ACCOUNT_CALL_BACK:
			boundAccountCallBack(value);
			break;
		case SHOW_BOUND_ACCOUNT_DIALOG:
			showBoundAccountDialog(value);
			break;
		case INVITE_FRIENDS:
			inviteFriends(value);
			break;
		default:
			break;
		}
	}
	// 登录
	public abstract void doLogin(String value);
	// 支付
	public abstract void doPayment(String value);
	// 显示用户中心
	public abstract void showUserCenter(String value);
	// 显示悬浮窗
	public abstract void showWidget(String value);
	// 隐藏悬浮窗
	public abstract void hideWidget(String value);
	// 登出
	public abstract void doLogout(String value);
	// 选择区
	public abstract void selectServer(String value);
	// 分享
	public abstract void share(String value);
	// 礼物码
	public abstract void giftCode(String value);
	// 切换到后台
	public abstract void activityOnPause(String value);
	// 切换到前台
	public abstract void activityOnResume(String value);
	// 切换到后台重启
	public abstract void activityOnRestart(String value);
	// 后台退出
	public abstract void activityOnStop(String value);
	//退出
	public abstract void exitGame(String value);
	// 游戏进程销毁
	public abstract void activityOnDestory(String value);

	public abstract void downloadSuccess(String value);

	public abstract void downloadFail(String value);

	//获取支付的价格
	public abstract void findPrice(String info);
	
	public abstract void getAreaCode(String info);
	//支付成功
	public abstract void payOk(String info);
	
	public abstract void playerUpgrade(String info);
	
	public abstract void activityonResult(String info);
	
	/**
	 * Overload taking the raw activity result; callFun never routes to it, so callers must invoke
	 * it directly.
	 */
	public abstract void activityonResult(int requestCode , int resultCode , Intent data);
	
	/**
	 * Exposes the subclass's in-app billing helper, which can be null once the subclass has
	 * released it.
	 */
	public abstract IabHelper getHelper();
	
	public abstract void activityOnStart(String info);
	
	public abstract void boundAccountCallBack(String info);
	
	public abstract void showBoundAccountDialog(String info);
	
	public abstract void inviteFriends(String info);
	
	/**
	 * Uses the static context set by setContext; any exception from creating or showing the toast
	 * is printed and swallowed, so the caller never sees a failure.
	 */
	static public void showToast(String t) {
		try {
			Toast.makeText(context, t, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

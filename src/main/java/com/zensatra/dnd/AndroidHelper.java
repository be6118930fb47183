/*
 * Each method is a one-line bridge to the game. The two boolean setters send their command only
 * when given true, so false sends nothing. The two callLua methods append their text unescaped
 * after the '|'.
 */
package com.zensatra.dnd;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Tells the game what the SDKs want of its UI, through Cocos2dxHelper.nativeCallCFunc in the
 * "name|args" form.
 */
public class AndroidHelper {
	public static void removeGameLoginDialog() {
		Cocos2dxHelper.nativeCallCFunc("removeGameLoginDialog");
	}

	public static void setCallGameLoginDialog(boolean call) {
		if (call) {
			Cocos2dxHelper.nativeCallCFunc("callGameLoginDialog");
		}
	}

	public static void setShowBoundAccountDialog(boolean show) {
		if (show) {
			Cocos2dxHelper.nativeCallCFunc("showBoundAccountDialog");
		}
	}

	public static void callLuaBuySuccess(String result) {
		// For example, a result of "gem1|GPA.x|sig|json" goes out as
		// "buyingSuccess|gem1|GPA.x|sig|json", so each '|' in it reaches the game as a further
		// field.
		Cocos2dxHelper.nativeCallCFunc("buyingSuccess|" + result);
	}

	public static void callLuaToSetPrices(String prices) {
		Cocos2dxHelper.nativeCallCFunc("getPriceSuccess|" + prices);
	}
}

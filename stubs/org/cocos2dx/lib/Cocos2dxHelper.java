/*
 * Stand-in for the Cocos2d-x engine's helper (the engine and the game are not in this repository).
 * Key storage is really stored in SharedPreferences; what the game is told is logged under the
 * tag "Cocos2dxHelper".
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zensatra.dnd.trackingsdk.AbstractTrackingSdk;

public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";
	private static SharedPreferences preferences = null;
	private static AbstractTrackingSdk appsFlyerTrackingSdk = null;

	public static void init(Activity activity) {
		preferences = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
	}

	public static void setAppsFlyerTrackingSdk(AbstractTrackingSdk sdk) {
		appsFlyerTrackingSdk = sdk;
	}

	public static AbstractTrackingSdk getAppsFlyerTrackingSdk() {
		return appsFlyerTrackingSdk;
	}

	public static void nativeCallCFunc(String call) {
		Log.i(TAG, "nativeCallCFunc " + call);
	}

	public static void nativeOnLogin(String login) {
		Log.i(TAG, "nativeOnLogin " + login);
	}

	public static void setStringForKey(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public static String getStringForKey(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}
}

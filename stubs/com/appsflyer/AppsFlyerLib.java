/*
 * Stand-in for AppsFlyer, an ad-attribution service: it keeps what it is given and logs each event
 * under the tag "AppsFlyer" in place of sending it.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyer";
	private static final AppsFlyerLib instance = new AppsFlyerLib();
	private String customerUserId = null;
	private String currencyCode = null;
	private String androidId = null;
	private String imei = null;
	private String devKey = null;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public void setCustomerUserId(String id) {
		customerUserId = id;
		Log.i(TAG, "customerUserId " + customerUserId);
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setAndroidIdData(String androidId) {
		this.androidId = androidId;
	}

	public void setImeiData(String imei) {
		this.imei = imei;
	}

	public void startTracking(Application application, String key) {
		devKey = key;
		Log.i(TAG, "startTracking " + devKey + " androidId=" + androidId + " imei=" + imei);
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		// Values are logged sorted by key, whatever order the caller's map has.
		Log.i(TAG, "trackEvent " + eventName + " " + new TreeMap<String, Object>(eventValues) + " currency=" + currencyCode);
	}
}

/*
 * Sends game events to AppsFlyer, implementing a few of the base class hooks and leaving the rest
 * empty. initOnStart must run after the shared static activity is set. It hands any readable
 * Android id and IMEI to AppsFlyer and starts tracking with the key from resources. Login and
 * level strings set the customer user id. Added items with a positive diamond count become
 * "pay_channel:" events, and logAppsflyerTrack turns a type plus key/value pairs into an event.
 * Three static flags let a sentinel string switch off the login, level and added item hooks for
 * the rest of the process.
 */
package com.zensatra.dnd.trackingsdk.impl;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AdvertisingIdClient;
import com.appsflyer.AppsFlyerLib;
import com.zensatra.dnd.sdkutils.SdkUtil;
import com.zensatra.dnd.trackingsdk.AbstractTrackingSdk;
import com.zensatra.ppyz.rus.R;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTrackingSdk extends AbstractTrackingSdk {
	
	private static final String TAG = "appsFlyerSdk";
	
	/**
	 * Each flag only ever goes from false to true. Being static, it is shared by every instance,
	 * and nothing here resets it.
	 */
	private static boolean closeLogAddItem = false;
	private static boolean closeLogLogin = false;
	private static boolean closeLogLevel = false;

	@Override
	public void logLogin(String int_param) {
		// The sentinel sets the flag before the check below, so the sentinel call itself already
		// logs nothing.
		if(int_param != null && int_param.equals("AF_CLOSE_LOG_LOGIN")){
			closeLogLogin = true;
		}
		if(!closeLogLogin){
			Log.d(TAG,"logLogin");
			String[] param = SdkUtil.format(int_param,SPLIT_CHAR);
			// The first part, trimmed, becomes the customer user id, but only when SdkUtil.check
			// accepts the parts against a count of 4.
			if(SdkUtil.check(param,4)){
				String int_account = param[0].trim();
				AppsFlyerLib.getInstance().setCustomerUserId(int_account);
			}
		}
	}

	@Override
	public void logLevel(String param) {
		if(param != null && param.equals("AF_CLOSE_LOG_LEVEL")){
			closeLogLevel = true;
		}
		if(!closeLogLevel){
			Log.d(TAG,"logLevel " + param);
			String[] par = SdkUtil.format(param,SPLIT_CHAR);
			// As in logLogin, the first part, trimmed, becomes the customer user id; here the
			// count given to SdkUtil.check is 2.
			if(SdkUtil.check(par,2)){
				String int_account = par[0].trim();
				AppsFlyerLib.getInstance().setCustomerUserId(int_account);
			}
		}
	}

	@Override
	public void logEvent(String param) {
		
	}

	@Override
	public void logSceneBegin(String param) {
		
	}

	@Override
	public void logSceneEnd(String param) {
		
	}

	@Override
	public void logBattleFail(String param) {
	
	}
	
	@Override
	public void logBattleSuccess(String param) {
		
	}
	
	@Override
	public void logBattleBegin(String param) {
		
	}
	
	@Override
	public void logUseItem(String param) {
		
	}
	
	/**
	 * No hook calls this, so callFun never reaches it. The price goes in as the given string under
	 * REVENUE, and the currency is set on the shared AppsFlyer instance before the event is sent.
	 */
	public void trackPurchase(String productId, String productName, String currency, String productPrice ){
		Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.REVENUE,productPrice);
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE,productName);
        eventValue.put(AFInAppEventParameterName.CONTENT_ID,productId);
        eventValue.put(AFInAppEventParameterName.CURRENCY,currency);
        
        AppsFlyerLib.getInstance().setCurrencyCode(currency);
        // For a product named "Gold Pack" the event name is "purchase:Gold Pack".
        AppsFlyerLib.getInstance().trackEvent(
        			activity.getApplicationContext(), 
        			"purchase"+":"+productName, 
        			eventValue);
	}

	@Override
	public void logAddItem(String param) {
		if(param != null && param.equals("AF_CLOSE_LOG_ADD_ITEM")){
			closeLogAddItem = true;
		}
		if(!closeLogAddItem){
			Log.d(TAG, "logAddItem : "+param);
			String[] products = SdkUtil.format(param, SPLIT_CHAR);
			if(SdkUtil.check(products,3)){
				String itemName = products[0];
				String itemNum = products[1];
				// A third part that is not a whole number makes parseInt throw
				// NumberFormatException out of this method. A count of zero or less sends no
				// event.
				int diamonds = Integer.parseInt(products[2]);
				if( diamonds > 0 ){
					Map<String, Object> eventValues = new HashMap<String, Object>();
					itemName = formatString(itemName);
					eventValues.put("item", itemName);
					eventValues.put("num",itemNum);
					eventValues.put("pay_diamonds", diamonds);
					Log.d(TAG,"itemName: " + itemName + " itemNum: " + itemNum + " diamonds: " + diamonds);
					//记录事件
					AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), 
							"pay_channel"+":"+itemName, eventValues);
				}
			}
		}
	}
	
	/**
	 * Strips one trailing separator. "gem\/" (backslash then slash) loses both characters and
	 * "gem/" loses the slash, giving "gem" either way. Other names come back unchanged.
	 */
	private String formatString(String _str){
		String str = _str;
		if(str.endsWith("\\/")){
			str = str.substring(0, str.length()-2);
		}else if(str.endsWith("/")){
			str = str.substring(0, str.length()-1);
		}
		return str;
	}

	@Override
	public void logAddTicket(String param) {
		
	}

	@Override
	public void logChargeRequest(String param) {
        
	}

	@Override
	public void logChargeSuccess(String param) {
		
	}
	
	@Override
	public void LogOnActivityResume(String param) {
		
	}

	@Override
	public void LogOnActivityPause(String param) {
		
	}

	@Override
	public void initOnStart() {
		Log.d(TAG,"initOnStart");
		// The advertising id is fetched off the calling thread and only written to the log. adid
		// stays "error" when the lookup throws, which includes a null AdInfo.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				AdvertisingIdClient.AdInfo adInfo = null;
				String adid = "error";
				try {
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
					adid = adInfo.getId();
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG,"Exception = " + e.getMessage());
				}
				Log.d(TAG,"adid = " + adid);
			}
		});
		thread.start();
		String androidId = Settings.Secure.getString(activity.getContentResolver(), 
				Settings.Secure.ANDROID_ID); 
		// Missing or blank ids are not passed on, so AppsFlyer only receives values that hold some
		// text.
		if( androidId != null && !androidId.trim().equals("") ){
			AppsFlyerLib.getInstance().setAndroidIdData(androidId);
		}
		// Like the Android id lookup above, this reads the static activity, so a null activity
		// throws NullPointerException before tracking starts.
		TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		String imeiCode = null;
		try {
			imeiCode = tm.getDeviceId();
		} catch (SecurityException e) {
			// Without phone-state permission (and on Android 10 and later) no device id is given.
		}
		if( imeiCode != null && !imeiCode.trim().equals("") ){
			AppsFlyerLib.getInstance().setImeiData(imeiCode);
		}
		String appsFlyerKey = activity.getString( R.string.appsflyer_key );
		// The device ids that could be read are handed to AppsFlyer before tracking starts.
		AppsFlyerLib.getInstance().startTracking(activity.getApplication(), appsFlyerKey);
		Log.d(TAG,"androidId = " + androidId);
		Log.d(TAG,"imeiCode = " + imeiCode);
	}

	@Override
	public void LogOnActivityStart(String param) {
		
	}

	@Override
	public void LogOnActivityStop(String param) {
		
	}
	
	@Override
	public void init(String param) {
		
	}

	@Override
	public void logAppsflyerTrack(String _param) {
		Log.d(TAG,"logAppsflyerTrack : "+_param);
		String[] params = SdkUtil.format(_param,SPLIT_CHAR);
		// first value is the event type, followed by key/value pairs
		if( SdkUtil.check(params,1) && ((params.length % 2) != 0) ){
			String trackEventType = params[0];
			Map<String, Object> eventValues = new HashMap<String, Object>();
			// The i + 1 < length bound stops the loop before reading past the end. A repeated key
			// keeps its last value, because HashMap.put replaces the earlier one.
			for(int i = 1; i + 1 < params.length; i += 2){
				eventValues.put(params[i], params[i+1]);
			}
			Log.d(TAG,"trackStart trackEventType = "+trackEventType
					+"eventValues.size() = "+eventValues.size());
			AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), trackEventType, eventValues);
		}
	}
}

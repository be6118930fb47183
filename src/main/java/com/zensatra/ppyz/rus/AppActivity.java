/*
 * Builds one game SDK, Google Play or the default one as AbstractSdk.OPEN_SDK chooses. When
 * AbstractTrackingSdk.OPEN_SDK is set, it also builds the AppsFlyer tracker. Both live in static
 * fields that the game's static entry points reach. Start, stop, destroy and activity results are
 * forwarded to the SDK, so onCreate must have run before the game calls callSdk.
 */
package com.zensatra.ppyz.rus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.impl.DefaultSDK;
import com.zensatra.dnd.sdk.impl.GooglePlaySDK;
import com.zensatra.dnd.trackingsdk.AbstractTrackingSdk;
import com.zensatra.dnd.trackingsdk.impl.AppsFlyerTrackingSdk;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The start: creates the SDKs, forwards the lifecycle and activity results to them, and gives the
 * game its two entry points.
 */
public class AppActivity extends Activity {
	/**
	 * One SDK for the whole process, replaced by each onCreate. It is package-private, and
	 * GoogleLoginTest and StartTest read it directly.
	 */
	static AbstractSdk sdk = null;
	private static AbstractTrackingSdk trackingSdk = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		sdk = AbstractSdk.OPEN_SDK ? new GooglePlaySDK() : new DefaultSDK();
		sdk.setContext(this);
		sdk.init();
		if (AbstractTrackingSdk.OPEN_SDK) {
			trackingSdk = new AppsFlyerTrackingSdk();
			AbstractTrackingSdk.setContext(this);
			trackingSdk.initOnStart();
		}
		// Runs whether or not tracking is on, so Cocos2dxHelper receives null when it is off.
		Cocos2dxHelper.setAppsFlyerTrackingSdk(trackingSdk);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdk.callFun(AbstractSdk.ACTIVITY_ONSTART, null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdk.callFun(AbstractSdk.ACTIVITY_ONSTOP, null);
	}

	@Override
	protected void onDestroy() {
		sdk.callFun(AbstractSdk.ACTIVITY_ONDESTORY, null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is handed to GooglePlaySDK first, whatever its request code.
		GooglePlaySDK.setPaySuccessIntent(data);
		IabHelper helper = sdk.getHelper();
		// The billing helper gets first claim on the result. Only results it does not take go on
		// to the SDK: when there is no helper, or when the request code is not the waiting
		// purchase's.
		if (helper == null || !helper.handleActivityResult(requestCode, resultCode, data)) {
			sdk.activityonResult(requestCode, resultCode, data);
		}
	}

	// game -> Java: an AbstractSdk action code and its value
	public static void callSdk(int action, String value) {
		// Before onCreate, sdk is null and this call throws a NullPointerException.
		sdk.callFun(action, value);
	}

	// game -> Java: an AbstractTrackingSdk code and its values
	public static void callTrackingSdk(int code, String values) {
		// Null while tracking is off, and then the call is dropped without a word.
		if (trackingSdk != null) {
			trackingSdk.callFun(code, values);
		}
	}
}

/*
 * Checks what start-up and the lifecycle leave behind. Locale keys are stored for the game, a
 * left-over purchase is consumed, tracking and the Play services client start, the tracker reaches
 * Cocos2dxHelper, the login type is kept on stop and billing is disposed on destroy. It also
 * covers fast login, the bound-account prompt and the area code.
 */
package com.zensatra.ppyz.rus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.vending.billing.InAppBillingService;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdkutils.AccountHelper;

import java.util.Collections;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void startUpSetsEverythingUpAndTheLifecycleReachesTheSdk() throws Exception {
		InAppBillingService store = InAppBillingService.of(RuntimeEnvironment.getApplication());
		// Bought before launch, so the launch must be what consumes it.
		store.pay("left_over");
		launch(null);
		assertEquals(Locale.getDefault().getCountry(), Cocos2dxHelper.getStringForKey("LOCAL_COUNTRY", null));
		assertEquals(Locale.getDefault().getLanguage(), Cocos2dxHelper.getStringForKey("LOCAL_LANGUAGE", null));
		assertTrue("owned items consumed", store.getPurchases().isEmpty());
		assertTrue(logs("AppsFlyer").contains("startTracking PPYZ_APPSFLYER_KEY androidId=null imei=null"));
		assertEquals(Collections.singletonList("connected"), logs("GoogleApiClient"));
		assertTrue(Cocos2dxHelper.getAppsFlyerTrackingSdk() != null);

		AppActivity.callSdk(AbstractSdk.LOGIN, "FAST_LOGIN");
		// getLastLoginType is read after stop, once AppActivity has forwarded ACTIVITY_ONSTOP to
		// the SDK.
		controller.pause().stop();
		assertEquals(AccountHelper.FAST_LOGIN, AccountHelper.getLastLoginType());
		controller.destroy();
		// Destroy sends ACTIVITY_ONDESTORY, after which the SDK holds no billing helper.
		assertNull("billing disposed", AppActivity.sdk.getHelper());
	}

	@Test
	public void trackingStartsWithoutPhoneStatePermission() {
		// Phone-state permission is denied here. Tracking must still start, with the same null
		// ids.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		launch(null);
		assertTrue(logs("AppsFlyer").contains("startTracking PPYZ_APPSFLYER_KEY androidId=null imei=null"));
	}

	@Test
	public void fastLoginStoresItsType() {
		launch(null);
		assertEquals(AccountHelper.NO_LOGIN, AccountHelper.getLoginType());
		AppActivity.callSdk(AbstractSdk.LOGIN, "FAST_LOGIN");
		assertEquals(AccountHelper.FAST_LOGIN, AccountHelper.getLoginType());
	}

	@Test
	public void boundAccountPromptAfterAFastLoginOnlyOnce() {
		launch(null);
		AppActivity.callSdk(AbstractSdk.SHOW_BOUND_ACCOUNT_DIALOG, "");
		// There has been no fast login yet, so the prompt is withheld.
		assertTrue("no prompt before a fast login", game().isEmpty());

		// Clears the shown flag, so the once-only check below starts fresh.
		AccountHelper.setBoundDialogIsShowed(false);
		AppActivity.callSdk(AbstractSdk.LOGIN, "FAST_LOGIN");
		controller.pause().stop();
		AppActivity.callSdk(AbstractSdk.SHOW_BOUND_ACCOUNT_DIALOG, "");
		// The second request after the prompt has shown sends nothing.
		AppActivity.callSdk(AbstractSdk.SHOW_BOUND_ACCOUNT_DIALOG, "");
		assertEquals(Collections.singletonList("nativeCallCFunc showBoundAccountDialog"), game());
	}

	@Test
	public void areaCodeReachesTheGame() {
		launch(null);
		AppActivity.callSdk(AbstractSdk.AREA_CODE, "");
		assertEquals(Collections.singletonList("nativeCallCFunc getAreaCodeSuccess|"
				+ Locale.getDefault().getCountry().toUpperCase() + "|" + Locale.getDefault().getLanguage()), game());
	}
}

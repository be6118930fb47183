package com.zensatra.ppyz.rus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.impl.DefaultSDK;

import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class BillingTest extends AppTestBase {
	private InAppBillingService store;

	@Before
	public void openStore() throws Exception {
		launch(null);
		store = InAppBillingService.of(activity);
		store.addProduct("gem1", "$0.99", "USD", "Gems");
		store.addProduct("gem2", "1,99 €", "EUR", "Chest");
	}

	/**
	 * Builds the text form of an activity result that ACTIVITY_ONACTIVITYRESULT takes. It joins
	 * request code, result code, response code, purchase data and signature with "|||".
	 */
	private static String asString(IntentForResult buy, int resultCode, String responseCode, Intent paid) {
		return buy.requestCode + "|||" + resultCode + "|||" + responseCode + "|||"
				+ paid.getStringExtra("INAPP_PURCHASE_DATA") + "|||" + paid.getStringExtra("INAPP_DATA_SIGNATURE");
	}

	/**
	 * True when any line reports buyingSuccess for this sku followed by an order id, which the
	 * store makes as "GPA." plus eight characters.
	 */
	private static boolean bought(String sku) {
		for (String told : game()) {
			if (told.startsWith("nativeCallCFunc buyingSuccess|" + sku + "|GPA.")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void pricesOfTheSkusThatTheStoreKnows() {
		// "unknown" is not sold, so it is left out. The others come back as sku:price, joined by
		// '|' in the order asked.
		AppActivity.callSdk(AbstractSdk.FINDPRICE, "gem1,unknown,gem2");
		assertEquals(Collections.singletonList("nativeCallCFunc getPriceSuccess|gem1:$0.99|gem2:1,99 €"), game());
	}

	@Test
	public void paidPurchaseReachesTheGameIsTrackedAndConsumed() throws Exception {
		AppActivity.callSdk(AbstractSdk.PAYMENT, "gem1");
		IntentForResult buy = nextForResult();
		assertEquals(InAppBillingService.BUY_ACTION, buy.intent.getAction());
		Intent paid = store.pay("gem1");
		answer(buy, Activity.RESULT_OK, paid);

		String json = paid.getStringExtra("INAPP_PURCHASE_DATA");
		// For example, {"orderId":"GPA.1a2b3c4d",...} gives GPA.1a2b3c4d.
		String orderId = json.replaceAll(".*\"orderId\":\"([^\"]+)\".*", "$1");
		assertEquals(Collections.singletonList("nativeCallCFunc buyingSuccess|gem1|" + orderId + "|"
				+ paid.getStringExtra("INAPP_DATA_SIGNATURE") + "|" + json), game());
		// An empty store means the SDK consumed the purchase after telling the game.
		assertTrue(store.getPurchases().isEmpty());
		// Entry 0 is the startTracking line from launch, so entry 1 is the purchase event. The
		// price "$0.99" becomes revenue 0.99, and the product title "Gems" names the event.
		assertEquals(Collections.singletonList("trackEvent purchase:Gems {af_content_id=" + orderId
				+ ", af_content_type=Gems, af_currency=USD, af_revenue=0.99} currency=USD"),
				logs("AppsFlyer").subList(1, 2));
	}

	@Test
	public void aPriceThatIsNoNumberIsTrackedAsGiven() throws Exception {
		AppActivity.callSdk(AbstractSdk.PAYMENT, "gem2");
		answer(nextForResult(), Activity.RESULT_OK, store.pay("gem2"));
		assertTrue(bought("gem2"));
		// "1,99 €" does not read as a number, so it reaches af_revenue exactly as the store gave
		// it.
		assertTrue(logs("AppsFlyer").get(1).contains("af_revenue=1,99 €"));
	}

	@Test
	public void unpaidPurchaseGivesNothingAndConsumesWhatIsOwned() throws Exception {
		// A purchase left owned from before. Even a cancelled buy must end with it consumed.
		store.pay("gem2"); // owned, never consumed
		AppActivity.callSdk(AbstractSdk.PAYMENT, "gem1");
		answer(nextForResult(), Activity.RESULT_CANCELED, null);
		assertFalse(bought("gem1"));
		assertTrue(store.getPurchases().isEmpty());
	}

	@Test
	public void purchaseResultAsAString() throws Exception {
		AppActivity.callSdk(AbstractSdk.PAYMENT, "gem1");
		IntentForResult buy = nextForResult();
		// The result goes in as text through ACTIVITY_ONACTIVITYRESULT, not through
		// onActivityResult. The request code still matches the waiting purchase, so only the
		// response code decides the outcome.
		AppActivity.callSdk(AbstractSdk.ACTIVITY_ONACTIVITYRESULT, asString(buy, Activity.RESULT_OK, "-555555", store.pay("gem1")));
		assertFalse("an ERROR response is no purchase", bought("gem1"));

		AppActivity.callSdk(AbstractSdk.PAYMENT, "gem1");
		buy = nextForResult();
		AppActivity.callSdk(AbstractSdk.ACTIVITY_ONACTIVITYRESULT, asString(buy, Activity.RESULT_OK, "-444444", store.pay("gem1")));
		assertTrue(bought("gem1"));
		assertTrue(store.getPurchases().isEmpty());
	}

	@Test
	public void defaultSdkPricesPurchaseAndAreaCode() throws Exception {
		// A second SDK built by hand beside the launched one. It reaches the same store, since the
		// store is per application.
		DefaultSDK sdk = new DefaultSDK();
		sdk.setContext(activity);
		sdk.init();
		sdk.callFun(AbstractSdk.FINDPRICE, "gem1,unknown");
		assertEquals(Collections.singletonList("nativeCallCFunc getPriceSuccess|gem1:$0.99"), game());

		sdk.callFun(AbstractSdk.PAYMENT, "gem1");
		// Here the response code is given as the text "0".
		sdk.callFun(AbstractSdk.ACTIVITY_ONACTIVITYRESULT, asString(nextForResult(), Activity.RESULT_OK, "0", store.pay("gem1")));
		assertTrue(bought("gem1"));
		assertTrue(store.getPurchases().isEmpty());

		sdk.callFun(AbstractSdk.AREA_CODE, "");
		// The country is upper-cased and the language kept as Locale gives it, so en_US gives
		// "US|en".
		assertTrue(game().contains("nativeCallCFunc getAreaCodeSuccess|" + Locale.getDefault().getCountry().toUpperCase()
				+ "|" + Locale.getDefault().getLanguage()));
	}
}

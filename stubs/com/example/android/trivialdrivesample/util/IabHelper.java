/*
 * Replacement for the in-app billing client helper, written from this project's callers: only the
 * members that they call. It talks to the Play billing stand-in, InAppBillingService, and answers
 * each listener at once.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String TAG = "IabHelper";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context context;
	private InAppBillingService service = null;
	private boolean debugLogging = false;
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener = null;

	/**
	 * The key is ignored, so no purchase signature is ever checked, unlike the real helper, which
	 * verifies each one with it.
	 */
	public IabHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		service = InAppBillingService.of(context);
		logDebug("billing service connected");
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public InAppBillingService getmService() {
		return service;
	}

	public void dispose() {
		logDebug("disposing");
		service = null;
		purchaseListener = null;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		Inventory inventory = new Inventory();
		try {
			for (Intent owned : service.getPurchases()) {
				inventory.addPurchase(new Purchase(owned.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA),
						owned.getStringExtra(RESPONSE_INAPP_SIGNATURE)));
			}
			if (querySkuDetails && moreSkus != null) {
				Bundle skus = new Bundle();
				skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
				Bundle details = service.getSkuDetails(3, context.getPackageName(), "inapp", skus);
				for (String json : details.getStringArrayList("DETAILS_LIST")) {
					inventory.addSkuDetails(new SkuDetails(json));
				}
			}
		} catch (JSONException e) {
			listener.onQueryInventoryFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing inventory: " + e.getMessage()), null);
			return;
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		checkSetupDone("launchPurchaseFlow");
		logDebug("launching purchase flow for " + sku);
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		// Starts the buy intent directly. The real helper goes through a PendingIntent and
		// startIntentSenderForResult, and refuses a second async operation while one runs.
		act.startActivityForResult(service.getBuyIntent(sku), requestCode);
	}

	// false unless the result answers the waiting purchase
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (purchaseListener == null || requestCode != purchaseRequestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result."), null);
			return true;
		}
		int response = getResponseCode(data);
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		// A failing response code wins over a cancel here. The real helper reports any
		// RESULT_CANCELED as a user cancel and an unknown result code as an unknown response.
		if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
		} else if (resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else if (purchaseData == null || purchaseData.equals("")) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No purchase data in result."), null);
		} else {
			try {
				Purchase purchase = new Purchase(purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		checkSetupDone("consume");
		int response = service.consumePurchase(purchase.getToken());
		listener.onConsumeFinished(purchase, new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
				? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku()));
	}

	// RESPONSE_CODE comes as an int, as a String, or not at all (which means OK)
	private static int getResponseCode(Intent data) {
		Object code = data.getExtras() == null ? null : data.getExtras().get(RESPONSE_CODE);
		if (code == null) {
			return BILLING_RESPONSE_RESULT_OK;
		}
		if (code instanceof Number) {
			return ((Number) code).intValue();
		}
		// A String code is parsed here. The real helper throws on any type but Integer or Long.
		try {
			return Integer.parseInt(code.toString().trim());
		} catch (NumberFormatException e) {
			return IABHELPER_BAD_RESPONSE;
		}
	}

	private void checkSetupDone(String operation) {
		if (service == null) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	private void logDebug(String msg) {
		if (debugLogging) {
			Log.d(TAG, msg);
		}
	}
}

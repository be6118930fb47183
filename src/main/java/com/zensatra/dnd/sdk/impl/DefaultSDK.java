/*
 * Implements the SDK bridge with in-app billing through IabHelper and reports results to the
 * native cocos2d-x side as pipe-separated strings via Cocos2dxHelper.nativeCallCFunc. init starts
 * billing setup; on success it queries owned items and consumes each one, and every finished
 * purchase goes down the same consume path. findPrice stores the requested SKUs, and an
 * asynchronous query then formats their prices for the native side. The sku, sku_list and
 * iap_is_ok fields are shared between the entry methods and the billing listeners, and
 * activityOnDestory releases the helper.
 */
package com.zensatra.dnd.sdk.impl;

import android.content.Intent;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.android.trivialdrivesample.util.SkuDetails;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zensatra.dnd.helper.DNDHelper;
import com.zensatra.dnd.sdk.AbstractSdk;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;

public class DefaultSDK extends AbstractSdk {

	private static final String TAG = "Default_SDK";

	/**
	 * Set only by the setup callback or a setup exception; doPayment refuses to start a purchase
	 * until it is true.
	 */
	private Boolean iap_is_ok = false;
	private ArrayList<String> sku_list;
	private ArrayList<String> price_list;
	/**
	 * SKU of the latest doPayment call; both the purchase and consume callbacks prefix their
	 * report with it.
	 */
	private String sku;

	private static final String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY";
	GoogleApiClient mGoogleApiClient;
	// The helper object
	IabHelper mHelper;

	@Override
	public void init() {
		// DNDHelper must receive the activity here, or doLogin only logs an error.
		DNDHelper.init(activity);
		try {
			mHelper = new IabHelper(context, base64EncodedPublicKey);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					// The setup result arrives asynchronously, so a payment requested before this
					// callback sees iap_is_ok false and is dropped.
					iap_is_ok = result.isSuccess();
					if (iap_is_ok) {
						// Consumes anything already owned, so purchases left unconsumed can be
						// bought again.
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}
			});
		} catch (Exception e) {
			iap_is_ok = false;
		}
		Log.d(TAG, "Setup finished.");
	};

	@Override
	public void doLogin(String value) {
		DNDHelper.login();
	}

	@Override
	public void doPayment(final String value) {
		if (value == null || value.equals(""))
			return;

		// The low 32 bits of the current millisecond time serve as the request code, so it can be
		// negative and differs on each call.
		final int purchaseRequestCode = (int) new Date().getTime();
		Log.d(TAG, "doPayment : " + value);
		if (iap_is_ok) {
			sku = value;
			mHelper.launchPurchaseFlow(activity, sku, purchaseRequestCode,
					mPurchaseFinishedListener);	
		} else {
			Log.d(TAG, "初始化失败。");
		}
	}

	@Override
	public void showUserCenter(String value) {
	}

	@Override
	public void showWidget(String value) {
	}

	@Override
	public void hideWidget(String value) {
	}

	@Override
	public void doLogout(String value) {
	}

	@Override
	public void selectServer(String value) {
	}

	@Override
	public void share(String value) {
	}

	@Override
	public void giftCode(String value) {
	}

	@Override
	public void activityOnPause(String value) {
	}

	@Override
	public void activityOnResume(String value) {
	}

	@Override
	public void activityOnStop(String value) {
	}
	@Override
	public void exitGame(String value) {
	}
	@Override
	public void activityOnDestory(String value) {
		// Disposing and nulling the helper makes the null checks in the inventory listener and
		// activityonResult skip their work afterwards.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	@Override
	public void downloadSuccess(String value) {
	}

	@Override
	public void downloadFail(String value) {
	}

	@Override
	public void activityOnRestart(String value) {
	}

	@Override
	public void findPrice(String info) {
		Log.d(TAG, "params:" + info);
		String[] arr = null;
		try {
			// A null info throws here and is caught, which leaves arr null so nothing is queried.
			// An empty string yields one empty SKU, and "a,b" gives the list [a, b].
			arr = info.split(",");
		} catch (Exception e) {
		}

		if (arr != null) {

			// Both lists are replaced on every call, so a price query still running reads
			// whichever sku_list is current when it completes.
			sku_list = new ArrayList<String>();
			price_list = new ArrayList<String>();
			for (String sku : arr) {
				sku_list.add(sku);
			}

			// The query is started from the activity's UI thread rather than the caller's thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					getPrice();
				}
			});
		}
	}

	private void getPrice() {
		try {
			mHelper.queryInventoryAsync(true, sku_list, mQueryFinishedListener);
		} catch (Exception e) {
			Log.d(TAG, "queryInventoryAsync error:" + e.getMessage());
		}
	}

	@Override
	public void getAreaCode(String info) {
		String countryCode = Locale.getDefault().getCountry();
		String languageCode = Locale.getDefault().getLanguage();
		// A country code containing a hyphen keeps only its second part. With country "us" and
		// language "EN", the native side receives getAreaCodeSuccess|US|en.
		String[] temp = countryCode.split("-");
		if (temp.length == 2) {
			countryCode = temp[1];
		}
		Cocos2dxHelper.nativeCallCFunc("getAreaCodeSuccess|"
				+ countryCode.toUpperCase() + "|" + languageCode.toLowerCase());
	}

	@Override
	public void payOk(String info) {

	}

	@Override
	public void playerUpgrade(String info) {

	}
	final static int RC_REQUEST =100001;
	@Override
	public void activityonResult(String info) {
		Log.d(TAG, "activityonResult:" + info);
		if (mHelper != null) {
			try {
				// Expects five fields joined by "|||", for example "5|||-1|||0|||{...}|||sig":
				// request code, result code, response code, purchase data and signature. Fewer
				// fields or non-numeric codes throw and are only logged.
				String[] values = info.split("\\|\\|\\|");
				int requestCode = Integer.parseInt(values[0]);
				int resultCode = Integer.parseInt(values[1]);
				Intent data = new Intent();
				// One sentinel value sets RESPONSE_CODE to the text ERROR, the other leaves it
				// unset, and any other value is passed through as a string.
				if (values[2].equals("-555555")){
					data.putExtra("RESPONSE_CODE", "ERROR");
				} else if(values[2].equals("-444444")){
					
				} else{
					data.putExtra("RESPONSE_CODE", values[2]);
				}
				String INAPP_PURCHASE_DATA  = ""; 
				// The literal text null stands for a missing value and becomes an empty extra.
				if(values[3].equals("null")){
					INAPP_PURCHASE_DATA = "";
				}else{
					INAPP_PURCHASE_DATA = values[3];
				}
				String INAPP_DATA_SIGNATURE  = ""; 
				if(values[4].equals("null")){
					INAPP_DATA_SIGNATURE = "";
				}else{
					INAPP_DATA_SIGNATURE = values[4];
				}
				data.putExtra("INAPP_PURCHASE_DATA", INAPP_PURCHASE_DATA);
				data.putExtra("INAPP_DATA_SIGNATURE", INAPP_DATA_SIGNATURE);
				Log.d(TAG, "requestCode:"+requestCode+", resultCode:"+resultCode+", response_code:"+values[2]+", INAPP_PURCHASE_DATA:"+INAPP_PURCHASE_DATA+", INAPP_DATA_SIGNATURE:"+INAPP_DATA_SIGNATURE);
				// The rebuilt Intent is handed to the billing helper in place of a real activity
				// result.
				mHelper.handleActivityResult(requestCode, resultCode,data);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "****activityonResult Error: " + e.getMessage());
			}
		}
	}

	@Override
	public void activityonResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public IabHelper getHelper() {
		return mHelper;
	}

	@Override
	public void activityOnStart(String info) {
	
	}
	
	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				Log.d(TAG, "Failed to query inventory: " + result);
				return;
			}

			// Each owned SKU is consumed separately, and each completion goes through
			// mConsumeFinishedListener, which reports it to the native side.
			List<String> ownedItems = inventory.getAllOwnedSkus();
			for (String productId : ownedItems) {
				mHelper.consumeAsync(inventory.getPurchase(productId),
						mConsumeFinishedListener);
			}

		}
	};
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result);
				mHelper.queryInventoryAsync(mGotInventoryListener);// 支付失败，查询是否有未消耗的商品
				return;
			}

			// Reported as buyingSuccess|sku|orderId|signature|originalJson before consumption
			// starts.
			String returnResult = sku + "|" + purchase.getOrderId() + "|"
					+ purchase.getSignature() + "|" + purchase.getOriginalJson();
			Cocos2dxHelper.nativeCallCFunc("buyingSuccess|" + returnResult);
			Log.d(TAG, returnResult);
			Log.d(TAG, "purchase.getSku():" + purchase.getSku() + ", sku:"
					+ sku);
			// Only a purchase of the SKU stored by doPayment is consumed here.
			if (purchase.getSku().equals(sku)) {
				Log.d(TAG, "purchase.getSku():" + purchase.getSku() + ", sku:"
						+ sku);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			String returnResult = sku + "|" + purchase.getOrderId() + "|"
					+ purchase.getSignature() + "|" + purchase.getOriginalJson();
			Cocos2dxHelper.nativeCallCFunc("buyingSuccess|" + returnResult);
			if (result.isSuccess()) {
				if (purchase.getSku().equals(sku)) {
					Log.d(TAG, "支付成功");
				}
			} else {
				Log.d(TAG, "Error while consuming: " + result);
			}
		}
	};

	// Listener that's called when the price query finishes
	IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			Log.d(TAG, "result.getMessage:" + result.getMessage());
			if (result.isFailure()) {
				Log.d(TAG, "Get Price failed:" + result.getMessage());
			} else {
				String price_string = "";
				// SKUs with no details in the returned inventory are left out of the string.
				for (final String sku : sku_list) {
					SkuDetails item = inv.getSkuDetails(sku);
					if (item != null) {
						String p = sku + ":" + item.getPrice() + "|";
						price_string += p;
					}
				}
				// Removes the trailing pipe. For SKUs a and b priced 1.99 and 2.99 the result is
				// a:1.99|b:2.99. If no SKU matched, the native side receives getPriceSuccess| with
				// nothing after it.
				if (!price_string.equals("")) {
					price_string = price_string.substring(0,
							price_string.length() - 1);
				}
				Log.d(TAG, "****getPriceSuccess " + price_string);
				Cocos2dxHelper.nativeCallCFunc("getPriceSuccess|"
						+ price_string);

			}

		}
	};


	@Override
	public void boundAccountCallBack(String value) {
		
	}
	@Override
	public void showBoundAccountDialog(String value) {
		
	}

	@Override
	public void inviteFriends(String value) {
		
	}
}

/*
 * Stand-in for the Play billing service (the store), one per application. It holds no products and
 * owns nothing until a test's own call adds them, and it has no buy screen: nothing is paid unless a
 * test's own call pays.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService {
	public static final String BUY_ACTION = "com.android.vending.billing.PURCHASE";
	private static final Map<Context, InAppBillingService> stores = new WeakHashMap<Context, InAppBillingService>();

	private final String packageName;
	private final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
	// purchase token -> the result intent that the buy screen gave for it
	private final Map<String, Intent> owned = new LinkedHashMap<String, Intent>();

	private InAppBillingService(String packageName) {
		this.packageName = packageName;
	}

	public static synchronized InAppBillingService of(Context context) {
		Context application = context.getApplicationContext();
		InAppBillingService store = stores.get(application);
		if (store == null) {
			store = new InAppBillingService(application.getPackageName());
			stores.put(application, store);
		}
		return store;
	}

	// A test's own call: the store sells this product.
	public void addProduct(String sku, String price, String currency, String title) throws JSONException {
		products.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("price", price)
				.put("price_currency_code", currency).put("title", title));
	}

	// A test's own call: the user pays for sku on the buy screen; returns the screen's result intent.
	public Intent pay(String sku) throws JSONException, NoSuchAlgorithmException {
		String token = UUID.randomUUID().toString();
		String data = new JSONObject().put("orderId", "GPA." + token.substring(0, 8)).put("packageName", packageName)
				.put("productId", sku).put("purchaseState", 0).put("purchaseToken", token).toString();
		// The signature is a bare SHA-256 digest of the data, unlike Play, which signs purchase
		// data with the developer's RSA key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
		Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(digest, Base64.NO_WRAP));
		owned.put(token, result);
		return result;
	}

	/**
	 * apiVersion, packageName and type are ignored here and the response is always 0, unlike the
	 * Play service, which checks them.
	 */
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
			if (products.containsKey(sku)) {
				details.add(products.get(sku).toString());
			}
		}
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", 0);
		response.putStringArrayList("DETAILS_LIST", details);
		return response;
	}

	public Intent getBuyIntent(String sku) {
		return new Intent(BUY_ACTION).putExtra("productId", sku);
	}

	public Collection<Intent> getPurchases() {
		return new ArrayList<Intent>(owned.values());
	}

	// 0 when consumed, 8 (item not owned) otherwise
	public int consumePurchase(String purchaseToken) {
		return owned.remove(purchaseToken) != null ? 0 : 8;
	}
}

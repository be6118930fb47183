/*
 * Replacement for the in-app billing client's SKU details (see IabHelper).
 */
package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final String sku;
	private final String price;

	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// Throws when missing; the sample's optString gives empty strings.
		this.sku = o.getString("productId");
		this.price = o.getString("price");
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}
}

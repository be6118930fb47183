/*
 * Stand-in for AppsFlyer's advertising id client: there are no Play services to ask here, so it fails
 * as the real one does without them.
 */
package com.appsflyer;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
	public static final class AdInfo {
		private String id;

		public String getId() {
			return id;
		}
	}

	/**
	 * Throws on every call; the real one can succeed.
	 */
	public static AdInfo getAdvertisingIdInfo(Context context) throws IOException {
		throw new IOException("Google Play services not available");
	}
}

/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
	public static void sdkInitialize(Context context) {
		// Only logs; nothing is initialized.
		Log.d("FacebookSdk", "sdkInitialize " + context.getPackageName());
	}
}

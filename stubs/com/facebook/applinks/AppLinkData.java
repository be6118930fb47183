/*
 * Stand-in for Facebook's deferred app links: here no deferred link exists.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
	public interface CompletionHandler {
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}

	private Uri targetUri;

	public Uri getTargetUri() {
		return targetUri;
	}

	public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
		// Called at once on this thread, not asynchronously.
		handler.onDeferredAppLinkDataFetched(null);
	}
}

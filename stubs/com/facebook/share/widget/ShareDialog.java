/*
 * Stand-in for Facebook's share dialog: show starts the host's share screen with the content.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	public static final String SHARE_ACTION = "com.facebook.SHARE";

	public enum Mode {
		FEED
	}

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public boolean canShow(ShareLinkContent content, Mode mode) {
		// Mode is ignored; the SDK's canShow depends on the mode and the installed Facebook app.
		return content != null && content.getContentUrl() != null;
	}

	public void show(ShareLinkContent content, Mode mode) {
		activity.startActivity(new Intent(SHARE_ACTION).putExtra("mode", mode.name())
				.putExtra("imageUrl", String.valueOf(content.getImageUrl()))
				.putExtra("title", content.getContentTitle())
				.putExtra("description", content.getContentDescription())
				.putExtra("contentUrl", String.valueOf(content.getContentUrl())));
	}
}

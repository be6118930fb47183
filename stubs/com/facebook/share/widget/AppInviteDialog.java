/*
 * Stand-in for Facebook's app-invite dialog: show starts the host's invite screen with the content.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
	public static final String INVITE_ACTION = "com.facebook.APP_INVITE";

	public static boolean canShow() {
		// Always true; the SDK checks for a native or web dialog.
		return true;
	}

	public static void show(Activity activity, AppInviteContent content) {
		activity.startActivity(new Intent(INVITE_ACTION).putExtra("applinkUrl", content.getApplinkUrl())
				.putExtra("previewImageUrl", content.getPreviewImageUrl()));
	}
}

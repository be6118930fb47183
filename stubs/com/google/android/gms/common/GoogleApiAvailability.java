/*
 * Stand-in for Play services' availability: its error dialog is a plain dialog naming the error.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
		// requestCode is ignored; Play services' dialog starts its resolution with it.
		return new AlertDialog.Builder(activity).setTitle("Google Play services")
				.setMessage("Google Play services error " + errorCode).create();
	}
}

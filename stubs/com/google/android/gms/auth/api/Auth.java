/*
 * Stand-in for Google sign-in (Play services): the sign-in screen is the host's, started for result;
 * the account is read from the result intent that comes back.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {
	public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
	public static final SignInApi GoogleSignInApi = new SignInApi();

	public static final class SignInApi {
		public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

		public Intent getSignInIntent(GoogleApiClient client) {
			return new Intent(SIGN_IN_ACTION).putExtra("serverClientId", client.getSignInOptions().getServerClientId());
		}

		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			String id = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_ID);
			if (id == null) {
				return new GoogleSignInResult(null, new Status("Sign in cancelled or failed"));
			}
			GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra(GoogleSignInAccount.EXTRA_ID_TOKEN));
			return new GoogleSignInResult(account, new Status(null));
		}

		public void signOut(GoogleApiClient client) {
			// Only logs; the Play services signOut clears the signed-in account and returns a
			// PendingResult.
			Log.d("GoogleSignIn", "signOut");
		}
	}
}

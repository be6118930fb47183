/*
 * Stand-in for Google sign-in's account (see Auth): the id and id token that the sign-in screen gave.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_ID_TOKEN = "idToken";
	private final String id;
	private final String idToken;

	public GoogleSignInAccount(String id, String idToken) {
		this.id = id;
		this.idToken = idToken;
	}

	public String getId() {
		return id;
	}

	public String getIdToken() {
		return idToken;
	}
}

/*
 * Stand-in for Facebook's login: the login screen is the host's, started for result under
 * REQUEST_CODE; its result intent carries the user id and token, or an error.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	public static final int REQUEST_CODE = 64206;
	public static final String LOGIN_ACTION = "com.facebook.LOGIN";
	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_ERROR = "error";
	private static final LoginManager instance = new LoginManager();
	private AccessToken currentAccessToken = null;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
				String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
				if (resultCode == Activity.RESULT_CANCELED && (data == null || data.getStringExtra(EXTRA_ERROR) == null)) {
					callback.onCancel();
				} else if (resultCode == Activity.RESULT_OK && userId != null && token != null) {
					// Kept only in this manager; the SDK's login also sets AccessToken's current
					// token.
					currentAccessToken = new AccessToken(token, userId);
					callback.onSuccess(new LoginResult(currentAccessToken));
				} else {
					callback.onError(new FacebookException(data == null ? "No login result" : data.getStringExtra(EXTRA_ERROR)));
				}
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		activity.startActivityForResult(new Intent(LOGIN_ACTION)
				.putStringArrayListExtra("permissions", new ArrayList<String>(permissions)), REQUEST_CODE);
	}

	public void logOut() {
		Log.d("LoginManager", "logOut " + (currentAccessToken == null ? "" : currentAccessToken.getUserId()));
		// Only this field is cleared; the SDK's logOut also clears the current AccessToken and
		// Profile.
		currentAccessToken = null;
	}
}

/*
 * Exercises Google sign-in through callSdk on the GooglePlaySDK that launch builds. The cases are
 * a good and a cancelled sign-in, binding a guest account and undoing it, logging out from the
 * user centre, and failed Play services connections with and without a resolution. signIn answers
 * the RC_SIGN_IN request with "id" and "idToken" extras. The cast in the connection test needs
 * AbstractSdk.OPEN_SDK to be set.
 */
package com.zensatra.ppyz.rus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.impl.GooglePlaySDK;
import com.zensatra.dnd.sdkutils.AccountHelper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class GoogleLoginTest extends AppTestBase {

	@Before
	public void start() {
		launch(null);
	}

	private void signIn(String login) {
		AppActivity.callSdk(AbstractSdk.LOGIN, login);
		IntentForResult signIn = nextForResult();
		assertEquals(GooglePlaySDK.RC_SIGN_IN, signIn.requestCode);
		answer(signIn, Activity.RESULT_OK, new Intent().putExtra("id", "42").putExtra("idToken", "jwt"));
	}

	@Test
	public void googleLoginSuccessAndFailure() {
		signIn("GOOGLE_PLAY_LOGIN");
		// Id "42" becomes the account "42gp". The token part is the fixed "token", not the "jwt"
		// extra.
		assertEquals(Arrays.asList("nativeOnLogin 42gp,token", "nativeCallCFunc removeGameLoginDialog"), game());
		assertEquals(AccountHelper.GOOGLE_PLAY_LOGIN, AccountHelper.getLoginType());

		AppActivity.callSdk(AbstractSdk.LOGIN, "GOOGLE_PLAY_LOGIN");
		answer(nextForResult(), Activity.RESULT_CANCELED, null);
		// Entries 2 and 3: after the cancel, the game is asked to show its login dialog again,
		// then shows the failure hint.
		assertEquals(Arrays.asList("nativeCallCFunc callGameLoginDialog", "nativeCallCFunc showGameHintMsg|E_GooglePlay_FAIL"),
				game().subList(2, 4));
		assertEquals(AccountHelper.NO_LOGIN, AccountHelper.getLoginType());
	}

	@Test
	public void bindAGuestAccountToGoogle() {
		AppActivity.callSdk(AbstractSdk.LOGIN, "FAST_LOGIN");
		signIn("GOOGLE_PLAY_LOGIN,LOGIN_FOR_BOUND");
		// The fast login told the game nothing, so boundAccount is the only line until the game
		// answers.
		assertEquals(Arrays.asList("nativeCallCFunc boundAccount|42gp"), game());
		AppActivity.callSdk(AbstractSdk.BOUND_ACCOUNT_CALL_BACK, "success");
		assertEquals(Arrays.asList("nativeCallCFunc boundAccount|42gp", "nativeOnLogin 42gp,token",
				"nativeCallCFunc removeBoundAccountDialog"), game());

		// A failed bind puts the login type back to the fast login and signs out of Google, which
		// shows as a single "signOut" line.
		AppActivity.callSdk(AbstractSdk.BOUND_ACCOUNT_CALL_BACK, "fail");
		assertEquals(AccountHelper.FAST_LOGIN, AccountHelper.getLoginType());
		assertEquals(Arrays.asList("signOut"), logs("GoogleSignIn"));
	}

	@Test
	public void userCentreLogsOut() {
		signIn("GOOGLE_PLAY_LOGIN");
		AppActivity.callSdk(AbstractSdk.SHOW_USER_CENTER, "");
		assertEquals(AccountHelper.NO_LOGIN, AccountHelper.getLoginType());
		assertEquals("nativeCallCFunc logoutOnUserCenter", game().get(game().size() - 1));
		assertEquals(Arrays.asList("signOut"), logs("GoogleSignIn"));
	}

	@Test
	public void connectionFailureWithAndWithoutResolution() {
		controller.pause().stop();
		GooglePlaySDK sdk = (GooglePlaySDK) AppActivity.sdk;
		sdk.onConnectionFailed(new ConnectionResult(4, new Intent("resolve")));
		IntentForResult resolution = nextForResult();
		assertEquals(1001, resolution.requestCode);
		answer(resolution, Activity.RESULT_OK, null);
		// The first "connected" is from launch. The second follows answering the resolution,
		// started under request code 1001, with RESULT_OK.
		assertEquals("reconnected", Arrays.asList("connected", "connected"), logs("GoogleApiClient"));

		// Without a resolution intent, nothing is started and an error dialog shows instead.
		sdk.onConnectionFailed(new ConnectionResult(2, null));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}

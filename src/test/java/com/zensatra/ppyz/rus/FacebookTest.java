/*
 * Covers the Facebook paths the game reaches through callSdk. They are login and its cancel,
 * binding a guest account, the feed share and app invite dialogs, and an invite read from App
 * Links data in the launching intent. The login screen is played by answering the for-result
 * intent with a user id and token under LoginManager's extra names.
 */
package com.zensatra.ppyz.rus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdkutils.AccountHelper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class FacebookTest extends AppTestBase {

	/**
	 * Checks that the request carries LoginManager's code before answering, so the result goes to
	 * the Facebook handler and not to billing.
	 */
	private void facebookLogin(String login, int resultCode, Intent data) {
		AppActivity.callSdk(AbstractSdk.LOGIN, login);
		IntentForResult screen = nextForResult();
		assertEquals(LoginManager.REQUEST_CODE, screen.requestCode);
		answer(screen, resultCode, data);
	}

	private static Intent user7() {
		return new Intent().putExtra(LoginManager.EXTRA_USER_ID, "7").putExtra(LoginManager.EXTRA_TOKEN, "abc");
	}

	@Test
	public void facebookLoginSuccessAndCancel() {
		launch(null);
		facebookLogin("FACEBOOK_LOGIN", Activity.RESULT_OK, user7());
		// User id "7" becomes the game account "7fb", with the token after a comma.
		assertEquals(Arrays.asList("nativeOnLogin 7fb,abc", "nativeCallCFunc removeGameLoginDialog"), game());
		assertEquals(AccountHelper.FACEBOOK_LOGIN, AccountHelper.getLoginType());

		facebookLogin("FACEBOOK_LOGIN", Activity.RESULT_CANCELED, null);
		// The success left two lines and the cancelled attempt adds one before the failure hint,
		// so the hint is entry 3.
		assertEquals("nativeCallCFunc showGameHintMsg|E_FACEBOOK_FAIL", game().get(3));
		assertEquals(AccountHelper.NO_LOGIN, AccountHelper.getLoginType());
	}

	@Test
	public void bindAGuestAccountToFacebook() {
		launch(null);
		// The fast login makes a guest and tells the game nothing. The ",LOGIN_FOR_BOUND" suffix
		// turns the next login into a bind. The game first gets boundAccount|7fb, and only its
		// "success" callback logs the account in and closes the bind dialog.
		AppActivity.callSdk(AbstractSdk.LOGIN, "FAST_LOGIN");
		facebookLogin("FACEBOOK_LOGIN,LOGIN_FOR_BOUND", Activity.RESULT_OK, user7());
		AppActivity.callSdk(AbstractSdk.BOUND_ACCOUNT_CALL_BACK, "success");
		assertEquals(Arrays.asList("nativeCallCFunc boundAccount|7fb", "nativeOnLogin 7fb,abc",
				"nativeCallCFunc removeBoundAccountDialog"), game());
	}

	@Test
	public void shareShowsTheFeedDialogOnceIn2Seconds() {
		launch(null);
		// With three fields and no content URL, no dialog starts.
		AppActivity.callSdk(AbstractSdk.SHARE, "http://img|title|description");
		assertNull(shadowOf(activity).getNextStartedActivity());

		AppActivity.callSdk(AbstractSdk.SHARE, "http://img|title|description|http://game");
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(Arrays.asList("FEED", "http://img", "title", "description", "http://game"),
				Arrays.asList(shown.getStringExtra("mode"), shown.getStringExtra("imageUrl"), shown.getStringExtra("title"),
						shown.getStringExtra("description"), shown.getStringExtra("contentUrl")));
		// A repeat straight after the shown dialog starts nothing.
		AppActivity.callSdk(AbstractSdk.SHARE, "http://img|title|description|http://game");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void inviteShowsTheAppInviteDialog() {
		launch(null);
		AppActivity.callSdk(AbstractSdk.INVITE_FRIENDS, "http://applink");
		assertNull(shadowOf(activity).getNextStartedActivity());
		// One URL alone opens nothing. Two URLs split by '|' open the dialog, with the spaces
		// around the bar trimmed away.
		AppActivity.callSdk(AbstractSdk.INVITE_FRIENDS, "http://applink | http://preview");
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://applink", shown.getStringExtra("applinkUrl"));
		assertEquals("http://preview", shown.getStringExtra("previewImageUrl"));
	}

	@Test
	public void invitedByTheLinkThatLaunchedTheApp() {
		Bundle appLink = new Bundle();
		// The App Links bundle carries target_url, and its id and area_id values reach the game as
		// "P1|A9". That happens once, even though SHOW_WIDGET is called twice.
		appLink.putString("target_url", "https://game.example/invite?id=P1&area_id=A9");
		launch(new Intent(Intent.ACTION_VIEW).putExtra("al_applink_data", appLink));
		AppActivity.callSdk(AbstractSdk.SHOW_WIDGET, "");
		AppActivity.callSdk(AbstractSdk.SHOW_WIDGET, "");
		assertEquals(Collections.singletonList("nativeCallCFunc sendInvitedFriendMsgToGame|P1|A9"), game());
	}
}

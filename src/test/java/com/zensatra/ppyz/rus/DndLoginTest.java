/*
 * Checks the DND login path. DefaultSDK's LOGIN opens LoginActivity, which rejects a blank account
 * with a toast and stays open, then logs a real account in and finishes. It also checks that
 * DNDHelper.login after init(null) starts no activity.
 */
package com.zensatra.ppyz.rus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zensatra.dnd.helper.DNDHelper;
import com.zensatra.dnd.helper.LoginActivity;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.impl.DefaultSDK;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DndLoginTest extends AppTestBase {

	@Test
	public void dndLoginWindowLogsTheAccountIn() {
		launch(null);
		DefaultSDK sdk = new DefaultSDK();
		sdk.setContext(activity);
		sdk.init();
		sdk.callFun(AbstractSdk.LOGIN, "");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());

		// Built from the very intent that LOGIN started, so the window runs as Android would have
		// launched it.
		LoginActivity window = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
		EditText account = window.findViewById(R.id.dnd_account);
		// Two spaces trim to empty: the toast shows, the window stays, and nothing reaches the
		// game.
		account.setText("  ");
		window.findViewById(R.id.dnd_login_button).performClick();
		assertEquals(window.getString(R.string.dnd_account_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(window.isFinishing());
		assertTrue(game().isEmpty());

		account.setText("alice");
		window.findViewById(R.id.dnd_login_button).performClick();
		assertEquals(Collections.singletonList("nativeOnLogin alice,token"), game());
		assertTrue(window.isFinishing());
	}

	@Test
	public void loginBeforeInitOpensNothing() {
		launch(null);
		DNDHelper.init(null);
		DNDHelper.login();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

/*
 * Gives each test an AppActivity run by Robolectric as Android would start it. It also gives
 * helpers that read back log lines by tag and that play a started activity returning its result.
 * JUnit runs this @Before ahead of any subclass's @Before, so the flags are cleared before each
 * subclass launches.
 */
package com.zensatra.ppyz.rus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zensatra.dnd.sdkutils.AccountHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/** Launches the start as Android does; the game's side is read from what Cocos2dxHelper logs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void resetAccountFlags() {
		// AccountHelper's flags are static and outlive one test's process under Robolectric
		AccountHelper.setLoginForBound(false);
		AccountHelper.setBoundDialogIsShowed(false);
	}

	protected AppActivity launch(Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so onCreate has built the
		// SDKs before the test body runs.
		controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
		activity = controller.get();
		return activity;
	}

	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		// Only the message text is kept; the level and any throwable are dropped.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What the game was told: "nativeCallCFunc ..." and "nativeOnLogin ..." lines. */
	protected static List<String> game() {
		return logs("Cocos2dxHelper");
	}

	protected IntentForResult nextForResult() {
		// Takes the oldest intent started for a result, or null when none is waiting.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	protected void answer(IntentForResult started, int resultCode, Intent data) {
		// receiveResult looks up the request code recorded for that intent and calls
		// onActivityResult with it. The result therefore goes through AppActivity.onActivityResult
		// as a real one would.
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
	}
}

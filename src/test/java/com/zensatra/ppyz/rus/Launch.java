/*
 * Reads the launcher activity's class name from the manifest through the package manager. It then
 * creates, starts and resumes that activity, with ShadowLog echoing every log line to standard
 * output. It asserts nothing, so it passes unless start-up throws.
 */
package com.zensatra.ppyz.rus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Not a test: starts the manifest's launcher activity under Robolectric and prints the app's log. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		Robolectric.buildActivity(start, launcher).create().start().resume();
	}
}

/*
 * Drives the AppsFlyer tracker through callTrackingSdk and compares the AppsFlyer lines written
 * after startTracking. Values are '|'-separated, and a call with too few fields writes nothing.
 * Item spends become a "pay_channel:" event only when diamonds were spent. A custom event takes a
 * name followed by key and value pairs.
 */
package com.zensatra.ppyz.rus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensatra.dnd.trackingsdk.AbstractTrackingSdk;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Each AF_CLOSE_ sentinel turns its log off for the rest of the process: each test closes its own last. */
public class TrackingTest extends AppTestBase {

	@Before
	public void start() {
		launch(null);
	}

	private static List<String> tracked() {
		List<String> appsFlyer = logs("AppsFlyer");
		// Drops entry 0, the startTracking line written during launch.
		return appsFlyer.subList(1, appsFlyer.size()); // after startTracking
	}

	@Test
	public void loginSetsTheCustomerUserIdUntilClosed() {
		// " acc1 |a|b|c" sets customerUserId to "acc1", trimmed. "acc2|a|b" has one field too few
		// and sets nothing.
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_LOGIN, " acc1 |a|b|c");
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_LOGIN, "acc2|a|b");
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_LOGIN, "AF_CLOSE_LOG_LOGIN");
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_LOGIN, "acc3|a|b|c");
		assertEquals(Collections.singletonList("customerUserId acc1"), tracked());
	}

	@Test
	public void levelSetsTheCustomerUserIdUntilClosed() {
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_LEVEL, "acc1|5");
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_LEVEL, "acc2");
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_LEVEL, "AF_CLOSE_LOG_LEVEL");
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_LEVEL, "acc3|6");
		assertEquals(Collections.singletonList("customerUserId acc1"), tracked());
	}

	@Test
	public void itemSpendIsAnEventWhenDiamondsWereSpent() {
		// "sword\\/" is logged as item "sword" with 30 diamonds. "shield/" spent 0 diamonds, so it
		// gives no event.
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_ADDITEM, "sword\\/|2|30");
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_ADDITEM, "shield/|1|0");
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_ADDITEM, "AF_CLOSE_LOG_ADD_ITEM");
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_ADDITEM, "bow|1|10");
		assertEquals(1, tracked().size());
		assertTrue(tracked().get(0).startsWith("trackEvent pay_channel:sword {item=sword, num=2, pay_diamonds=30} currency="));
	}

	@Test
	public void customEventTakesKeyValuePairs() {
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_APPSFLYER_TRACK, "level_up|lv|5|map|2");
		// An odd number of fields after the name, or a null value, tracks nothing.
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_APPSFLYER_TRACK, "level_up|lv");
		AppActivity.callTrackingSdk(AbstractTrackingSdk.LOG_APPSFLYER_TRACK, null);
		assertEquals(1, tracked().size());
		assertTrue(tracked().get(0).startsWith("trackEvent level_up {lv=5, map=2} currency="));
	}
}

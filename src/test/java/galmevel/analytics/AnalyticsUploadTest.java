/*
 * Checks the SDK's analytics path: events posted through AnalyticsEventDispacher are kept in the
 * galmevel_analytics.db database, uploaded to the collector that CmsBackend records, and deleted
 * once sent. Each test notes how many collector events exist before it starts (seen) and looks
 * only at later ones through sent, while stored counts rows still in the database. The tests cover
 * events from the portal's own links, a refused tracker URL, a missing network and the download
 * start and finish events. Waiting is done with Screens.runUntil and short sleeps, because the
 * upload runs off the test thread.
 */
package galmevel.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.Screens;
import com.neusoft.iln.view.VideoAct;
import com.neusoft.iln.view.VideoActTest;

import galmevel.base.NewChannel;
import galmevel.entity.AnalyticsEntity;
import galmevel.eventbus.dispacher.AnalyticsEventDispacher;
import galmevel.eventbus.receiver.AnalyticsEventReceiver;
import galmevel.ishipinsdk.download.DownloadAnalyticUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.CmsBackend;

/** The SDK's analytics: events kept in its database, uploaded to the stand-in's collector, then removed. */
@RunWith(AppRunner.class)
public class AnalyticsUploadTest {

	/**
	 * Passed as the tag argument on every dispatcher call made in this class.
	 */
	private static final String TAG = AnalyticsUploadTest.class.getSimpleName();
	private Application app;
	/** The collector's events before this test. */
	private int seen;

	@Before
	public void freshProcess() {
		Screens.server();
		app = RuntimeEnvironment.getApplication();
		// CmsBackend.events is shared across tests, so sent only searches entries after this
		// index.
		seen = CmsBackend.events.size();
	}

	@Test
	public void thePortalsEventsAreUploadedAndThenRemoved() throws Exception {
		VideoAct act = VideoActTest.start("video");
		List<String> links = VideoActTest.links(VideoActTest.loaded(act));
		// Clicking the analytics link and confirming a download makes the portal post its own
		// page_view and vod_download events.
		VideoActTest.click(act, VideoActTest.link(links, "analytics?event_id=page_view"));
		VideoActTest.click(act, VideoActTest.link(links, "download?type=vod&videoId=1001"));
		ShadowDialog.getLatestDialog().findViewById(act.getResources().getIdentifier("btn_positive", "id", act.getPackageName()))
				.performClick();
		// what the player reports when it starts a channel
		event("View", "videoid", "1001");

		// The application start event must be sent too, carrying the app key.
		Screens.runUntil(() -> sent("applicationstart") != null && sent("page_view") != null && sent("View") != null
				&& sent("vod_download") != null, 10000);
		assertEquals("iln-video", sent("applicationstart").get("appkey"));
		assertTrue(sent("page_view").get("attribute").contains("page=index"));
		assertTrue(sent("vod_download").get("attribute").contains("videoid=1001"));
		// An empty search string matches every row, since LIKE '%%' matches all text, so this
		// waits until the database is empty.
		Screens.runUntil(() -> stored("") == 0, 10000);
	}

	@Test
	public void whileTheUploadFailsTheEventsStayStored() {
		// The receiver is registered by hand because this test posts events without opening a
		// portal screen.
		AnalyticsEventReceiver.getInstance(app).register();
		// Pointing the tracker at a closed URL makes uploads fail; the test waits until the
		// refusal is recorded and the event is still stored.
		AnalyticsEventDispacher.getInstance().postCustomTrackerUrl("http://analytics.example/closed", TAG);
		final int refused = CmsBackend.refused.size();
		event("kept_while_refused", "try", "1");
		Screens.runUntil(() -> CmsBackend.refused.size() > refused && stored("kept_while_refused") == 1, 10000);
		assertEquals(null, sent("kept_while_refused"));

		// Once the working tracker is restored, the held event is sent along with a new one, and
		// the database empties.
		AnalyticsEventDispacher.getInstance().postCustomTrackerUrl("http://analytics.example", TAG);
		event("sent_after_refusal", "try", "2");
		Screens.runUntil(() -> sent("kept_while_refused") != null && sent("sent_after_refusal") != null && stored("") == 0, 10000);
	}

	@Test
	public void offlineEventsWaitForTheNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved so it can be put back after the offline phase.
		NetworkInfo online = cm.getActiveNetworkInfo();
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		AnalyticsEventReceiver.getInstance(app).register();
		AnalyticsEventDispacher.getInstance().postCustomTrackerUrl("http://analytics.example", TAG);
		event("offline_event", "try", "3");
		Screens.runUntil(() -> stored("offline_event") == 1, 10000);
		// Waits a further 300 ms to show that no upload happens while offline, since a missing
		// event alone proves little.
		Thread.sleep(300);
		assertEquals(null, sent("offline_event"));

		Shadows.shadowOf(cm).setActiveNetworkInfo(online);
		// Restoring the network and broadcasting the change must trigger the upload of the stored
		// event.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
		Screens.runUntil(() -> sent("offline_event") != null && stored("offline_event") == 0, 10000);
		// The event carries "none" as its network, the state when it was posted, not when it was
		// sent.
		assertEquals("none", sent("offline_event").get("network"));
	}

	@Test
	public void aDownloadIsReportedFinishedOnlyWhenItEnds() throws Exception {
		AnalyticsEventReceiver.getInstance(app).register();
		NewChannel channel = new NewChannel(1002);
		channel.setName("沈阳故宫");
		channel.setTabName("电影");
		// After the start event is sent, 300 ms more must pass without a finish event being sent.
		DownloadAnalyticUtils.postDownloadStart(app, channel, TAG);
		Screens.runUntil(() -> sent("vod_download") != null, 10000);
		Thread.sleep(300);
		assertEquals("begun, not yet sent", null, sent("vod_download_finish"));

		DownloadAnalyticUtils.postDownloadFinish(app, channel, TAG);
		Screens.runUntil(() -> sent("vod_download_finish") != null, 10000);
		// The finish event must name the video and carry a stop time and a length.
		Map<String, String> finish = sent("vod_download_finish");
		assertTrue(finish.get("attribute").contains("videoid=1002"));
		assertNotNull(finish.get("stopdt"));
		assertNotNull(finish.get("length"));
	}

	/** Posts an event as the SDK's screens do. */
	private static void event(String id, String key, String value) {
		AnalyticsEntity entity = new AnalyticsEntity();
		entity.setEventId(id);
		// Each event carries a single attribute pair, enough for the checks that search the
		// attribute text.
		entity.setmAttributes(Collections.singletonMap(key, value));
		AnalyticsEventDispacher.getInstance().postAnalyticsEvent(entity, "analytics_event", TAG);
	}

	/** The event this test sent of the given action or event id, as the collector received it, or null. */
	private Map<String, String> sent(String id) {
		List<Map<String, String>> events;
		synchronized (CmsBackend.events) {
			// Copies the new events while holding the list's lock, so the search runs on a
			// snapshot that cannot change mid-loop.
			events = new ArrayList<Map<String, String>>(CmsBackend.events.subList(seen, CmsBackend.events.size()));
		}
		for (Map<String, String> e : events) {
			// Matches either the eventid or the action_type field, so both custom events and
			// actions such as applicationstart are found; the first match is returned.
			if (id.equals(e.get("eventid")) || id.equals(e.get("action_type"))) {
				return e;
			}
		}
		return null;
	}

	/** How many events the SDK's database holds whose text contains the given words. */
	private int stored(String words) {
		File file = app.getDatabasePath("galmevel_analytics.db");
		// Before the SDK has created its database there is nothing stored, so the count is 0.
		if (!file.exists()) {
			return 0;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			// Counts rows of analytics_v3 whose event_info contains words; the database is opened
			// read-only and closed in finally even if the query fails.
			Cursor c = db.rawQuery("select count(*) from analytics_v3 where event_info like ?", new String[] {"%" + words + "%"});
			c.moveToFirst();
			int n = c.getInt(0);
			c.close();
			return n;
		} finally {
			db.close();
		}
	}
}

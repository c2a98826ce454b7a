/*
 * Checks CMSRequestController look-ups against the CmsBackend catalogue. The test class is itself
 * all three request listeners: each answer is stored in answers under the tag passed with its
 * request, and order records the sequence in which answers arrive. Before each test,
 * Screens.server() runs and this instance is set as the listener on the controller singleton. Each
 * test first calls lookUp, which posts a URL request on the EventBus and waits for the
 * content_url_retreiver response; from then on, that seed's host serves the CMS requests. waitFor
 * polls until every named tag has answered.
 */
package galmevel.sdkcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.Screens;

import de.greenrobot.event.EventBus;
import galmevel.base.Directory;
import galmevel.base.GalmevelResItem;
import galmevel.base.NewChannel;
import galmevel.base.Series;
import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;
import galmevel.eventbus.event.ContentRetreiverEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.sdkcontroller.listener.cmslistener.RequestListListener;
import galmevel.sdkcontroller.listener.cmslistener.RequestOneListener;
import galmevel.sdkcontroller.listener.cmslistener.RequestSeriesListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.CmsBackend;
import standin.MediaBackend;

/** The SDK's CMS look-ups (series pages, one item, a list page) against the stand-in's catalogue. */
@RunWith(AppRunner.class)
public class CMSRequestControllerTest implements RequestSeriesListener, RequestOneListener, RequestListListener {

	/** What came back, by the tag that asked. */
	private final Map<String, Object> answers = new HashMap<String, Object>();
	/**
	 * Lists tags in arrival order, duplicates included. It is used to prove that a series spread
	 * over several pages answers only once.
	 */
	private final List<String> order = new ArrayList<String>();
	/**
	 * Comes from the controller's getInstance, and its listeners are set again before every test.
	 */
	private CMSRequestController cms;

	@Before
	public void freshProcess() {
		Screens.server();
		Application app = RuntimeEnvironment.getApplication();
		cms = CMSRequestController.getInstance(app);
		cms.setRequestSeriesListener(this);
		cms.setRequestOneListener(this);
		cms.setRequestListListener(this);
	}

	@Test
	public void aSeriesAnItemAndAListPageComeBackToTheTagThatAsked() throws Exception {
		lookUp("http://192.168.2.2");
		// Takes the request count after the look-up, so only the three CMS requests made below are
		// checked.
		int sent = CmsBackend.requests.size();
		cms.requestSeriesAllPagesCMS(seriesRequest(3100), "player");
		cms.requestOneCMS(new NewChannel(1001), "detail");
		cms.requestListByPageCMS(listRequest(501, 1, 3), "grid");
		waitFor("player", "detail", "grid");

		Series series = (Series) answers.get("player");
		assertEquals("海边人家", series.getSeriesName());
		assertEquals(3, series.getTotalResultNumber());
		// Sequence number 2 of series 3100 is episode 3102, of type 70, pointing back to series
		// 3100.
		NewChannel second = series.getOneChannelBySequenceNo(2);
		assertEquals(3102, second.getId());
		assertEquals(70, second.getType());
		assertEquals(3100, second.getSeriesID());
		assertEquals(MediaBackend.location(3102), second.getUrl());

		NewChannel one = (NewChannel) answers.get("detail");
		assertEquals(80, one.getType());
		assertEquals("辽河风光", one.getName());
		assertEquals(1320, one.getDuration());
		assertEquals("纪录片", one.getResTag().getVideoType());
		assertEquals(MediaBackend.location(1001), one.getUrl());

		List<?> page = (List<?>) answers.get("grid");
		assertEquals(3, page.size());
		// Page 1 of directory 501, with a page size of 3, mixes two channels (1001, 1002) with
		// series 3100.
		assertEquals(Arrays.asList(1001, 1002, 3100), Arrays.asList(id(page.get(0)), id(page.get(1)), id(page.get(2))));
		assertTrue(page.get(2) instanceof Series);
		assertEquals("电影", ((GalmevelResItem) page.get(0)).getTabName());

		// the look-up's host became the CMS host; every request carries the app key and the SDK version
		List<String> asked = new ArrayList<String>(CmsBackend.requests.subList(sent, CmsBackend.requests.size()));
		assertEquals(3, asked.size());
		for (String request : asked) {
			// Each recorded request starts with the look-up's host and the /api_cms/ path, and
			// carries the appkey and ver parameters.
			assertTrue(request, request.startsWith("192.168.2.2 /api_cms/") && request.contains("appkey=iln-video")
					&& request.contains("ver=v1.1.2"));
		}
	}

	@Test
	public void aLongSeriesIsJoinedFromAllItsPages() throws Exception {
		lookUp("http://ishipin-sdk-web.galmevel.com");
		cms.requestSeriesAllPagesCMS(seriesRequest(4000), "player");
		waitFor("player");
		Series series = (Series) answers.get("player");
		// All 120 results are joined across 2 pages. Sequence 100 maps to id 4100, its next is
		// 4101, and the last entry (120) has no next, so null.
		assertEquals(2, series.getTotalPageNumber());
		assertEquals(120, series.getTotalResultNumber());
		assertTrue(series.isEveryPageAcheived());
		NewChannel hundredth = series.getOneChannelBySequenceNo(100);
		assertEquals(4100, hundredth.getId());
		assertEquals(4101, series.getNextChannel(hundredth).getId());
		assertEquals(null, series.getNextChannel(series.getOneChannelBySequenceNo(120)));
		// Advances Screens by 500 more. After that, order must still hold one "player", so the
		// answer is not sent once per page.
		Screens.advance(500);
		assertEquals("one answer, once every page is in", Arrays.asList("player"), order);
	}

	@Test
	public void eachListPageIsKeptUnderItsListAndPage() throws Exception {
		lookUp("http://192.168.2.2");
		// Pages of 2: page 1 of 501 is 1001 and 1002, page 2 is 3100 and 4000, and 502 keeps its
		// own pages apart.
		cms.requestListByPageCMS(listRequest(501, 1, 2), "first");
		waitFor("first");
		cms.requestListByPageCMS(listRequest(501, 2, 2), "second");
		waitFor("second");
		cms.requestListByPageCMS(listRequest(502, 1, 2), "other");
		waitFor("other");
		assertEquals(Arrays.asList(1001, 1002), ids("first"));
		assertEquals(Arrays.asList(3100, 4000), ids("second"));
		assertEquals(Arrays.asList(2001, 2002), ids("other"));

		// a page already fetched is answered from memory
		int sent = CmsBackend.requests.size();
		cms.requestListByPageCMS(listRequest(501, 2, 2), "again");
		waitFor("again");
		assertEquals(Arrays.asList(3100, 4000), ids("again"));
		// Nothing new reached CmsBackend, so the page came from memory.
		assertEquals(sent, CmsBackend.requests.size());
	}

	@Test
	public void anUnknownItemOrPageComesBackEmpty() throws Exception {
		lookUp("http://172.31.0.2");
		cms.requestOneCMS(new NewChannel(9999), "detail");
		cms.requestListByPageCMS(listRequest(502, 3, 10), "grid");
		waitFor("detail", "grid");
		// Both tags still answer, with null: put with a null value still adds the key that waitFor
		// checks.
		assertNull(answers.get("detail"));
		assertNull(answers.get("grid"));
	}

	@Override
	public void responseSerie(Series data, String type) {
		answer(type, data);
	}

	@Override
	public void responseOneResItem(GalmevelResItem data, String type) {
		answer(type, data);
	}

	@Override
	public void responseList(List datas, String type) {
		answer(type, datas);
	}

	private void answer(String tag, Object data) {
		answers.put(tag, data);
		order.add(tag);
	}

	private void waitFor(final String... tags) {
		Screens.runUntil(() -> answers.keySet().containsAll(Arrays.asList(tags)), 10000);
	}

	/** Looks up the portal link on the given seed, as the portal does; its host serves the CMS from then on. */
	private void lookUp(String seed) {
		// Registered only for the look-up, so onEvent sets link. JUnit makes a new instance per
		// test, so link starts null each time.
		EventBus.getDefault().register(this);
		ContentRetreiverEntity entity = new ContentRetreiverEntity();
		entity.setRequestUrls(new ArrayList<String>(Arrays.asList(seed)));
		ContentRetreiverDispatcher.getInstance().postUrlRequestEvent(entity, "test");
		Screens.runUntil(() -> link != null, 10000);
		EventBus.getDefault().unregister(this);
		// The link returned must sit on the seed's host, under /web/zh/.
		assertTrue(link.getUrl().startsWith(seed + "/web/zh/"));
	}

	private ContentRetreiverEntity link;

	public void onEvent(ContentRetreiverEvent event) {
		// Only RESPONSE events from the content_url_retreiver handler set link; other events on
		// the bus are ignored.
		if (event.getType() == EventType.RESPONSE && "content_url_retreiver".equals(event.getEventHandleType())) {
			link = event.getData();
		}
	}

	private static ContentRetreiverEntity seriesRequest(int id) {
		ContentRetreiverEntity entity = new ContentRetreiverEntity();
		entity.setResItem(new Series(id));
		// Asks for every page of the series, so the answer is joined from all of them.
		entity.setSeriesAllPage(true);
		return entity;
	}

	private static ContentRetreiverEntity listRequest(int id, int page, int size) {
		ContentRetreiverEntity entity = new ContentRetreiverEntity();
		entity.setResItem(new Directory(id));
		entity.setPageNO(page);
		// A page number with a page size, for the directory with this id.
		entity.setPageSize(size);
		return entity;
	}

	private List<Integer> ids(String tag) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object item : (List<?>) answers.get(tag)) {
			ids.add(id(item));
		}
		return ids;
	}

	private static int id(Object item) {
		return ((GalmevelResItem) item).getId();
	}
}

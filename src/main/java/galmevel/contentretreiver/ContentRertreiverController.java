/*
 * Singleton that sends Volley requests for content URLs, series pages, single channels and list
 * pages. Each response goes to a listener class that posts the result through
 * ContentRetreiverDispatcher. URL resolution sends every candidate URL at once behind the
 * requestIdle gate: the first success cancels the rest and resets the shared failureCount, and a
 * failure event goes out only after all of them fail. Series loads request page 1 first, then,
 * through onPageResult, the remaining pages. List pages are cached by list id and page, filled by
 * each list's DirectoryPager.
 */
package galmevel.contentretreiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import galmevel.base.DirectoryPager;
import galmevel.base.GalmevelResItem;
import galmevel.base.Series;
import galmevel.base.util.JsonArrayUTF8Request;
import galmevel.base.util.JsonUTF8Request;
import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：网络数据获取
 * 
 * 类：ContentRertreiverController 数据获取控制器
 * 
 * 业务流：从请求地址中取得真正的base url, 针对不同类型的访问请求，获取相应的url下的JSON数据。
 */

public class ContentRertreiverController implements PageResultCallback {

	static final String TAG = ContentRertreiverController.class.getSimpleName();

	/**
	 * Counts failures in the current URL batch. UrlErrorListener compares it with the URL count,
	 * and it is reset to 0 after a success or after every URL has failed.
	 */
	int failureCount = 0;
	RequestQueue requestQueue;
	/**
	 * One pager per list id, each parsing that list's pages.
	 */
	SparseArray<DirectoryPager> directoryParsers;
	/**
	 * Keyed by list id, then by page number: each list's pages as its pager stored them.
	 */
	SparseArray<SparseArray<List<GalmevelResItem>>> cachedChannels;

	/**
	 * True when no URL batch is in flight; fetchFromUrls sets it to false and the URL listeners
	 * set it back.
	 */
	AtomicBoolean requestIdle = new AtomicBoolean(true);

	private Context context;

	private static ContentRertreiverController instance;

	private ContentRertreiverController(Context context) {
		directoryParsers = new SparseArray<DirectoryPager>();
		cachedChannels = new SparseArray<SparseArray<List<GalmevelResItem>>>();

		requestQueue = Volley.newRequestQueue(context);
		this.context = context;
	}

	/**
	 * 返回 ContentRertreiverController
	 * 
	 * @param ctx
	 * 
	 */
	public static ContentRertreiverController getInstance(final Context ctx) {

		// A null context returns null rather than an instance. The application context is kept so
		// the singleton does not hold an Activity.
		if (ctx == null)
			return null;
		if (instance == null) {
			synchronized (ContentRertreiverController.class) {
				if (instance == null) {
					instance = new ContentRertreiverController(ctx.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * 通过URL获取到channel的详细信息
	 * 
	 */

	private void fetchFromUrls(ArrayList<String> requestUrls, final String linkMode, final String languageType) {

		// While a batch is in flight, or when the list is empty, the call sends nothing and posts
		// no event.
		if (!requestUrls.isEmpty() && requestIdle.compareAndSet(true, false)) {
			// 同一时间只允许一次并发，避免通过URL获取channel的详细信息时重复解析多次，导致界面多次刷新。

			final ArrayList<VolleyError> errors = new ArrayList<VolleyError>(requestUrls.size());

			for (int i = 0; i < requestUrls.size(); i++) {
				// 只要请求成功一次，其他请求都应该取消。

				String requestUrl = RequestUrlFormUtil.formRequestUrl(context, requestUrls.get(i));

				JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, requestUrl, null, new UrlResponseListener(this, linkMode, languageType), new UrlErrorListener(this, errors, requestUrls));

				// Tagging with the controller lets UrlResponseListener cancel the other URL
				// requests. getOneChannel uses the same tag, so its pending request is cancelled
				// as well.
				request.setTag(this);

				requestQueue.add(request);

			}
			
		}
	}

	public void getContent(ContentRetreiverEntity entity) {
		if (entity != null) {
			// Defaults are filled before fetching: an empty URL list, link type homelink and
			// language zh.
			if (entity.getRequestUrls() == null)
				entity.setRequestUrls(new ArrayList<String>());
			
			if (TextUtils.isEmpty(entity.getLinkType())) {
				entity.setLinkType("homelink");
			}
			
			if (TextUtils.isEmpty(entity.getLanguageType())) {
				entity.setLanguageType("zh");
			}

			fetchFromUrls(entity.getRequestUrls(), entity.getLinkType(), entity.getLanguageType());

		}
	}

	/**
	 * 
	 * 从解析的Json数据提取有用的url
	 * 
	 * @param popJsonObject
	 * @param linkType
	 * @param languageType
	 * @return
	 */
	static String extractUrl(JSONObject popJsonObject, String linkType, String languageType) {
		String url = "";

		try {
			// Example: linkType homelink reads homelink.zh, and linkType movie reads
			// categorylinks.movie.zh. A missing level leaves the result empty, and a value that is
			// not an object throws JSONException, which also gives an empty string.
			if (TextUtils.equals(linkType, "homelink") && !popJsonObject.isNull(linkType)) {
				url = getStringValue(popJsonObject.getJSONObject(linkType), languageType);
			} else if (!TextUtils.equals(linkType, "homelink") && !popJsonObject.isNull("categorylinks") && !popJsonObject.getJSONObject("categorylinks").isNull(linkType)) {
				url = getStringValue(popJsonObject.getJSONObject("categorylinks").getJSONObject(linkType), languageType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 从JSONObject读取字符串的值
	 * 
	 * @param result
	 * @param languageType
	 * @return
	 */
	private static String getStringValue(JSONObject result, String languageType) {
		String url = "";

		// An empty language or a null object gives an empty string, and so does a missing key,
		// through the caught JSONException.
		if (TextUtils.isEmpty(languageType) || result == null) {
			return url;
		}

		try {
			url = result.getString(languageType);
		} catch (JSONException e) {
			return url;
		}
		return url;
	}

	/**
	 * 
	 * 根据url,通过发起网络请求， 获取channel 所有剧集的详细信息
	 * 
	 * @param series
	 * @param seriesHost
	 * @param destination 请求发起者的标识，回复的 destination
	 * 
	 */

	public void getAllSeriesChannels(Series series, String seriesHost, String destination) {
		// When the totals are unknown, page 1 is fetched with 100 results and the controller as
		// callback, so onPageResult requests the other pages once page 1 has been parsed.
		if (series.getTotalPageNumber() == 0 || series.getTotalResultNumber() == 0) {
			requestSeriesPage(series, seriesHost, true, 1, 100, this, destination); 
		} else {
			fetchRemainingPages(series, seriesHost, destination);
		}
	}

	private void fetchRemainingPages(Series series, String seriesHost, String destination) {
		// A single-page series needs nothing more. Otherwise each page from 1 to the total that
		// the series does not report as achieved is requested, with no callback.
		if (series.getTotalPageNumber() > 1) {
			for (int index = 1; index <= series.getTotalPageNumber(); index++) {
				if (!series.isPageAcheived(index)) {
					requestSeriesPage(series, seriesHost, true, index, 100, null, destination);
				}
			}
		}
	}

	/**
	 * 根据url,获取某一页的channel信息
	 * 
	 * @param series
	 * @param seriesHost
	 * @param pageNo
	 * @param resultNo
	 */
	public void getSeriesChannelsByPage(Series series, String seriesHost, int pageNo, int resultNo, String destination) {
		// With allPagesLoad false, the response posts its event at once and requests no further
		// pages.
		requestSeriesPage(series, seriesHost, false, pageNo, resultNo, null, destination);
	}

	private void requestSeriesPage(Series series, final String seriesHost, final boolean allPagesLoad, final int pageNo, int resultNo, final PageResultCallback callBack, String destination) {

		String seriesUrl = RequestUrlFormUtil.formSeriesUrlWithCurrentHost(context, series.getId(), pageNo, resultNo);

		// If RequestUrlFormUtil returns an empty URL, nothing is sent and no event is posted.
		if (!TextUtils.isEmpty(seriesUrl)) {

			JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, seriesUrl, null, new SeriesPageResponseListener(this, series, pageNo, allPagesLoad, callBack, seriesHost, destination), new SeriesPageErrorListener(this));
			// Series requests are tagged with the series, not the controller, so cancelling a URL
			// batch leaves them running.
			request.setTag(series);
			requestQueue.add(request);
		}
	}

	/**
	 * 第一页返回后，请求其余尚未获取的页面。
	 */
	@Override
	public void onPageResult(Series series, String seriesHost, String destination) {
		fetchRemainingPages(series, seriesHost, destination);
	}

	/**
	 * 通过网络获取一个频道的数据
	 * 
	 * @param entity
	 * @param type
	 */
	public void getOneChannel(ContentRetreiverEntity entity, String type) {
		if (entity != null) {
			// The entity must carry a res item, whose id selects the channel.
			int requestResId = entity.getResItem().getId();

			final ArrayList<VolleyError> errors = new ArrayList<VolleyError>();
			String seriesUrl = RequestUrlFormUtil.formOneUrlWithCurrentHost(context, requestResId);

			// An array request, matching the JSONArray cast in OneChannelResponseListener.
			JsonArrayUTF8Request request = new JsonArrayUTF8Request(Request.Method.GET, seriesUrl, null, new OneChannelResponseListener(this, type), new OneChannelErrorListener(this, errors));

			request.setTag(this);
			requestQueue.add(request);
		}
	}

	/**
	 * 按照页面获取一个List资源的数据
	 */
	public void getListChannelByPage(final Context context, int resId, int pageNO, int pageSize, final String type) {

		// Each call gets its own error list, so a failure event carries only this request's error.
		final ArrayList<VolleyError> errors = new ArrayList<VolleyError>();
		String seriesUrl = RequestUrlFormUtil.formListUrlWithCurrentHost(context, resId, pageNO, pageSize);

		JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, seriesUrl, null, new ListPageResponseListener(this, resId, pageNO, type), new ListPageErrorListener(this, errors));

		request.setTag("listrequest" );

		requestQueue.add(request);

	}

	/**
	 * 按照页面获取一个List资源的数据 传入pageNO和pageSize，从当前内存中如果存在，则取出，如果不存在则会去网络获取
	 */

	public void getListChannelByPage(ContentRetreiverEntity entity, String type) {

		// The page size is static on DirectoryPager, so setting it here affects the pager of every
		// list.
		DirectoryPager.setPageSize(entity.getPageSize());

		SparseArray<List<GalmevelResItem>> listPages = cachedChannels.get(entity.getResItem().getId());
		// A list never loaded, or a page its pager did not store, counts as a miss.
		List<GalmevelResItem> items = listPages == null ? null : listPages.get(entity.getPageNO());

		if (items != null) {
			ContentRetreiverEntity retreiverEntity = new ContentRetreiverEntity();
			retreiverEntity.setListResItem(items);
			// A cache hit posts the stored items without a network request.
			ContentRetreiverDispatcher.getInstance().postListChannelResponse(retreiverEntity, TAG, type);

		} else {

			// Passes the context field, since this overload receives none.
			getListChannelByPage(context, entity.getResItem().getId(), entity.getPageNO(), DirectoryPager.getPageSize(), type);

		}
	}
}

/*
 * Success callback for one series page. It parses the page into the series, starts the remaining
 * page requests after page 1 of an all-pages load, and posts the parsed copy once the load is
 * complete.
 */
package galmevel.contentretreiver;

import com.android.volley.Response;

import galmevel.base.Series;
import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;

import org.json.JSONObject;

final class SeriesPageResponseListener implements Response.Listener {
	final ContentRertreiverController controller;
	final Series series;
	final int page;
	final boolean allPages;
	final PageResultCallback callback;
	final String seriesHost;
	final String destination;

	SeriesPageResponseListener(ContentRertreiverController controller, Series series, int page, boolean allPages, PageResultCallback callback, String seriesHost, String destination) {
		this.controller = controller;
		this.series = series;
		this.page = page;
		this.allPages = allPages;
		this.callback = callback;
		this.seriesHost = seriesHost;
		this.destination = destination;

	}

	@Override
	public final void onResponse(Object response) {
		JSONObject jsonObject = (JSONObject) response;

		Series cpySeries = series.parseChannelsInSpecificPage(jsonObject, page);

		// 需要加载每一页的时候，第一页返回后才请求其余页面，且只触发一次。
		if (allPages && page == 1) {
			// This runs before the completion check, so the remaining requests are queued first;
			// getAllSeriesChannels passes the controller as callback for its first request.
			callback.onPageResult(series, seriesHost, destination);
		}

		// Example: with three pages, a single-page request posts every time, while an all-pages
		// load posts only on the response after which the series reports every page achieved. The
		// source name is this class's name, not the controller's TAG.
		if (!allPages || series.isEveryPageAcheived()) {
			ContentRetreiverEntity entity = new ContentRetreiverEntity();

			entity.setResItem(cpySeries);
			entity.setRetreiverSuccess(true);
			entity.setSeriesAllPage(allPages); // 是否需要请求所有series页面

			ContentRetreiverDispatcher.getInstance().postSeriesAllPagesResponseEvent(entity, this.getClass().getSimpleName(), destination);
		}
	}
}

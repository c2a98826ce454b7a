/*
 * Success callback for a list page request. The list's DirectoryPager, created on first use,
 * parses the paging info and then the results. The returned page map replaces the list's entry in
 * cachedChannels, and the requested page's items are posted with the caller's tag.
 */
package galmevel.contentretreiver;

import com.android.volley.Response;

import galmevel.base.DirectoryPager;
import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;

import java.util.List;

import org.json.JSONObject;

final class ListPageResponseListener implements Response.Listener {
	final ContentRertreiverController controller;
	final int resId;
	final int page;
	final String tag;

	ListPageResponseListener(ContentRertreiverController controller, int resId, int page, String tag) {
		this.controller = controller;
		this.resId = resId;
		this.page = page;
		this.tag = tag;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject jsonObject = (JSONObject) response;

		// Paging info is parsed first, by the list's own pager. Its results map is the list's cache.
		DirectoryPager pager = controller.directoryParsers.get(resId);
		if (pager == null) {
			pager = new DirectoryPager();
			controller.directoryParsers.put(resId, pager);
		}
		pager.parsePagingInfo(jsonObject);
		// If the pager did not store the requested page, get(page) returns null and a null item
		// list is posted.
		controller.cachedChannels.put(resId, pager.parseResults(jsonObject));
		// 将该页中的数据缓存起来，下次有需要的时候直接取出
		
		ContentRetreiverEntity entity = new ContentRetreiverEntity();
		entity.setListResItem((List) controller.cachedChannels.get(resId).get(page));

		ContentRetreiverDispatcher.getInstance().postListChannelResponse(entity, ContentRertreiverController.TAG, tag);
	}
}

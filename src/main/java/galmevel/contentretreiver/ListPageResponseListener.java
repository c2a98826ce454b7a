package galmevel.contentretreiver;

import com.android.volley.Response;

import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;

import java.util.List;

import org.json.JSONObject;

final class ListPageResponseListener implements Response.Listener {
	final ContentRertreiverController controller;
	final int page;
	final String tag;

	ListPageResponseListener(ContentRertreiverController controller, int page, String tag) {
		this.controller = controller;
		this.page = page;
		this.tag = tag;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject jsonObject = (JSONObject) response;

		// Paging info is parsed first. The results map then replaces the whole cache.
		controller.directoryParser.parsePagingInfo(jsonObject);
		controller.cachedChannels = controller.directoryParser.parseResults(jsonObject);
		// 将该页中的数据缓存起来，下次有需要的时候直接取出
		
		ContentRetreiverEntity entity = new ContentRetreiverEntity();
		// Null if the response had no entry for the requested page.
		entity.setListResItem((List) controller.cachedChannels.get(page));

		ContentRetreiverDispatcher.getInstance().postListChannelResponse(entity, ContentRertreiverController.TAG, tag);
	}
}

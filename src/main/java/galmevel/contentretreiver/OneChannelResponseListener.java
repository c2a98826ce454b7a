/*
 * Success callback for single-channel requests. It parses the JSON array with
 * NewChannel.parseOneChannel and posts the resulting item as a successful entity, with the
 * controller's TAG as source and the type given to getOneChannel as tag. The cast relies on the
 * JsonArrayUTF8Request that getOneChannel creates.
 */
package galmevel.contentretreiver;

import com.android.volley.Response;

import galmevel.base.GalmevelResItem;
import galmevel.base.NewChannel;
import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;

import org.json.JSONArray;

final class OneChannelResponseListener implements Response.Listener {
	final ContentRertreiverController controller;
	final String tag;

	OneChannelResponseListener(ContentRertreiverController controller, String tag) {
		this.controller = controller;
		this.tag = tag;
	}

	@Override
	public final void onResponse(Object response) {
		JSONArray jsonObject = (JSONArray) response;
		GalmevelResItem item = NewChannel.parseOneChannel(jsonObject);

		ContentRetreiverEntity entity = new ContentRetreiverEntity();
		entity.setResItem(item);
		entity.setRetreiverSuccess(true);

		ContentRetreiverDispatcher.getInstance().postOneChannelResponseEvent(entity, ContentRertreiverController.TAG, tag);
	}
}

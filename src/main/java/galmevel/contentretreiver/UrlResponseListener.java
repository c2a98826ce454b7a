/*
 * Success callback for a URL batch. The first response to arrive resolves the URL, posts it,
 * cancels the batch's other requests and reopens the gate. It then uses the resolved host as the
 * base URL for later requests.
 */
package galmevel.contentretreiver;

import android.text.TextUtils;

import com.android.volley.Response;

import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

final class UrlResponseListener implements Response.Listener {
	final ContentRertreiverController controller;
	final String linkType;
	final String languageType;

	UrlResponseListener(ContentRertreiverController controller, final String linkType, final String languageType) {
		this.controller = controller;
		this.linkType = linkType;
		this.languageType = languageType;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject jsonObject = (JSONObject) response;

		String resolvedUrl = ContentRertreiverController.extractUrl(jsonObject, linkType, languageType);

		// Example: linkType movie with no categorylinks.movie value falls back to homelink in the
		// same language. An empty result is still posted as a success.
		if (TextUtils.isEmpty(resolvedUrl) && !TextUtils.equals(linkType, "homelink")) {
			resolvedUrl = ContentRertreiverController.extractUrl(jsonObject, "homelink", languageType);
		}

		ContentRetreiverEntity retreiverEntity = new ContentRetreiverEntity();
		retreiverEntity.setRetreiverSuccess(true);
		retreiverEntity.setUrl(resolvedUrl);
		retreiverEntity.setLanguageType(languageType);

		ContentRetreiverDispatcher.getInstance().postUrlResponseEvent(retreiverEntity, ContentRertreiverController.class.getSimpleName());
		// Cancelling by the controller tag stops the other candidate URLs, so no later errors from
		// them are counted.
		controller.requestQueue.cancelAll(controller);

		controller.failureCount = 0;
		controller.requestIdle.set(true);

		try {
			URI url = new URI(resolvedUrl);
			String hostString = url.getHost();
			if (!TextUtils.isEmpty(hostString)) {
				// Only the host is kept: the base is built with http and no port or path. An empty
				// or unparsable URL leaves the base unchanged.
				RequestUrlFormUtil.setBaseUrl("http://" + hostString);
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
}

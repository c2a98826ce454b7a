/*
 * Error callback shared by a URL batch. Under the controller class lock it increments the
 * controller's failureCount and adds the error to the batch's list. Only when the count reaches
 * the number of URLs, for example on the third failure of three, does it post one failure entity
 * with all the errors. It then resets the count and reopens requestIdle for the next batch.
 */
package galmevel.contentretreiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;

import java.util.ArrayList;

final class UrlErrorListener implements Response.ErrorListener {
	final ContentRertreiverController controller;
	final ArrayList<VolleyError> errors;
	final ArrayList<String> urls;

	UrlErrorListener(ContentRertreiverController controller, ArrayList<VolleyError> errors, ArrayList<String> urls) {
		this.controller = controller;
		this.errors = errors;
		this.urls = urls;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {

		synchronized (ContentRertreiverController.class) {
			controller.failureCount++;
			errors.add(error);
			if (controller.failureCount == urls.size()) {
				// 确保ResponseDispather只通知一次
				ContentRetreiverEntity entity = new ContentRetreiverEntity();
				entity.setRetreiverSuccess(false);
				entity.setErrors(errors);
				ContentRetreiverDispatcher.getInstance().postUrlResponseEvent(entity, ContentRertreiverController.class.getSimpleName());

				controller.failureCount = 0;
				controller.requestIdle.set(true);
			}
		}

	}
}

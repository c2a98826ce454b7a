/*
 * Error callback for single-channel requests. Under the controller class lock, which
 * UrlErrorListener and getInstance also use, it adds the error to the request's own list and posts
 * a failure entity through postUrlResponseEvent. Because getOneChannel makes a new list for each
 * request, the list holds this one error.
 */
package galmevel.contentretreiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;

import java.util.ArrayList;

final class OneChannelErrorListener implements Response.ErrorListener {
	final ContentRertreiverController controller;
	final ArrayList<VolleyError> errors;

	OneChannelErrorListener(ContentRertreiverController controller, ArrayList<VolleyError> errors) {
		this.controller = controller;
		this.errors = errors;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		synchronized (ContentRertreiverController.class) {

			errors.add(error);

			ContentRetreiverEntity entity = new ContentRetreiverEntity();
			entity.setRetreiverSuccess(false);
			entity.setErrors(errors);
			ContentRetreiverDispatcher.getInstance().postUrlResponseEvent(entity, ContentRertreiverController.class.getSimpleName());
		}
	}
}

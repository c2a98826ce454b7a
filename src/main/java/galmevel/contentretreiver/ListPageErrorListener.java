/*
 * Error callback for list page requests. It adds the error to the request's list and posts a
 * failure entity carrying that list through postUrlResponseEvent, the same event that URL
 * resolution failures use. The list cache and requestIdle are left unchanged.
 */
package galmevel.contentretreiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;

import java.util.ArrayList;

final class ListPageErrorListener implements Response.ErrorListener {
	final ContentRertreiverController controller;
	final ArrayList<VolleyError> errors;

	ListPageErrorListener(ContentRertreiverController controller, ArrayList<VolleyError> errors) {
		this.controller = controller;
		this.errors = errors;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {

		errors.add(error);
		ContentRetreiverEntity entity = new ContentRetreiverEntity();
		entity.setRetreiverSuccess(false);
		entity.setErrors(errors);
		ContentRetreiverDispatcher.getInstance().postUrlResponseEvent(entity, ContentRertreiverController.class.getSimpleName());

	}
}

/*
 * Volley error listener that requestSeriesPage attaches to each series page request, holding the
 * controller passed at creation.
 */
package galmevel.contentretreiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SeriesPageErrorListener implements Response.ErrorListener {
	final ContentRertreiverController controller;

	SeriesPageErrorListener(ContentRertreiverController controller) {
		this.controller = controller;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {

	}
}

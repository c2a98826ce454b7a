/*
 * Volley error listener that forwards each VolleyError, unchanged, to the owning MainService's
 * onRequestError for handling.
 */
package com.neusoft.iln;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainErrorListener
	implements Response.ErrorListener
{

	public void onErrorResponse(VolleyError volleyerror)
	{
		service.onRequestError(volleyerror);
	}

	final MainService service;

	MainErrorListener(MainService mainservice)
	{
		service = mainservice;
	}
}

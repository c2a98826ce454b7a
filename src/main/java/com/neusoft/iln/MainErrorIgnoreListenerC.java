/*
 * Volley error listener that does nothing on failure; the MainService passed in receives no call
 * from onErrorResponse.
 */
package com.neusoft.iln;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainErrorIgnoreListenerC
	implements Response.ErrorListener
{

	public void onErrorResponse(VolleyError volleyerror)
	{
	}

	final MainService service;

	MainErrorIgnoreListenerC(MainService mainservice)
	{
		service = mainservice;
	}
}

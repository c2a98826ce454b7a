/*
 * Volley error listener whose onErrorResponse is empty, so failures routed here produce no action
 * at all.
 */
package com.neusoft.iln;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainErrorIgnoreListener
	implements Response.ErrorListener
{

	public void onErrorResponse(VolleyError volleyerror)
	{
	}

	final MainService service;

	MainErrorIgnoreListener(MainService mainservice)
	{
		service = mainservice;
	}
}

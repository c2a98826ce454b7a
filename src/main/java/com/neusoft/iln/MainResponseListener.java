/*
 * Volley success listener that casts the response to String and hands it to
 * MainService.handleAppVersion without inspecting it.
 */
package com.neusoft.iln;

import com.android.volley.Response;

class MainResponseListener
	implements Response.Listener
{

	public void onResponse(Object obj)
	{
		handleResponse((String)obj);
	}

	public void handleResponse(String s)
	{
		service.handleAppVersion(s);
	}

	final MainService service;

	MainResponseListener(MainService mainservice)
	{
		service = mainservice;
	}
}

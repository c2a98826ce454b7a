/*
 * Volley success listener that casts the response to String and hands it to
 * MainService.saveServerData without inspecting it.
 */
package com.neusoft.iln;

import com.android.volley.Response;

class MainStatusListener
	implements Response.Listener
{

	public void onResponse(Object obj)
	{
		handleResponse((String)obj);
	}

	public void handleResponse(String s)
	{
		service.saveServerData(s);
	}

	final MainService service;

	MainStatusListener(MainService mainservice)
	{
		service = mainservice;
	}
}

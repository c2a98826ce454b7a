/*
 * Volley success listener that casts the response to String and calls MainService.handleSyncResult
 * only when it is non-null and non-empty.
 */
package com.neusoft.iln;

import com.android.volley.Response;

class MainNonEmptyListener
	implements Response.Listener
{

	public void onResponse(Object obj)
	{
		handleNonEmptyResponse((String)obj);
	}

	public void handleNonEmptyResponse(String s)
	{
		if (s != null && !s.equals(""))
			service.handleSyncResult(s);
	}

	final MainService service;

	MainNonEmptyListener(MainService mainservice)
	{
		service = mainservice;
	}
}

/*
 * Volley success listener that casts the response to String and passes it directly to
 * ILNSignallService.handleLoginResult; a non-String response would fail the cast.
 */
package com.neusoft.iln;

import com.android.volley.Response;

class ServiceResponseListener
	implements Response.Listener
{
	ServiceResponseListener(ILNSignallService iLNSignallService)
	{
		service = iLNSignallService;
	}

	public void onResponse(Object obj)
	{
		handleResponse((String)obj);
	}

	public void handleResponse(String s)
	{
		service.handleLoginResult(s);
	}

	final ILNSignallService service;
}

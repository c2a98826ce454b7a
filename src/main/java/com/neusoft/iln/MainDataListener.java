/*
 * Volley success listener that casts each response to String and passes it unchanged to
 * MainService.saveUserData.
 */
package com.neusoft.iln;

import com.android.volley.Response;

class MainDataListener
	implements Response.Listener
{

	public void onResponse(Object obj)
	{
		handleResponse((String)obj);
	}

	public void handleResponse(String s)
	{
		service.saveUserData(s);
	}

	final MainService service;

	MainDataListener(MainService mainservice)
	{
		service = mainservice;
	}
}

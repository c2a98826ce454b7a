/*
 * Volley error listener that forwards every VolleyError, unchanged, to
 * ILNSignallService.handleError through the final service reference given at construction.
 */
package com.neusoft.iln;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ServiceErrorListener
	implements Response.ErrorListener
{
	ServiceErrorListener(ILNSignallService iLNSignallService)
	{
		service = iLNSignallService;
	}

	public void onErrorResponse(VolleyError volleyerror)
	{
		service.handleError(volleyerror);
	}

	final ILNSignallService service;
}

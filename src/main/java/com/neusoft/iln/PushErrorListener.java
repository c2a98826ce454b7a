/*
 * Volley error listener bound to one PushReceiver; each failure is passed straight to that
 * receiver's onBindError.
 */
package com.neusoft.iln;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PushErrorListener
	implements Response.ErrorListener
{
	PushErrorListener(PushReceiver pushreceiver)
	{
		receiver = pushreceiver;
	}

	public void onErrorResponse(VolleyError volleyerror)
	{
		receiver.onBindError(volleyerror);
	}

	final PushReceiver receiver;
}

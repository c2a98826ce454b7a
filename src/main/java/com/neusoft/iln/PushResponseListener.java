/*
 * Volley success listener that pairs each String response with the tag fixed at construction and
 * passes both to PushReceiver.onBindResult.
 */
package com.neusoft.iln;

import com.android.volley.Response;

class PushResponseListener
	implements Response.Listener
{
	PushResponseListener(PushReceiver pushreceiver, String s)
	{
		receiver = pushreceiver;
		tag = s;
	}

	public void onResponse(Object obj)
	{
		deliver((String)obj);
	}

	public void deliver(String s)
	{
		receiver.onBindResult(s, tag);
	}

	final PushReceiver receiver;
	final String tag;
}

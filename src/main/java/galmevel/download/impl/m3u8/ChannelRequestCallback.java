/*
 * Adapts a Volley request for one record's channel address: fetch queues a DataRequest that
 * reports back to this object, which passes the result on to whichever listener is set when the
 * response arrives. Clearing the listeners therefore silences a request already in flight.
 */
package galmevel.download.impl.m3u8;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import galmevel.download.impl.DataHolder;
import galmevel.download.impl.DownloadRecord;
import galmevel.volley.RequestQueue;

public final class ChannelRequestCallback implements Response.ErrorListener, Response.Listener<DataHolder> {

	private Response.Listener<DataHolder> callback;

	private Response.ErrorListener errorCallback;

	public void setCallback(Response.Listener<DataHolder> cb) {
		callback = cb;
	}

	public void setErrorCallback(Response.ErrorListener cb) {
		errorCallback = cb;
	}

	public void fetch(DownloadRecord cRec, RequestQueue queue) {
		queue.add(new DataRequest(cRec.getChannel(), this, this));
	}

	@Override
	public void onResponse(DataHolder response) {
		if (callback != null) {
			callback.onResponse(response);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (errorCallback != null) {
			errorCallback.onErrorResponse(error);
		}
	}

}

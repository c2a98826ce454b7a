/*
 * Volley request that downloads a channel's address as raw bytes into a DataHolder, and fails when
 * the body is missing or empty.
 */
package galmevel.download.impl.m3u8;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import galmevel.base.NewChannel;
import galmevel.download.impl.ChannelRequest;
import galmevel.download.impl.DataHolder;

import java.util.HashMap;
import java.util.Map;

public final class DataRequest extends ChannelRequest<DataHolder> {

	public DataRequest(NewChannel channel,
			Response.Listener<DataHolder> c, Response.ErrorListener errorListener) {
		super(channel, c, errorListener);
	}

	@Override
	protected Response<DataHolder> parseNetworkResponse(
	        NetworkResponse response) {

		Response<DataHolder> parsed = null;
		// An empty body counts as an error, so a zero-length segment is never handed on as a
		// success.
		if (response.data == null || response.data.length <= 0) {
			parsed = Response.error(new VolleyError("get data failed"));
		} else {
			// The holder is inherited from ChannelRequest; the bytes go into it, and it is
			// returned with cache entries parsed from the response headers.
			holder.setData(response.data);
			parsed = Response.success(holder,
					HttpHeaderParser.parseCacheHeaders(response));
		}

		return parsed;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		String agent = System.getProperty("http.agent") + " DopSDK/1.1.2";
		headers.put("User-Agent", agent);
		return headers;
	}
}

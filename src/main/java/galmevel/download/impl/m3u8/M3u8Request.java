/*
 * Volley GET request that hands back a playlist's body as raw bytes and accepts only status 200.
 */
package galmevel.download.impl.m3u8;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

public final class M3u8Request extends JsonRequest<byte[]> {

	public M3u8Request(String url, Response.Listener<byte[]> callback,
			Response.ErrorListener errorListener) {
		// Method 0 is GET in Volley, and the null body means nothing is sent.
		super(0, url, null, callback, errorListener);
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(
	        NetworkResponse response) {

		Response<byte[]> parsed;
		// Any other status, 206 included, becomes an error that names the code.
		if (response.statusCode == 200) {
			String parsedString;
			try {
				parsedString = new String(response.data,
						"UTF-8");
				byte[] bytes = response.data;
				// The body is passed on unchanged, along with cache entries parsed from the
				// response headers.
				parsed = Response.success(bytes,
						HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				parsed = Response.error(new ParseError(e));
			}

		} else {
			parsed = Response.error(new VolleyError(
					"the response code is "
							+ response.statusCode));
		}

		return parsed;
	}
}

/*
 * Volley request that sends an optional JSON array as its body and parses the reply bytes into a
 * JSONArray. The constructor turns the array into a string, or passes null when there is no body.
 * parseNetworkResponse decodes the raw data, keeps Volley's cache entry from the reply headers,
 * and turns a decoding or JSON failure into a ParseError for the error listener.
 */
package galmevel.base.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array request whose reply body is always read as UTF-8, whatever charset the server
 * names (the CMS answers Chinese text without one).
 */
public class JsonArrayUTF8Request extends JsonRequest<JSONArray> {

	public JsonArrayUTF8Request(int method, String url, JSONArray jsonRequest,
			Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener,
				errorListener);
	}

	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes response.data directly and skips the Content-Type charset, so the server's
			// missing charset cannot change how Chinese text is read.
			String json = new String(response.data, "UTF-8");
			// The cache entry is built from the reply headers, so Volley's caching still follows
			// the server's cache rules.
			return Response.success(new JSONArray(json),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}
}

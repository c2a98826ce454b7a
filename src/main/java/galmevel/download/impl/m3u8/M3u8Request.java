package galmevel.download.impl.m3u8;

import com.android.volley.ac;
import com.android.volley.m_2;
import com.android.volley.o;
import com.android.volley.toolbox.j;
import com.android.volley.toolbox.w;
import com.android.volley.v;
import com.android.volley.x;

import java.io.UnsupportedEncodingException;

public final class M3u8Request extends w<byte[]> {

	public M3u8Request(String url, x<byte[]> callback,
			com.android.volley.w errorListener) {
		super(0, url, null, callback, errorListener);
	}

	@Override
	protected v<byte[]> parseNetworkResponse(
	        m_2 response) {

		v<byte[]> parsed;
		// Only status 200 passes the body bytes on, unchanged. Any other status becomes an error
		// that carries the code.
		if (response.a == 200) {
			String parsedString;
			try {
				parsedString = new String(response.b,
						"UTF-8");
				byte[] bytes = response.b;
				parsed = v.a(bytes,
						j.a(response));
			} catch (UnsupportedEncodingException e) {
				parsed = v.a(new o(e));
			}

		} else {
			parsed = v.a(new ac(
					"the response code is "
							+ response.a));
		}

		return parsed;
	}
}

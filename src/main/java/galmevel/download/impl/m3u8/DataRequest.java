package galmevel.download.impl.m3u8;

import com.android.volley.ac;
import com.android.volley.m_2;
import com.android.volley.toolbox.j;
import com.android.volley.v;
import com.android.volley.w;
import com.android.volley.x;

import galmevel.base.NewChannel;
import galmevel.download.impl.ChannelRequest;
import galmevel.download.impl.DataHolder;

import java.util.HashMap;
import java.util.Map;

public final class DataRequest extends ChannelRequest<DataHolder> {

	public DataRequest(NewChannel channel,
			x<DataHolder> c, w errorListener) {
		super(channel, c, errorListener);
	}

	@Override
	protected v<DataHolder> parseNetworkResponse(
	        m_2 response) {

		v<DataHolder> parsed = null;
		// A missing or empty body is an error, so a segment is never written empty.
		if (response.b == null || response.b.length <= 0) {
			parsed = v.a(new ac("get data failed"));
		} else {
			holder.setData(response.b);
			parsed = v.a(holder,
					j.a(response));
		}

		return parsed;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		// If the http.agent property is unset, string concatenation yields "null DopSDK/1.1.2".
		String agent = System.getProperty("http.agent") + " DopSDK/1.1.2";
		headers.put("User-Agent", agent);
		return headers;
	}
}

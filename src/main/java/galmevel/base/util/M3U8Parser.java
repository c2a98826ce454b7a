/*
 * Downloads an HLS playlist over HTTP and passes the body to HlsPlaylistParser, reporting the
 * outcome through an optional M3U8ParserCallBack. startParsing runs fetchPlaylist on a new thread,
 * so callback methods fire on that worker thread, not the caller's. NoRedirectHandler switches off
 * automatic redirects, and fetchPlaylist follows a 302 itself by recursing with the Location
 * header. The callback field is read at each outcome, so setCallback before startParsing to be
 * sure of hearing the result.
 */
package galmevel.base.util;

import galmevel.base.NewChannel;
import galmevel.base.util.M3U8ParserCallBack.ParseError;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * This class is responsible for parsing m3u8 files.
 */
public class M3U8Parser {

	private static final String TAG = M3U8Parser.class.getSimpleName();
	private Thread workerThread;
	private M3U8ParserCallBack callback;

	/**
	 * Fetch and parse the m3u8 playlist at the given url, following 302
	 * redirects by hand. Returns the url that was finally requested.
	 */
	public final String fetchPlaylist(NewChannel channel, String url) {

		HttpGet get_Request = new HttpGet(url);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			NoRedirectHandler handler = new NoRedirectHandler();
			// Connect and read both time out after 15000 ms, and such failures land in the
			// IOException branch.
			client.getParams().setParameter("http.connection.timeout", 15000);
			client.getParams().setParameter("http.socket.timeout", 15000);
			client.setRedirectHandler(handler);
			HttpResponse httpResponse = client.execute(get_Request);
			httpResponse.getAllHeaders();
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				HttpEntity entity = httpResponse.getEntity();
				NewChannel parsedChannel = HlsPlaylistParser.parseHlsPlaylist(
						entity, channel, url);
				if (callback != null) {
					callback.onParseSucess(parsedChannel);
				}
			} else if (HttpStatus.SC_MOVED_TEMPORARILY == statusCode) { // 302
				// Only 302 is followed, so a 301 or 303 falls to the UNKNOWN_ERROR branch. If no
				// Location header exists, getFirstHeader yields null, the call throws, and the
				// generic catch reports UNKNOWN_ERROR.
				String location = httpResponse.getFirstHeader("Location")
						.getValue();
				url = location;
				// Each hop issues a new request for the same channel, and the url answered last
				// becomes this call's return value.
				url = fetchPlaylist(channel, url);

			} else if (400 <= statusCode && statusCode < 500) {

				ParseError error = ParseError.CLIENT_ERROR;
				if (callback != null) {
					callback.onParseError(error, statusCode);
				}
				get_Request.abort();
			} else if (500 <= statusCode && statusCode < 700) {
				ParseError error = ParseError.SERVER_ERROR;
				if (callback != null) {
					callback.onParseError(error, statusCode);
				}
				get_Request.abort();
			} else {
				ParseError error = ParseError.UNKNOWN_ERROR;
				if (callback != null) {
					callback.onParseError(error, statusCode);
				}
				get_Request.abort();
			}

		} catch (ClientProtocolException e) {
			ParseError error = ParseError.UNKNOWN_ERROR;
			if (callback != null) {
				// A transport failure has no HTTP status, so 404 is passed as the code.
				callback.onParseError(error, 404);
			}
			e.printStackTrace();
		} catch (IOException e) {
			ParseError error = ParseError.UNKNOWN_ERROR;
			if (callback != null) {
				callback.onParseError(error, 404);
			}
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			ParseError error = ParseError.UNKNOWN_ERROR;
			if (callback != null) {
				callback.onParseError(error, 404);
			}
			client.getConnectionManager().shutdown();
		}
		return url;
	}

	public final void setCallback(M3U8ParserCallBack callback) {
		this.callback = callback;
	}

	public final void clearCallback() {
		callback = null;
	}

	public final void startParsing(final NewChannel channel) {

		workerThread = new Thread(new Runnable() {
			public final void run() {
				// The final url returned by fetchPlaylist is discarded here.
				fetchPlaylist(channel, channel.getUrl());
			}

		});
		workerThread.start();
	}

	/**
	 * Calls the parent only for its side effects and always answers false, so HttpClient never
	 * follows a redirect on its own.
	 */
	static final class NoRedirectHandler extends DefaultRedirectHandler {

		@Override
		public final boolean isRedirectRequested(HttpResponse response,
				HttpContext context) {
			super.isRedirectRequested(response, context);
			return false;
		}
	}

}

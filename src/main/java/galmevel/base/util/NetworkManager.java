/*
 * Performs HTTP GET, POST and PUT with Apache HttpClient, either synchronously through the static
 * sendRequest methods or as a serial queue of GET downloads. postRequest appends to queue under
 * lock and starts a DownloadDataTask only when no currentRequest is active. When that task
 * finishes on the main thread, listener calls the request's OnResponseListener and takes the next
 * queued request. Every request goes through executeRequest, which adds the AppInfo user agent,
 * handles gzip and can Base64-decode text bodies.
 */
package galmevel.base.util;

import android.os.AsyncTask;
import android.util.Log;
import android.webkit.URLUtil;

import galmevel.base.AppInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class NetworkManager {

	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;
	public static final int METHOD_PUT = 3;
	public static final int METHOD_DELETE = 4;

	/**
	 * Bit i set means task id i has been handed out; nextFreeId fills the bits from the bottom up.
	 */
	private long idMask = 0;
	/**
	 * Guarded by lock: currentRequest is the one download in flight, and queue holds waiting
	 * requests in arrival order.
	 */
	Request currentRequest;
	ArrayList<Request> queue;

	/**
	 * The OnResponseListener.
	 */
	public interface OnResponseListener {

		void onResponsed(Request request, byte[] content, int statusCode);

	}

	public static class Request {
		
		private String contentType;
		/**
		 * When true, a POST body is Base64-encoded before sending and the reply is Base64-decoded.
		 */
		private boolean needBase64 = true;
		private int methodType;
		private int id;
		private Object arg1;
		private OnResponseListener callback;
		
		String url;
		/**
		 * Set by nextFreeId when the request is dequeued, and used to match a finished
		 * DownloadDataTask to currentRequest.
		 */
		int taskId;

		public Request() {
			methodType = METHOD_GET;
			// -1 marks "no id", while the two- and three-argument constructors leave id at 0.
			id = -1;
		}
		
		public Request(int id, String url, int methodType, OnResponseListener callback) {
			super();
			this.methodType = methodType;
			this.url = url;
			this.id = id;
			this.callback = callback;
		}
		
		
		public Request(String url , int methodType, Object arg1) {
			super();
			this.methodType = methodType;
			this.url = url;
			this.arg1 = arg1;
		}


		public Request(String url, int methodType) {
			super();
			this.methodType = methodType;
			this.url = url;
		}


		public void setMethodType(int methodType) {
			this.methodType = methodType;
		}
		
		public int getMethodType() {
			return methodType;
		}
		
		public void setUrl(String u) {
			this.url = u;
		}
		
		public String getUrl() {
			return url;
		}
		
		public void setId(int id) {
			this.id = id;
		}
		
		public int getId() {
			return id;
		}
		
		public void setContentType(String contentType) {
			this.contentType = contentType;
		}
		
		public String getContentType() {
			return contentType;
		}
		
		public void setNeedBase64(boolean b) {
			needBase64 = b;
		}
		
		public boolean getNeedBase64() {
			return needBase64;
		}
		
		public OnResponseListener getCallBack() {
			return callback;
		}
		
		public void setCallback(OnResponseListener callback) {
			this.callback = callback;
		}
		
		public void setArg1(Object arg1) {
			this.arg1 = arg1;
		}
		
		public Object getArg1() {
			return arg1;
		}

	}

	/**
	 * Http response data.
	 */
	public static class Response {

		/**
		 * Stays -1 until an HTTP status line is read, so -1 means no reply was obtained.
		 */
		int statusCode = -1;
		byte[] content;

		private Response() {
		}

		public int getStatusCode() {
			return statusCode;
		}

		public byte[] getContent() {
			return content;
		}

	}

	/** Listener notified when a queued download finishes. */
	public interface BasicDownloaderListener {

		void notifyContent(byte[] content, int id, int statusCode);

	}

	public void clearTaskQueue() {
		synchronized (lock) {
			if (queue != null) {
				queue.clear();
			}
		}
	}

	/**
	 * Only GET requests with a callback are queued. Any other request with a non-empty url is
	 * trimmed and returns true without being sent, and a null or empty url returns false.
	 */
	public boolean postRequest(Request request) {
		boolean bRet = true;
		if (request.getUrl() == null || request.getUrl().length() == 0) {
			Log.w("NetworkManager", "invalid request");
			bRet = false;
		} else {
			request.url = request.url.trim();
			if (request.getMethodType() == METHOD_GET
					&& request.getCallBack() != null) {
				synchronized (lock) {
					if (queue == null) {
						queue = new ArrayList<NetworkManager.Request>();
					}
					queue.add(request);
					// Starting a download only when idle keeps downloads strictly one at a time;
					// while busy, the request waits for listener to pick it up.
					if (currentRequest == null && queue.size() > 0) {
						currentRequest = queue.remove(0);
						currentRequest.taskId = nextFreeId();
						startDownload(currentRequest.getUrl(),
								currentRequest.taskId);
					}
				}
			}
		}
		return bRet;
	}

	/**
	 * Only GET is handled, and other methods get a fresh Response with statusCode -1. Passing true
	 * as isRaw means the body is not Base64-decoded.
	 */
	public static Response sendRequest(Request request) {
		Response result = null;

		if (request.getMethodType() == METHOD_GET) {
			result = getResponse(request.getUrl(), true);
		}
		result = result != null ? result : new Response();
		return result;
	}

	public static String sendRequest(Request request, Object postContent) {
		return sendRequest(request, postContent, false);
	}

	/**
	 * Returns the body as a String in the platform default charset, only for status 200 with
	 * content, and otherwise null. postContent must be a JSONObject or null because it is cast.
	 * METHOD_DELETE does nothing and returns null.
	 */
	public static String sendRequest(Request request, Object postContent,
			boolean isRaw) {
		String result = null;

		if (request.getMethodType() == METHOD_GET) {
			Response res = getResponse(request.getUrl(), isRaw);
			if (res.statusCode == 200 && res.content != null) {
				result = new String(res.content);
			}
		} else if (request.getMethodType() == METHOD_POST) {
			Response res = postData(request,
					(postContent != null ? (JSONObject) postContent : null));
			if (res.statusCode == 200 && res.content != null) {
				result = new String(res.content);
			}
		} else if (request.getMethodType() == METHOD_PUT) {
			Response res = putData(request,
					(postContent != null ? (JSONObject) postContent : null));
			if (res.statusCode == 200 && res.content != null) {
				result = new String(res.content);
			}
		} else if (request.getMethodType() == METHOD_DELETE) {

		}
		return result;
	}

	/**
	 * Dispatches like sendRequest but returns the whole Response, so callers can read non-200
	 * codes. DELETE and unknown types give statusCode -1.
	 */
	public static Response sendRequestForResponse(Request request,
			Object postContent, boolean isRaw) {
		Response res = new Response();

		if (request.getMethodType() == METHOD_GET) {
			res = getResponse(request.getUrl(), isRaw);
		} else if (request.getMethodType() == METHOD_POST) {
			res = postData(request,
					(postContent != null ? (JSONObject) postContent : null));
		} else if (request.getMethodType() == METHOD_PUT) {
			res = putData(request,
					(postContent != null ? (JSONObject) postContent : null));
		} else if (request.getMethodType() == METHOD_DELETE) {

		}
		return res;
	}

	private static Response putData(Request request, JSONObject jsonObject) {
		Response response = new Response();
		
		String url = request.getUrl();
		if (url != null && url.length() > 0) {
			url = url.trim();
		}

		HttpPut putRequest = null;

		try {
			putRequest = new HttpPut(url);

		} catch (java.lang.IllegalArgumentException ae) {
			// A malformed url makes the HttpPut constructor throw, so putRequest stays null and
			// the -1 Response is returned.
			Log.e("NetworkManager", "putData httppost " + ae);
		}

		if (putRequest != null) {
			// content
			if (jsonObject != null) {
				try {
					String content = jsonObject.toString();
					StringEntity s = new StringEntity(content, "UTF-8");
					if (request.getContentType() != null) {
						s.setContentType(request.getContentType());
					}
					putRequest.setEntity(s);
				} catch (UnsupportedCharsetException ex) {
					ex.printStackTrace();
				}
			}

			// PUT bodies are never Base64-encoded and PUT replies are never decoded, whatever
			// needBase64 says.
			response = executeRequest(putRequest, false);
		}

		return response;
	}

	/**
	 * Returns the lowest id whose bit in idMask is clear and sets that bit; ids are never released
	 * one by one. Example: idMask 0b0111 gives i = 3 and leaves the mask at 0b1111. Once all 32
	 * bits are set, the mask is wiped and the recursive call returns 0.
	 */
	final int nextFreeId() {
		int i = 0;
		for (; i < 32; i++) {
			if (((1l << i) & ~idMask) != 0) {
				idMask |= (1l << i);
				break;
			}
		}

		if (i >= 32) {
			idMask = 0;
			i = nextFreeId();
		}
		return i;
	}

	private static Response postData(Request request, JSONObject jsonObject) {
		Response response = new Response();
		
		String url = request.getUrl();
		if (url != null && url.length() > 0) {
			url = url.trim();
		}

		HttpPost httppost = null;

		try {
			httppost = new HttpPost(url);

		} catch (java.lang.IllegalArgumentException ae) {
			Log.e("NetworkManager", "postData httppost " + ae);
		}

		if (httppost != null) {
			// content
			if (jsonObject != null) {
				try {
					String content = null;
					// With needBase64, the default, the JSON text is encoded as UTF-8 and then
					// Base64, and the same flag tells executeRequest to decode the reply.
					if (request.getNeedBase64()) {
						content = Base64Util.encode(jsonObject.toString());
					} else {
						content = jsonObject.toString();
					}
					StringEntity s = new StringEntity(content, "UTF-8");
					if (request.getContentType() != null) {
						s.setContentType(request.getContentType());
					}
					httppost.setEntity(s);
				} catch (UnsupportedEncodingException ex) {
					ex.printStackTrace();
				}
			}

			response = executeRequest(httppost, request.getNeedBase64());
		}

		return response;
	}

	private void startDownload(String url, int id) {
		new DownloadDataTask(this, url, id).execute();
	}

	/**
	 * Fetches one url off the main thread with Base64 decoding off, then reports through
	 * manager.listener from onPostExecute on the main thread.
	 */
	private class DownloadDataTask extends AsyncTask {

		private String url;
		private int taskId;
		private final NetworkManager manager;
		private Response response;

		public DownloadDataTask(NetworkManager m, String url, int id) {
			this.manager = m;
			this.url = url;
			this.taskId = id;
		}

		@Override
		protected Object doInBackground(Object... args) {
			response = getResponse(url, true);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);

			if (manager.listener != null) {
				// A non-200 reply delivers null content with the real status, and a failure before
				// any reply gives statusCode -1.
				if (response.statusCode != 200) {
					manager.listener.notifyContent(null, taskId,
							response.statusCode);
				} else {
					manager.listener.notifyContent(response.content, taskId,
							response.statusCode);
				}
			}
		}

	}

	Object lock = new Object();

	BasicDownloaderListener listener = new BasicDownloaderListener() {

		public void notifyContent(byte[] content, int id, int statusCode) {
			// A result whose id does not match currentRequest is dropped without advancing the
			// queue.
			if (currentRequest == null || currentRequest.taskId != id) {
				return;
			}

			// The callback runs outside lock, so it may call postRequest; that call only queues,
			// because currentRequest is still set.
			if (currentRequest.getCallBack() != null) {
				((OnResponseListener) currentRequest.getCallBack())
						.onResponsed(currentRequest, content, statusCode);
			}

			synchronized (lock) {

				if (queue != null && queue.size() > 0) {
					currentRequest = queue.remove(0);
					currentRequest.taskId = nextFreeId();
					startDownload(currentRequest.getUrl(),
							currentRequest.taskId);
				} else {
					// Clearing currentRequest marks the manager idle, so the next postRequest
					// starts a download at once.
					currentRequest = null;
				}

			}
		}
	};

	private static Response executeRequest(HttpUriRequest req,
			boolean needBase64) {
		Response retv = new Response();
		// This check sits outside the try, so its IllegalArgumentException reaches the caller
		// rather than the catch below.
		if(req.getURI().toString().endsWith(".mp4")) {
			throw new IllegalArgumentException("download mp4 is not allowed.");
		}
		
		// AppInfo must hold a user agent before any request is made; otherwise every call throws.
		if(AppInfo.getInstance().getUserAgent() == null) {
			throw new NullPointerException("Appinfo must init");
		}
		
		req.setHeader("User-Agent", AppInfo.getInstance().getUserAgent());
		req.addHeader("Accept-Encoding", "gzip, deflate");
		StringBuilder sb = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		final HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		// With expect-continue off, POST and PUT bodies are sent without waiting for a 100
		// Continue reply.
		client.getParams().setBooleanParameter(
				"http.protocol.expect-continue", false);

		HttpEntity entity = null;
		try {

			HttpResponse resp;
			resp = client.execute(req);
			// The status is stored before the body is read. A later failure therefore returns
			// statusCode 200 with null content, for example when Base64Util.decode throws
			// IllegalArgumentException on text whose length is not a multiple of 4.
			retv.statusCode = resp.getStatusLine().getStatusCode();
			if (resp != null && retv.statusCode == 200) {

				entity = resp.getEntity();
				if (entity != null) {
					BufferedInputStream inputStream = null;
					Header[] contentEncoding = resp
							.getHeaders("Content-Encoding");
					// Only the first Content-Encoding header is checked, and only the exact value
					// gzip turns on decompression.
					if (contentEncoding != null
							&& contentEncoding.length > 0
							&& contentEncoding[0].getValue().equals("gzip")) {

						GZIPInputStream stream = new GZIPInputStream(
								entity.getContent());
						inputStream = new BufferedInputStream(stream);
					} else {
						inputStream = new BufferedInputStream(
								entity.getContent());
					}

					Header contentType[] = resp.getHeaders("Content-Type");
					// Image bodies are copied as raw bytes and returned before any line joining or
					// Base64 decoding.
					if (contentType != null && contentType.length > 0
							&& contentType[0].getValue().contains("image/")) {

						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] temp = new byte[8192];
						int len = 0;
						while ((len = inputStream.read(temp, 0, temp.length)) != -1) {
							out.write(temp, 0, len);
						}
						retv.content = out.toByteArray();
						out.close();
						return retv;
					}

					BufferedReader reader = null;
					reader = new BufferedReader(new InputStreamReader(
							inputStream, "UTF-8"), 8 * 1024);

					String result = "";
					// readLine drops line terminators, so a body "a\nb" is stored as "ab"; the
					// Base64 decoding below relies on this joining.
					while ((result = reader.readLine()) != null) {
						sb.append(result);
					}
					reader.close();
					String tempStr = null;
					if (needBase64) {
						tempStr = Base64Util.decode(sb.toString());
					} else {
						tempStr = sb.toString();
					}
					// An empty text body leaves content null, and other text is re-encoded in the
					// platform default charset.
					if (tempStr != null && tempStr.length() > 0) {
						retv.content = tempStr.getBytes();
					}
				}
			}

		} catch (ClientProtocolException cpe) {
			Log.e("NetworkManager", "ClientProtocolException error:" + cpe);
		} catch (java.lang.IllegalArgumentException ae) {
			// Return the response as it stands.
		} catch (IOException ioe) {

			Log.e("NetworkManager", "httpRequest IO errror:" + ioe.getMessage());

		}

		return retv;
	}

	private static Response getResponse(String http_Url, boolean isRaw) {
		Response retv = new Response();
		// A url that URLUtil rejects gives a Response with statusCode -1 and makes no network
		// call.
		if (!URLUtil.isValidUrl(http_Url)) {
			return retv;
		}

		HttpGet get_Request = new HttpGet(http_Url);
		// isRaw is inverted here: raw means no Base64 decoding.
		retv = executeRequest(get_Request, !isRaw);

		return retv;
	}

}

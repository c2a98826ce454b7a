/*
 * Sends one event per HTTP POST to the configured base URL, or to a built-in address when none
 * valid is set. The payload is gzipped, Base64-encoded and URL-encoded, and the result says
 * whether the server's status counted as delivered.
 */
package galmevel.analytics;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

final class HttpUploader {
	private static String analyticsUrl;
	
	public HttpUploader(){
		
	}
	
	static boolean send(String parameters) {
		boolean uploaded = false;
		DataOutputStream writer = null;
		URL trackingURL = null;
		HttpURLConnection connection = null;
		try {
		// The body repeats the e=android field that the URL query already carries, followed by the
		// encoded data.
		parameters="&e=android&data="+encode(parameters);
		trackingURL = new URL(String.valueOf(analyticsUrl==null||!analyticsUrl.startsWith("http")?"http://analytics.example":analyticsUrl)+ "/app.gif?m=Api&a=saveAction&e=android&data=");
		connection = (HttpURLConnection) trackingURL.openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Charset", "UTF-8");
		// The length is counted in chars; this equals the byte count because URL encoding leaves
		// only ASCII.
		connection.setRequestProperty("Content-Length", String.valueOf(parameters.length()));
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		// Each timeout is 20 seconds, and a stalled send holds the dispatcher thread for that
		// long.
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		writer = new DataOutputStream(connection.getOutputStream());
		writer.write(parameters.getBytes());
		writer.flush();
		connection.connect();
		int state = connection.getResponseCode();
		// 502 is also treated as delivered
		if (state == 200 || state == 502){			
			uploaded = true;
		}
		} catch (MalformedURLException ex) {
		ex.printStackTrace();
		} catch (IOException ex) {
		ex.printStackTrace();
		} finally {
		try {
		if (writer != null) {
		writer.close();
		}
		if (connection != null) {
		connection.disconnect();
		}
		} catch (IOException ex) {
		ex.printStackTrace();
		}
		}
		return uploaded;
	}
	
	// GZIP, then Base64, then URL-encode
	private static String encode(String raw) {
		// If compression throws, the bytes written so far are still encoded and returned.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		String value = "";
		try {
		GZIPOutputStream raw_zip = new GZIPOutputStream(zip);
		raw_zip.write(raw.getBytes("UTF-8"));
		raw_zip.close();	
		} catch (IOException ex) {
		ex.printStackTrace();
		}
	    // Example: 4 compressed bytes become 8 Base64 chars ending in two '=' pads, which
	    // URLEncoder turns into %3D.
	    value = String.valueOf(Base64Encoder.encode(zip.toByteArray()));
		try {
		value= URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
		ex.printStackTrace();
		}
		return value;
	}
	
	/**
	 * The value is stored statically, so every later send uses it.
	 */
	static void setAnalyticsUrl(String tracker_url) {
	    if ((tracker_url == null) || (!tracker_url.startsWith("http"))) {
	    	throw new IllegalArgumentException("Illegal analytics url was set! Please double check!");
	    }
	    analyticsUrl = tracker_url;
	}	
}

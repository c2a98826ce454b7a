/*
 * Performs one HTTP GET against the given URL each time run() executes and reports the result
 * through the onOffLineListener: status 200 means online, any other status means offline, and any
 * exception means error. The request and the callback both happen on whichever thread invokes
 * run(), so a listener that touches views must switch threads itself.
 */
package galmevel.ishipinsdk.history;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class UrlStatusChecker implements Runnable{

	private PlayHistoryAdapter.onOffLineListener listener;
	
	private String url;
	
	public UrlStatusChecker(String url, PlayHistoryAdapter.onOffLineListener listener){
		this.url = url;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode == HttpStatus.SC_OK){
				listener.onOnline();
			}
			else{
				listener.onOffline();
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError();
		}
		
	}

}

/*
 * Callback receiving a DownloadError, whose getChannel identifies the affected channel.
 */
package galmevel.download;

public interface ErrorListener {
	public void onErrorResponse(DownloadError downloadError);
}

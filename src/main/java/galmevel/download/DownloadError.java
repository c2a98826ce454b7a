/*
 * Checked exception that carries the NewChannel a download failure belongs to, alongside the usual
 * message and cause, and is what ErrorListener receives.
 */
package galmevel.download;

import galmevel.base.NewChannel;

public class DownloadError extends Exception {
	private static final long serialVersionUID = 8041182183539931031L;

	/**
	 * Holds whatever the constructor was given, possibly null; setChannel can replace it after
	 * construction.
	 */
	private NewChannel channel;

	public DownloadError(NewChannel channel) {
		super();
		this.channel = channel;
	}

	public DownloadError(NewChannel channel, String detailMessage) {
		super(detailMessage);
		this.channel = channel;
	}

	public DownloadError(NewChannel channel, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		setChannel(channel);
	}

	public DownloadError(NewChannel channel, Throwable throwable) {
		super(throwable);
		setChannel(channel);
	}

	public void setChannel(NewChannel channel) {
		this.channel = channel;
	}

	public NewChannel getChannel() {
		return channel;
	}
}

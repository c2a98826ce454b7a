package galmevel.download.impl.m3u8;

import galmevel.base.NewChannel;

public final class DownloadSpeedStats {

	private long startTime;
	private long endTime;
	private long speed;
	private byte[] data;
	private String url;
	private NewChannel channel;
	private int index;

	/**
	 * @param channel
	 *            the channel to set
	 */
	public void setChannel(NewChannel channel) {
		this.channel = channel;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * @return the speed
	 */
	public long getSpeed() {

		// The last computed speed is returned when there is no data or the end time is not after
		// the start time.
		if (startTime >= endTime || data == null) {
			return speed;
		}
		// Bytes*1000/(ms*1024) gives KB/s. For example, 204800 bytes in 500 ms gives
		// 204800000/512000 = 400.
		speed = ((data.length * 1000L) / ((endTime - startTime) * 1024L));
		return speed;
	}

	public void setIndex(int idx) {
		index = idx;
	}

}

/*
 * Holds one channel's download data: its task, local folder, total length, last update time and a
 * kind of 0 or 1. Identity rests only on the channel, so records with equal channels are equal and
 * hash alike, and the manager builds file names from that hash.
 */
package galmevel.download.impl;

import galmevel.base.NewChannel;

public final class DownloadRecord {
	private String localPath;
	private final NewChannel channel;
	private DownloadTask task;
	private long fileLength;
	private long updatedTime;

	/**
	 * 文件类别，只能为0或1，默认为0
	 */
	private int kind = 0;

	public DownloadRecord(NewChannel channel) {
		// Rejecting null here lets equals and hashCode dereference channel without checks.
		if (channel == null) {
			throw new IllegalStateException("channel is null");
		} else
			this.channel = channel;
	}

	public DownloadRecord(NewChannel channel, int fileType) {
		this(channel);
		setKind(fileType);
	}

	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public final String getLocalPath() {
		return localPath;
	}

	@Override
	public final boolean equals(Object o) {
		if (o instanceof DownloadRecord)
			return channel.equals(((DownloadRecord) o).channel);
		// Any other argument is compared with the channel directly, so a record can equal a
		// NewChannel.
		return channel.equals(o);
	}

	@Override
	public final int hashCode() {
		return channel.hashCode();
	}

	public final NewChannel getChannel() {
		return channel;
	}

	public final void setTask(DownloadTask task) {
		this.task = task;
	}

	public final DownloadTask getTask() {
		return this.task;
	}

	/**
	 * 返回文件的总大小
	 */
	public final long getFileLength() {
		return fileLength;
	}

	/**
	 * 设置文件的总大小
	 */
	public final void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public final int getKind() {
		return kind;
	}

	public final void setKind(int fileType) {
		// Values outside 0..1 throw and leave kind unchanged.
		if (fileType < 0 || fileType > 1)
			throw new IllegalArgumentException("type can only be 0 or 1");
		this.kind = fileType;
	}

	public final long getUpdatedTime() {
		return updatedTime;
	}

	public final void setUpdatedTime(long updateTime) {
		this.updatedTime = updateTime;
	}

}

/*
 * Collects a saved playlist file as the file manager streams it, then parses the bytes and hands
 * the list to the downloader's ParseCallback; read errors set the task to Error. allocateBuffer
 * must be called before the read. Because position is never reset, each instance serves a single
 * read.
 */
package galmevel.download.impl.m3u8;

import galmevel.download.DownloadError;
import galmevel.download.State;
import galmevel.filemanager.FileManager.ReadError;
import galmevel.filemanager.FileManager.ReadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class ReadCallback implements ReadListener {

	byte[] buffer;
	int position = 0;
	WeakReference<M3u8Downloader> ownerRef;

	void setOwner(M3u8Downloader owner) {
		ownerRef = new WeakReference<M3u8Downloader>(owner);
	}

	public void allocateBuffer(File source) {
		long length = source.length();
		// Files too large for an int index get a 1 MiB buffer instead, and onReading drops any
		// bytes past its end.
		if (length <= Integer.MAX_VALUE) {
			buffer = new byte[(int) length];
		} else {
			buffer = new byte[1024 * 1024];
		}
	}

	@Override
	public void onError(ReadError error, Exception e) {
		M3u8Downloader owner = ownerRef.get();
		if (owner == null) {
			return;
		}
		owner.setState(State.Error);
		if (owner.errorListener != null) {
			owner.errorListener.onErrorResponse(new DownloadError(
					owner.channelTask.getChannel(), error.toString()));
		}
	}

	@Override
	public void onComplete(File file) {
		M3u8Downloader owner = ownerRef.get();
		// Without a buffer or a live downloader, nothing is parsed.
		if (buffer == null || owner == null) {
			return;
		}
		M3u8Parser parser = new M3u8Parser();
		try {
			byte[] strs = buffer;
			ArrayList<String> lines = M3u8Parser.parse(strs);
			if (owner.parseCallback != null) {
				owner.parseCallback.parseList(lines);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReading(byte[] data) {
		if (buffer == null) {
			return;
		}
		// Each chunk is appended at position; anything beyond the buffer's capacity is ignored.
		for (int i = 0; i < data.length; i++) {
			if (position >= buffer.length) {
				break;
			}
			buffer[position] = data[i];
			position++;
		}
	}

	@Override
	public void onProgress(long total, long current, int progress) {

	}

	@Override
	public void onRead(InputStream in) {
	}

}

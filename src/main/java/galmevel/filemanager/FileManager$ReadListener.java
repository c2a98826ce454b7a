package galmevel.filemanager;

import java.io.File;
import java.io.InputStream;

/**
 * onRead and onReading run on the worker thread; the other callbacks come through the main
 * handler.
 */
public interface FileManager$ReadListener {
	public void onProgress(long fileSize, long count, int per);

	public void onComplete(File file);

	public void onError(FileManager$ReadError error, Exception exception);

	public void onReading(byte[] data);

	public void onRead(InputStream in);
}

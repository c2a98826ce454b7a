package galmevel.filemanager;

import java.io.File;

/**
 * onWriting and task errors run on the worker thread; onComplete runs on the main thread.
 */
public interface FileManager$WriteListener {
	public void onWriting(int lengthOfEveryUpdate);

	public void onComplete(File file);

	public void onError(FileManager$WriteError error, Exception exception);
}

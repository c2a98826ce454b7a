package galmevel.filemanager;

import java.io.File;

/**
 * Callbacks for deleteDirectory; onComplete runs on the main thread.
 */
public interface FileManager$DeleteListener {
	public void onDeleting(File file);
	public void onComplete(String path, boolean deleted);
	public void onError(FileManager$DeleteError error, Exception e);
}

/*
 * Receives the DFile list read by queryAllFilesAsync on its background thread.
 */
package galmevel.filemanager;

import java.util.List;

public interface FileResultCallback {

	public abstract void onResult(List<DFile> files);
}

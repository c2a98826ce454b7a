package galmevel.filemanager;

import java.io.File;

/**
 * One write request: the bytes, the target file and the record to store.
 */
class FileManager$Writer {
	public byte[] b;
	public File fileName;
	public DFile dFile;
	final FileManager manager;

	FileManager$Writer(FileManager manager) {
		this.manager = manager;
	}
}

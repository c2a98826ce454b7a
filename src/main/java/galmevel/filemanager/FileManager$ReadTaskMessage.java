package galmevel.filemanager;

/**
 * Payload of read-task handler messages; which fields are set depends on msg.what.
 */
class FileManager$ReadTaskMessage {
	public long fileSize;
	public long count;
	public byte[] b;
	public int per;
	public FileManager$ReadError error;
	public Exception exception;
	final FileManager manager;

	FileManager$ReadTaskMessage(FileManager manager) {
		this.manager = manager;
	}
}

package galmevel.filemanager;

/**
 * Failure kinds passed to FileManager$ReadListener.onError.
 */
public enum FileManager$ReadError {
	FILE_NAME_ERROR, FILE_NOT_FOUND, IO_EXCEPTION
}

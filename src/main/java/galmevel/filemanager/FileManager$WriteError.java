package galmevel.filemanager;

/**
 * Failure kinds passed to FileManager$WriteListener.onError.
 */
public enum FileManager$WriteError {
	URL_NULL, INPUTSTREAM_ERROR, BYTE_NULL, FILE_NAME_ERROR, FILE_EXIST, FILE_NOT_FOUND, IO_EXCEPTION
}

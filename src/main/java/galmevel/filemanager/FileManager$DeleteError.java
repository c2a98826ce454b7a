package galmevel.filemanager;

/**
 * Failure kinds passed to FileManager$DeleteListener.onError.
 */
public enum FileManager$DeleteError {
	DIR_ERROR, FILE_NAME_ERROR, FILE_NOT_FOUND
}

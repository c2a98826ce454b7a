package galmevel.filemanager;

import android.os.AsyncTask;

class FileManager$DeleteTask extends AsyncTask<String, Integer, Boolean> {
	final FileManager manager;
	String path = null;

	FileManager$DeleteTask(FileManager manager) {
		this.manager = manager;
	}

	/**
	 * Runs on a worker thread; deleteF may call the listener's onError from here.
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		path = params[0];
		return manager.deleteF(path);
	}

	/**
	 * The database record is removed only when the whole directory was deleted. The listener is
	 * cleared after one completion.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		if (result && FileManager.mContext != null) {
			FileInfoManager.getInstance(FileManager.mContext).deleteFileByPath(path);
		}
		if (manager.mDeleteListener != null) {
			manager.mDeleteListener.onComplete(path, result);
			manager.mDeleteListener = null;
		}
		super.onPostExecute(result);
	}
}

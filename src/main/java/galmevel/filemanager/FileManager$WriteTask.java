package galmevel.filemanager;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

class FileManager$WriteTask extends AsyncTask<FileManager$Writer, Integer, File> {
	final FileManager manager;

	FileManager$WriteTask(FileManager manager) {
		this.manager = manager;
	}

	@Override
	protected File doInBackground(FileManager$Writer... params) {
		// Runs on a worker thread; listener callbacks from here are not on the main thread.
		FileManager$Writer writer = params[0];
		byte[] data = writer.b;
		File file = writer.fileName;
		FileInfoManager info = null;
		if (FileManager.mContext != null) {
			info = FileInfoManager.getInstance(FileManager.mContext);
		}
		List<DFile> fs;
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			if (info != null) {
				// A record is inserted only when none exists for this URL. Rewriting the same URL
				// therefore keeps the first record and its due time.
				fs = manager.contains(writer.dFile.getFileUrl());
				if (fs == null || fs.size() <= 0) {
					info.insertFile(writer.dFile);
				}
			}
			out.flush();
			if (manager.mWriteListener != null)
				manager.mWriteListener.onWriting(data.length);
		} catch (FileNotFoundException e) {
			if (manager.mWriteListener != null)
				manager.mWriteListener.onError(FileManager$WriteError.FILE_NOT_FOUND, e);
			e.printStackTrace();
		} catch (IOException e) {
			if (manager.mWriteListener != null)
				manager.mWriteListener.onError(FileManager$WriteError.IO_EXCEPTION, e);
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					if (manager.mWriteListener != null)
						manager.mWriteListener.onError(FileManager$WriteError.IO_EXCEPTION, e);
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(File result) {
		if (manager.mWriteListener != null) {
			manager.mWriteListener.onComplete(result);
			manager.mWriteListener = null;
		}
		super.onPostExecute(result);
	}

}

package galmevel.filemanager;

import android.os.AsyncTask;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class FileManager$ReadTask extends AsyncTask<File, Integer, File> {
	final FileManager manager;
	File file = null;
	long count = 0;
	byte[] buffer = null;

	FileManager$ReadTask(FileManager manager) {
		this.manager = manager;
	}

	@Override
	protected File doInBackground(File... params) {
		file = params[0];
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The listener gets the same stream the loop reads next; reading it there takes bytes
			// away from the loop.
			if (manager.mReadListener != null)
				manager.mReadListener.onRead(in);
			buffer = new byte[1024];
			int temp = 0;
			int percent = 0;
			long fileSize = file.length();
			while ((temp = in.read(buffer)) != -1) {
				// Called on the worker thread with the reused buffer. Only the first temp bytes
				// belong to this chunk, and the next read overwrites the array.
				if (manager.mReadListener != null)
					manager.mReadListener.onReading(buffer);
				count += temp;
				// Integer percent: 512 of 2048 bytes gives 25. A message goes out only when it
				// rises, so there are at most 100 progress messages.
				int per = (int) ((count / (fileSize * 1.0)) * 100);
				if (per > percent) {
					percent = per;
					manager.sendMsgForPer(file, count, per);
				}
			}
		} catch (FileNotFoundException e) {
			manager.sendMsgForError(e, FileManager$ReadError.FILE_NOT_FOUND);
			e.printStackTrace();
		} catch (IOException e) {
			manager.sendMsgForError(e, FileManager$ReadError.IO_EXCEPTION);
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				manager.sendMsgForError(e, FileManager$ReadError.IO_EXCEPTION);
				e.printStackTrace();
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
		// Completion is sent even after an error was reported.
		Message msg = Message.obtain();
		// read complete
		msg.what = 274;
		msg.obj = result;
		manager.mainHandler.sendMessage(msg);
		super.onPostExecute(result);
	}
}

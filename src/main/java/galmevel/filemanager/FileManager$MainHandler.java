package galmevel.filemanager;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Delivers read-task messages to the read listener on this handler's thread. The case values equal
 * the READ_TASK_* constants in FileManager.
 */
class FileManager$MainHandler extends Handler {

	private final WeakReference<FileManager> mFileManager;

	private FileManager mFm;

	public FileManager$MainHandler(FileManager fm) {
		super();
		this.mFileManager = new WeakReference<FileManager>(fm);
		mFm = mFileManager.get();
	}

	@Override
	public void handleMessage(Message msg) {
		if (mFileManager.get() != null) {
			switch (msg.what) {
			case 272: // reading
				FileManager$ReadTaskMessage taskMsg = (FileManager$ReadTaskMessage) msg.obj;
				if (mFm.mReadListener != null)
					mFm.mReadListener.onReading(taskMsg.b);
				break;
			case 273: // progress
				FileManager$ReadTaskMessage readTaskMsg = (FileManager$ReadTaskMessage) msg.obj;
				if (mFm.mReadListener != null)
					mFm.mReadListener.onProgress(readTaskMsg.fileSize,
							readTaskMsg.count, readTaskMsg.per);
				break;
			// Clears the listener after completion, so a later read needs a new one set.
			case 274: // complete
				if (mFm.mReadListener != null) {
					mFm.mReadListener.onComplete((File) msg.obj);
					mFm.mReadListener = null;
				}
				break;
			case 288: // error
				FileManager$ReadTaskMessage errortaskMsg = (FileManager$ReadTaskMessage) msg.obj;
				if (mFm.mReadListener != null)
					mFm.mReadListener.onError(errortaskMsg.error,
							errortaskMsg.exception);
				break;
			default:
				break;
			}
		}
	}

}

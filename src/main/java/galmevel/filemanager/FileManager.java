/*
 * Writes, reads and deletes files under a base folder on external storage, running each operation
 * in an AsyncTask and reporting to one stored listener per kind of operation. Each write is
 * recorded as a DFile row in FileInfoManager with an optional expiry time, and a thread started by
 * the constructor deletes files whose expiry has passed. Reads stream the file in 1024-byte chunks
 * and route progress, errors and completion through MainHandler, so those callbacks run on the
 * thread that built the manager. Each listener is cleared when its task completes, so a later
 * operation reports to nobody unless a listener is set again.
 */
package galmevel.filemanager;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class FileManager {
	private static final String TAG = FileManager.class.getSimpleName();

	/**
	 * Created lazily by getFileManager; later calls ignore their context argument.
	 */
	private static FileManager mFileManager;

	/**
	 * Base folder path with a trailing separator. It is assigned only when external storage is
	 * mounted at construction, and setDirectory may append to it once.
	 */
	private StringBuilder mDefaultPath;

	private FileManager(Context context) {
		mContext = context;
		mDue = -1;
		// autoDelFile's thread reads the static mContext, which is assigned above before this
		// call.
		autoDelFile();
		if (hasSdcard()) {
			mDefaultPath = new StringBuilder(Environment
					.getExternalStorageDirectory().getAbsolutePath())
					.append(File.separator);
			createFolder(mDefaultPath.toString());
		} else {
			Log.v(TAG, "SDCard doesn't exist or does not have read permission");
		}
	}

	/**
	 * mainHandler is built during construction with Handler's no-argument constructor, so the
	 * first call must come from a thread that has a Looper, such as the main thread.
	 */
	public synchronized static FileManager getFileManager(Context context) {
		if (mFileManager == null) {
			synchronized (FileManager.class) {
				if (mFileManager == null) {
					mFileManager = new FileManager(context);
				}
			}
		}
		return mFileManager;
	}

	/**
	 * 写文件
	 * 
	 * @param data
	 *            要写的数据
	 * @param url
	 *            数据来源
	 */
	public synchronized void write(byte[] data, String url) {
		// An empty or null URL is reported as URL_NULL and nothing is written; the listener is not
		// cleared on this path.
		if (url == null || url.equals("")) {
			if (mWriteListener != null)
				mWriteListener.onError(WriteError.URL_NULL,
						new IllegalArgumentException("url can't be null"));
			return;
		}
		String fName = getFileNameForURL(url);
		// The private overload resolves this name against getPath unless it starts with "/".
		write(data, fName, url);
	}

	private String getFileNameForURL(String url) {
		String[] ss = url.split("/");
		return ss[ss.length - 1];
	}

	/**
	 * 写文件
	 * 
	 * @param data
	 *            要写的数据
	 * @param fileName
	 *            要写入文件的名称
	 */

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public synchronized void write(final byte[] data, final File fileName,
			String url) {
		// Only a null array reaches the BYTE_NULL branch; an empty array is written as an empty
		// file.
		if (data != null && data.length >= 0) {
			if (!fileName.exists()) {
				try {
					// If createNewFile reports false, the method returns without writing or
					// notifying; after an IOException it reports IO_EXCEPTION and still queues the
					// write.
					if (!fileName.createNewFile())
						return;
				} catch (IOException e) {
					if (mWriteListener != null) {
						mWriteListener.onError(WriteError.IO_EXCEPTION,
								new IllegalArgumentException(
										"Failed to create file"));
					}
					e.printStackTrace();
				}
			}
			// The due time is fixed by calDueTime when the write is queued, not when it runs.
			DFile dFile = new DFile();
			dFile.setFileDueTime(calDueTime());
			dFile.setFileLength(data.length);
			dFile.setFileName(fileName.getName());
			dFile.setFilePath(fileName.getAbsolutePath());
			dFile.setFileUrl(url);
			Writer writer = new Writer(this);
			writer.b = data;
			writer.fileName = fileName;
			writer.dFile = dFile;
			// SERIAL_EXECUTOR runs queued tasks one at a time in submission order, and reads use
			// it too, so a read queued after a write of the same file starts only after that write
			// finishes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new WriteTask(this).executeOnExecutor(
						AsyncTask.SERIAL_EXECUTOR,
						new Writer[] { writer });
			} else {
				new WriteTask(this).execute(new Writer[] { writer });
			}
		} else {
			if (mWriteListener != null) {
				mWriteListener.onError(WriteError.BYTE_NULL,
						new IllegalArgumentException(
								"Write the byte array can't be null"));
			}
		}
	}

	private synchronized void write(byte[] data, String name, String url) {
		if (data != null && data.length >= 0) {
			if (name != null && !name.equals("")) {
				File file;
				// A leading slash marks an absolute path; anything else, including "a/b.png", is
				// placed under the base folder.
				if (name.startsWith("/")) {
					file = new File(name);
				} else {
					file = new File(getPath(), name);
				}
				write(data, file, url);
			} else {
				if (mWriteListener != null) {
					mWriteListener
							.onError(
									WriteError.FILE_NAME_ERROR,
									new IllegalArgumentException(
											"File name cannot be empty"));
				}
			}
		} else {
			if (mWriteListener != null) {
				mWriteListener.onError(WriteError.BYTE_NULL,
						new IllegalArgumentException("byte cannot be empty"));
			}
		}

	}

	/**
	 * 写文件
	 * 
	 * @param data
	 *            要写的数据
	 * @param path
	 *            文件路径（创建文件的路径）
	 * @param name
	 *            文件名称
	 */
	public synchronized void write(byte[] data, String path, String name,
			String url) {
		if (path == null || path.equals("")) {
			if (mWriteListener != null) {
				mWriteListener.onError(WriteError.FILE_NAME_ERROR,
						new IllegalArgumentException("Path cannot be empty"));
			}
		} else {
			if (name == null || name.equals("")) {
				if (mWriteListener != null) {
					mWriteListener.onError(WriteError.FILE_NAME_ERROR,
							new IllegalArgumentException(
									"File name cannot be empty"));
				}
			} else {
				// When the folder cannot be created, nothing is written and no listener is told. A
				// name with folders in it gets them made too.
				File file = new File(path, name);
				if (createFolder(file.getParent())) {
					write(data, file, url);
				}
			}
		}
	}

	/**
	 * The name doubles as the URL stored in the DFile row, so WriteTask's duplicate check compares
	 * names for writes made through this overload.
	 */
	public synchronized void write(byte[] data, String path, String name,
			WriteListener listener) {
		setWriteListener(listener);
		write(data, path, name, name);
	}

	/**
	 * 读文件
	 * 
	 * @param file
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void read(final File file) {
		if (file.exists()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ReadTask(this).executeOnExecutor(
						AsyncTask.SERIAL_EXECUTOR, file);
			} else {
				new ReadTask(this).execute(file);
			}
		} else {
			// A missing file is reported at once on the caller's thread, unlike task errors, which
			// go through mainHandler.
			if (mReadListener != null) {
				mReadListener.onError(ReadError.FILE_NOT_FOUND,
						new IllegalAccessException("File not found exception."));
			}
		}
	}

	public void read(String path) {
		if (path == null || path.equals("")) {
			if (mReadListener != null)
				mReadListener.onError(ReadError.FILE_NAME_ERROR,
						new IllegalArgumentException("File is null."));
			return;
		}
		File file;
		// Relative paths are resolved against the base folder, as in write.
		if (path.startsWith("/")) {
			file = new File(path);
		} else {
			file = new File(getPath(), path);
		}
		read(file);
	}

	public void read(File file, ReadListener listener) {
		setReadListener(listener);
		read(file);
	}

	/**
	 * 删除文件夹以及目录下的文件
	 * 
	 * @param filePath
	 *            被删除目录的文件路径
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void deleteDirectory(final String filePath) {
		if (filePath == null || filePath.equals("")) {
			if (mDeleteListener != null) {
				mDeleteListener.onError(DeleteError.DIR_ERROR,
						new IllegalArgumentException("path can't be empty"));
			}
		} else {
			// Deletions use THREAD_POOL_EXECUTOR, so they may run alongside each other and
			// alongside queued reads and writes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new DeleteTask(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { filePath });
			} else {
				new DeleteTask(this).execute(new String[] { filePath });
			}
		}
	}

	/**
	 * deleteFile(String) works synchronously and never calls the listener; it stays stored until a
	 * DeleteTask finishes and clears it.
	 */
	public void deleteFile(String path, DeleteListener listener) {
		setDeleteListener(listener);
		deleteFile(path);
	}

	/**
	 * 删除文件夹以及目录下的文件
	 * 
	 * @param filePath
	 *            被删除目录的文件路径
	 * @return 目录删除成功返回true，否则返回false
	 */
	final boolean deleteF(String filePath) {
		boolean flag = false;
		// 如果filePath不以文件分隔符结尾，自动添加文件分隔符
		if (!filePath.endsWith(File.separator)) {
			// File drops the trailing separator again, so the directory check below still sees the
			// folder.
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		// A missing path or a plain file fails here with FILE_NOT_FOUND. When called from
		// DeleteTask or autoDelFile, this listener call runs on a worker thread.
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			if (mDeleteListener != null) {
				mDeleteListener.onError(DeleteError.FILE_NOT_FOUND,
						new FileNotFoundException("File not found"));
			}
			return flag;
		}
		Boolean isDelete = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// Recursion goes depth first. The first child that cannot be removed stops the loop, and
		// the folder itself is then kept.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// 删除子文件
				isDelete = deleteFile(files[i].getAbsolutePath());
				if (!isDelete) {
					break;
				}
			} else {
				// 删除子目录
				isDelete = deleteF(files[i].getAbsolutePath());
				if (!isDelete)
					break;
			}
		}
		// Because || short-circuits, dirFile.delete runs only when every child succeeded.
		if (!isDelete || !dirFile.delete()) {
			return flag;
		}
		flag = true;
		return flag;
	}

	/**
	 * 删除单个文件
	 * 
	 * @param filePath
	 *            被删除文件的文件路径
	 * @return 文件删除成功返回true，否则返回false
	 */
	public boolean deleteFile(String filePath) {
		// Returns false for a missing path or a directory; for an existing regular file it returns
		// true after delete is called.
		boolean flag = false;
		File file = new File(filePath);
		// 删除文件
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * 创建文件夹
	 */
	public boolean createFolder(String path) {
		boolean flag = false;
		if (hasSdcard()) {
			File file;
			// Paths under the external storage root are used as given. Any other path is appended
			// to the base folder, e.g. "img" gives getPath() + "img", and "/img" gives a double
			// separator that File collapses.
			if (path
					.startsWith(Environment.getExternalStorageDirectory()
							.getAbsolutePath())) {
				file = new File(path);
			} else {
				file = new File(getPath() + path);
			}
			// An existing folder counts as success without calling mkdirs.
			if (file.exists()) {
				return true;
			}
			if (file.mkdirs()) {
				Log.i(TAG, "Create a file successfully, "
						+ "the path to the file:" + mDefaultPath.toString());
				flag = true;
			} else {
				Log.e(TAG, "Failed to create file : ");
			}
		} else {
			Log.e(TAG, "SDCard doesn't exist or does not have read permission");
		}
		return flag;
	}

	/**
	 * Set by the first setDirectory call, which blocks any later change to the base folder.
	 */
	private boolean mIsSettingPath;

	/**
	 * Appends name as a subfolder, e.g. base "R/" with "cache" becomes "R//cache/", which File
	 * treats as "R/cache". The flag is set before the folder is created, so a failed first call
	 * returns null yet still blocks later calls and leaves the appended path in place. Later calls
	 * return the current base path.
	 */
	public String setDirectory(String name) {
		String dPath = null;
		if (mIsSettingPath) {
			return mDefaultPath.toString();
		}
		mIsSettingPath = true;
		mDefaultPath.append(File.separator).append(name).append(File.separator);
		if (createFolder(mDefaultPath.toString())) {
			dPath = mDefaultPath.toString();
		} else {
			Log.e(TAG, "Failed to create directory");
		}
		return dPath;
	}

	/**
	 * 获取路径（该路径当前可用）
	 * 
	 * @return 当前路径
	 */
	public String getPath() {
		return mDefaultPath.toString();
	}

	/** 到期时间 */
	private long mDue;

	private boolean mIsSettingDue;

	/**
	 * Takes a lifetime in milliseconds, e.g. setDue(TIME_DAY) makes each later write expire
	 * 86,400,000 ms after it is queued. Only the first call takes effect.
	 */
	public void setDue(long time) {
		if (!mIsSettingDue) {
			mDue = time;
			mIsSettingDue = true;
		}
	}

	/** 获取到期时间 */
	public long getFileDueTime() {
		return mDue;
	}

	/**
	 * A zero or negative mDue yields -1, the value autoDelFile treats as never expiring.
	 */
	private long calDueTime() {
		if (getFileDueTime() <= 0) {
			return -1;
		} else {
			return System.currentTimeMillis() + getFileDueTime();
		}
	}

	/**
	 * InputStream转换为BypeArray
	 */
	public static byte[] toByteArray(InputStream input) throws IOException {
		// Copies the whole stream through a 1024-byte buffer until read returns -1; the stream is
		// not closed here.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
		}
		return output.toByteArray();
	}

	/**
	 * Only MEDIA_MOUNTED counts, so a read-only mount returns false.
	 */
	public static boolean hasSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Millisecond spans for setDue. The products are computed in int, and TIME_DAY, 86,400,000,
	 * fits in that range.
	 */
	public static final long TIME_DAY = 24 * 60 * 60 * 1000;
	public static final long TIME_HOUR = 60 * 60 * 1000;
	public static final long TIME_MINUTES = 60 * 1000;
	public static final long TIME_SENCOND = 1000;

	/**
	 * Static so the nested tasks can reach it without holding an instance; it is assigned only by
	 * the constructor.
	 */
	static Context mContext;

	/**
	 * Runs the query on a new thread and handles the rows in FileResultCallback. A path that is a
	 * regular file goes to deleteFile and anything else goes to deleteF, which reports
	 * FILE_NOT_FOUND to the delete listener if the path is gone.
	 */
	public void autoDelFile() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (mContext != null) {
					FileInfoManager.getInstance(mContext).queryAllFilesAsync(
							new FileResultCallback() {

								@Override
								public void onResult(List<DFile> files) {
									if (files != null) {
										for (final DFile f : files) {
											// A due time of -1 never expires; other rows are
											// deleted once their due time is at or before now.
											if (f.getFileDueTime() != -1
													&& f.getFileDueTime() <= System
															.currentTimeMillis()) {
												if (new File(f.getFilePath()).isFile()) {
													deleteFile(f.getFilePath());
												} else {
													deleteF(f.getFilePath());
												}
											}
										}
									}
								}
							});
				}

			}

		}).start();
	}

	/**
	 * Returns null rather than an empty list when no row matches or no context is set.
	 */
	public List<DFile> contains(String url) {
		FileInfoManager info = null;
		if (mContext != null) {
			info = FileInfoManager.getInstance(mContext);
		}
		List<DFile> fs = null;
		if (info != null) {
			fs = info.queryFilesByUrl(url);
		}

		if (fs != null && fs.size() > 0) {
			return fs;
		} else {
			return null;
		}
	}

	/**
	 * An empty path throws, but a missing file does not: the IllegalArgumentException from
	 * getFileLength(File) is caught here, and 0 is returned.
	 */
	public long getFileLength(String path) {
		if (path == null || path.equals("")) {
			throw new IllegalArgumentException("path is null or \"\"");
		}
		File file = new File(path);
		long fLength = 0;
		try {
			fLength = getFileLength(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fLength;
	}

	/**
	 * Formatting of the byte count is left entirely to FileSizeUtil.
	 */
	public String getFileLength(long size) {
		return FileSizeUtil.getInstance().formatFileSize(size);
	}

	/**
	 * Directories are sized with getFilesSize and regular files with getFileSize; anything else
	 * gives 0.
	 */
	public long getFileLength(File file) {
		long fLength = 0;
		if (!file.exists()) {
			throw new IllegalArgumentException("File does not exist");
		}
		if (file.isDirectory()) {
			fLength = FileSizeUtil.getInstance().getFilesSize(file);
		} else if (file.isFile()) {
			fLength = FileSizeUtil.getInstance().getFileSize(file);
		}
		return fLength;
	}

	public void releaseAll() {
		if (mContext != null) {
			FileInfoManager.getInstance(mContext).close2();
		}
	}

	/* 以下代码与异步相关 */
	private static final int READ_TASK_READING = 0x110;
	/**
	 * These codes equal the literals 272, 273, 274 and 288 that MainHandler switches
	 * on.
	 */
	private static final int READ_TASK_PROGRESS = 0x111;
	private static final int READ_TASK_COMPELTE = 0x112;
	private static final int READ_TASK_ERROR = 0x120;

	/**
	 * Progress is wrapped in a ReadTaskMessage and posted to mainHandler, so onProgress runs on
	 * the handler's thread, not on the ReadTask worker.
	 */
	final void sendMsgForPer(File file, long count, int per) {
		ReadTaskMessage msgBean = new ReadTaskMessage(this);
		msgBean.fileSize = file.length();
		msgBean.count = count;
		msgBean.per = per;
		Message msg = Message.obtain();
		msg.what = READ_TASK_PROGRESS;
		msg.obj = msgBean;
		mainHandler.sendMessage(msg);
	}

	/**
	 * Errors take the same route as progress, so ReadListener.onError also runs on the handler's
	 * thread.
	 */
	final void sendMsgForError(Exception e, ReadError error) {
		ReadTaskMessage msgBean = new ReadTaskMessage(this);
		msgBean.error = error;
		msgBean.exception = e;
		Message message = Message.obtain();
		message.what = READ_TASK_ERROR;
		message.obj = msgBean;
		mainHandler.sendMessage(message);
	}

	/**
	 * All operations share one listener per kind, so setting a new listener while a task runs
	 * redirects that task's remaining callbacks.
	 */
	WriteListener mWriteListener;
	ReadListener mReadListener;
	DeleteListener mDeleteListener;

	public void setWriteListener(WriteListener writeListener) {
		mWriteListener = writeListener;
	}

	public void setReadListener(ReadListener readListener) {
		mReadListener = readListener;
	}

	public void setDeleteListener(DeleteListener deleteListener) {
		mDeleteListener = deleteListener;
	}

	/**
	 * Bound to the Looper of the thread that first calls getFileManager; every message posted here
	 * is handled on that thread.
	 */
	Handler mainHandler = new MainHandler(this);

	private static final boolean DEBUG = false;

	/**
	 * onWriting is called once with the whole data length, and onError from WriteTask, both on the
	 * worker thread. onComplete runs on the main thread in onPostExecute, even after an error.
	 */
	public interface WriteListener {
		public void onWriting(int lengthOfEveryUpdate);

		public void onComplete(File file);

		public void onError(WriteError error, Exception exception);
	}

	/**
	 * Failure kinds passed to WriteListener.onError.
	 */
	public enum WriteError {
		URL_NULL, INPUTSTREAM_ERROR, BYTE_NULL, FILE_NAME_ERROR, FILE_EXIST, FILE_NOT_FOUND, IO_EXCEPTION
	}

	/**
	 * onRead and onReading are called on the ReadTask worker; onProgress, onError and onComplete
	 * arrive through mainHandler.
	 */
	public interface ReadListener {
		public void onProgress(long fileSize, long count, int per);

		public void onComplete(File file);

		public void onError(ReadError error, Exception exception);

		public void onReading(byte[] data);

		public void onRead(InputStream in);
	}

	/**
	 * Failure kinds passed to ReadListener.onError.
	 */
	public enum ReadError {
		FILE_NAME_ERROR, FILE_NOT_FOUND, IO_EXCEPTION
	}

	/**
	 * onComplete gets the path as passed to deleteDirectory together with deleteF's result.
	 */
	public interface DeleteListener {
		public void onDeleting(File file);
		public void onComplete(String path, boolean deleted);
		public void onError(DeleteError error, Exception e);
	}

	/**
	 * Failure kinds passed to DeleteListener.onError.
	 */
	public enum DeleteError {
		DIR_ERROR, FILE_NAME_ERROR, FILE_NOT_FOUND
	}

	/**
	 * Bundles one write's data, target file and DFile record for WriteTask.
	 */
	static class Writer {
		public byte[] b;
		public File fileName;
		public DFile dFile;
		final FileManager manager;

		Writer(FileManager manager) {
			this.manager = manager;
		}
	}

	static class WriteTask extends AsyncTask<Writer, Integer, File> {
		final FileManager manager;

		WriteTask(FileManager manager) {
			this.manager = manager;
		}

		@Override
		protected File doInBackground(Writer... params) {
			Writer writer = params[0];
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
				// The row is inserted only after out.write succeeds and only if contains finds no
				// row for this URL, so rewriting a URL keeps the first row and its first due time.
				if (info != null) {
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
					manager.mWriteListener.onError(WriteError.FILE_NOT_FOUND, e);
				e.printStackTrace();
			} catch (IOException e) {
				if (manager.mWriteListener != null)
					manager.mWriteListener.onError(WriteError.IO_EXCEPTION, e);
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						if (manager.mWriteListener != null)
							manager.mWriteListener.onError(WriteError.IO_EXCEPTION, e);
						e.printStackTrace();
					}
				}
			}
			// The file is returned even after a failure, so onPostExecute still reports
			// onComplete.
			return file;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(File result) {
			// The listener is cleared after onComplete returns, so a listener set inside
			// onComplete is dropped as well.
			if (manager.mWriteListener != null) {
				manager.mWriteListener.onComplete(result);
				manager.mWriteListener = null;
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * A new instance is made for each read, so count starts at zero every time.
	 */
	static class ReadTask extends AsyncTask<File, Integer, File> {
		final FileManager manager;
		File file = null;
		long count = 0;
		byte[] buffer = null;

		ReadTask(FileManager manager) {
			this.manager = manager;
		}

		@Override
		protected File doInBackground(File... params) {
			file = params[0];
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				// The listener receives the same open stream the loop reads from, before any chunk
				// is read; bytes it consumes are not seen by the loop.
				if (manager.mReadListener != null)
					manager.mReadListener.onRead(in);
				buffer = new byte[1024];
				int temp = 0;
				int percent = 0;
				long fileSize = file.length();
				while ((temp = in.read(buffer)) != -1) {
					// Called on the worker thread with a copy of only the temp bytes of this chunk.
					if (manager.mReadListener != null)
						manager.mReadListener.onReading(Arrays.copyOf(buffer, temp));
					count += temp;
					// The percentage is truncated, e.g. 1024 of 4096 bytes gives 25. A message is
					// posted only when the value rises, so at most one goes out per percentage
					// point.
					int per = (int) ((count / (fileSize * 1.0)) * 100);
					if (per > percent) {
						percent = per;
						manager.sendMsgForPer(file, count, per);
					}
				}
			} catch (FileNotFoundException e) {
				manager.sendMsgForError(e, ReadError.FILE_NOT_FOUND);
				e.printStackTrace();
			} catch (IOException e) {
				manager.sendMsgForError(e, ReadError.IO_EXCEPTION);
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					manager.sendMsgForError(e, ReadError.IO_EXCEPTION);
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
			// Any error message was posted earlier from doInBackground, and the handler keeps
			// queue order, so onError arrives before onComplete.
			Message msg = Message.obtain();
			// read complete
			msg.what = 274;
			msg.obj = result;
			manager.mainHandler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * Holds either progress fields or error fields, depending on the message code it travels with.
	 */
	static class ReadTaskMessage {
		public long fileSize;
		public long count;
		public byte[] b;
		public int per;
		public ReadError error;
		public Exception exception;
		final FileManager manager;

		ReadTaskMessage(FileManager manager) {
			this.manager = manager;
		}
	}

	static class DeleteTask extends AsyncTask<String, Integer, Boolean> {
		final FileManager manager;
		String path = null;

		DeleteTask(FileManager manager) {
			this.manager = manager;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			path = params[0];
			return manager.deleteF(path);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Rows are removed only when the whole tree was deleted. They are matched by the path
			// as passed to deleteDirectory, without the separator deleteF appends.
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

	/**
	 * Dispatches on the numeric codes. The weak reference is checked before each message, and the
	 * listener calls go through mFm, captured at construction.
	 */
	static class MainHandler extends Handler {

		private final WeakReference<FileManager> mFileManager;

		private FileManager mFm;

		public MainHandler(FileManager fm) {
			super();
			this.mFileManager = new WeakReference<FileManager>(fm);
			mFm = mFileManager.get();
		}

		@Override
		public void handleMessage(Message msg) {
			if (mFileManager.get() != null) {
				switch (msg.what) {
				case 272: // reading
					ReadTaskMessage taskMsg = (ReadTaskMessage) msg.obj;
					if (mFm.mReadListener != null)
						mFm.mReadListener.onReading(taskMsg.b);
					break;
				case 273: // progress
					ReadTaskMessage readTaskMsg = (ReadTaskMessage) msg.obj;
					if (mFm.mReadListener != null)
						mFm.mReadListener.onProgress(readTaskMsg.fileSize,
								readTaskMsg.count, readTaskMsg.per);
					break;
				case 274: // complete
					if (mFm.mReadListener != null) {
						mFm.mReadListener.onComplete((File) msg.obj);
						// Clearing after onComplete means a read listener set inside onComplete is
						// dropped too.
						mFm.mReadListener = null;
					}
					break;
				case 288: // error
					ReadTaskMessage errortaskMsg = (ReadTaskMessage) msg.obj;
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

}

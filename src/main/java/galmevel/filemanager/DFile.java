/*
 * Plain data holder for one stored file: its name, expiry time, URL, storage path and length.
 * FileInfoManager fills one per Files_Infos row and writes each field to its own column on insert,
 * so a field added here needs a matching column and copy step there.
 */
package galmevel.filemanager;

public class DFile {

	
	private String 					fileName;		// (存储)文件名
	private long 					fileDueTime;		// 文件失效时间
	private String 					fileUrl;			// 文件Url
	private String					filePath;		// 存储路径
	private long 					fileLength;		// 文件长度
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public long getFileDueTime() {
		return fileDueTime;
	}
	public void setFileDueTime(long fileDueTime) {
		this.fileDueTime = fileDueTime;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}			
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public long getFileLength() {
		return fileLength;
	}
	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}
}

/*
 * Tracks one download of a channel or a series: its speed, percent progress, total size, a state
 * string taken from the constants, and the local path used for playback. Equality and hashing use
 * only the id of the wrapped item, so two entities with the same id count as one in sets and maps,
 * whatever their progress or state.
 */
package galmevel.entity;

import galmevel.base.NewChannel;
import galmevel.base.Series;

public class DownloaderEntity extends AbsGalmevelEntity {

    /**
     * States are plain strings and are compared by value. currentState starts null, not Idle,
     * until it is set.
     */
    public static final String DOWNLOAD_STATE_IDLE = "Idle";
    public static final String DOWNLOAD_STATE_DOWNLOADING = "Downloading";
    public static final String DOWNLOAD_STATE_COMPLETE = "Complete";
    public static final String DOWNLOAD_STATE_PAUSE = "Pause";
    public static final String DOWNLOAD_STATE_ERROR = "Error";
    /**
     * 下载速度
     */
    private long downloadSpeed;

    /**
     * 下载当前进度百分比 
     * 0-100
     */
    private int downloadingPositon;

    /**
     * 下载文件总大小
     */
    private long fileLength;
    
    /**
     * 当前状态
     * 参照上面的常量
     */
    private String currentState;

    /**
     * 播放用的绝对路径
     */
    private String absolutePlayPath;

    /**
     * Stores the item through the inherited setter with no type check, so both a channel and a
     * series are accepted.
     */
    public DownloaderEntity(NewChannel item) {
        setResItem(item);
    }
    
    public DownloaderEntity(Series series) {
        setResItem(series);
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public int getDownloadingPositon() {
        return downloadingPositon;
    }

    public void setDownloadingPositon(int downloadingPositon) {
        this.downloadingPositon = downloadingPositon;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getAbsolutePlayPath() {
        return absolutePlayPath;
    }

    public void setAbsolutePlayPath(String absolutePlayPath) {
        this.absolutePlayPath = absolutePlayPath;
    }

    @Override
    public boolean equals(Object o) {
        // Entities with the same item id are equal regardless of speed, progress or state; e.g. a
        // downloading entry and a completed entry for id 7 match. The instanceof test also returns
        // false for null.
        boolean result = o != null && o instanceof DownloaderEntity && this.getResItem().getId() == ((DownloaderEntity)o).getResItem().getId();
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the id's decimal text, so equal ids give equal hashes, which keeps hashCode
        // consistent with equals.
        return String.valueOf(this.getResItem().getId()).hashCode();
    }
    
    
}

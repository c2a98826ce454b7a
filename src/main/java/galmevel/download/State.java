/*
 * Download states reported through DownloadManager.getState and StateListener.
 */
package galmevel.download;

public enum State {
	Idle, Downloading, Pause, Complete, Error
}

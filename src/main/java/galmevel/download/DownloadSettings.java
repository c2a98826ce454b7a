/*
 * Global download on/off flag; volatile so a write on one thread is seen by others.
 */
package galmevel.download;

public final class DownloadSettings {
	public static volatile boolean enabled = false;

}

/*
 * One method per renderer command. Each takes the target Device as an argument, so a caller can
 * address any discovered renderer. The getters return the renderer's own strings without parsing
 * them; only the volume getters return ints.
 */
package galmevel.dlna.renderer;

import org.cybergarage.upnp.Device;

/**
 * Commands to a DLNA media renderer. Times are "HH:MM:SS"; mute is "1" (muted) or "0". A command
 * that fails, or has no device, gives false, null or -1.
 */
public interface DlnaRenderer {

	boolean play(Device device, String url);

	boolean pause(Device device);

	boolean stop(Device device);

	/** Plays on from the given position. */
	boolean resume(Device device, String pos);

	boolean seek(Device device, String target);

	boolean setMute(Device device, String desiredMute);

	boolean setVolume(Device device, int desiredVolume);

	String getTransportState(Device device);

	String getPositionInfo(Device device);

	String getMediaDuration(Device device);

	String getMute(Device device);

	int getMinVolume(Device device);

	int getMaxVolume(Device device);

	int getCurrentVolume(Device device);
}

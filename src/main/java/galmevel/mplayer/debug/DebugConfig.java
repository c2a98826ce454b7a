/*
 * Three separate compile-time flags, all off; since each is a constant, turning one on takes a
 * rebuild.
 */
package galmevel.mplayer.debug;

/**
 * Log switches of the native player's Java side: MPlayer, MplayerDecoder and PlasmaView.
 */
public class DebugConfig {

	public static final boolean PLAYER_DEBUG = false;
	public static final boolean DECODER_DEBUG = false;
	public static final boolean VIEW_DEBUG = false;
}

/*
 * Holds one compile-time flag; while it stays false and final, any if on it compiles to nothing.
 */
package galmevel.mplayer.config;

/**
 * Log switch of the player's controller and audio service classes.
 */
public class DebugConfig {

	public static final boolean DEBUG = false;
}

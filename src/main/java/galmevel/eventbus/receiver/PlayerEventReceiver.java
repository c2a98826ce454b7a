/*
 * Singleton receiver for player events, delivered on the main thread because EventBus maps
 * onEventMainThread to it. init creates and registers the receiver once, and release unregisters
 * it and clears the singleton.
 */
package galmevel.eventbus.receiver;

import android.content.Context;

import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.eventbus.event.PlayerEvent;

public class PlayerEventReceiver extends AbstractEventReceiver {

	private static PlayerEventReceiver instance;
	private static final String tag = PlayerEventReceiver.class.getSimpleName();

	/**
	 * The constructor is public, so instances can also be made outside init; those are not
	 * registered until register() is called.
	 */
	public PlayerEventReceiver(Context context) {
		super(context);
	}

	public static PlayerEventReceiver init(Context context) {
		if (instance == null) {
			synchronized (PlayerEventReceiver.class) {
				if (instance == null) {
					instance = new PlayerEventReceiver(context);
					instance.register();
				}
			}
		}
		return instance;
	}

	public static void release() {
		if (instance != null) {
			instance.unregister();
			instance = null;
		}
	}

	public void onEventMainThread(PlayerEvent event) {
		if (event.getType() == EventType.REQUEST) {
			if (event.getEventHandleType().equals("open_player_ui")) {

			}
		} else if (event.getType() == EventType.RESPONSE) {

		} else if (event.getType() == EventType.INFO) {
			if (event.getEventHandleType().equals("player_start_info")) {

			} else if (event.getEventHandleType().equals("player_exit_info")) {

			} else if (event.getEventHandleType().equals("player_current_channel_info")) {

			}
		}
	}

}

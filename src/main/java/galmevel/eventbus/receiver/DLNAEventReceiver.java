/*
 * Singleton that drives DLNA playback through DlnaManager. Each request event's handle type
 * selects one manager call, with arguments such as device, resource item, pause or seek position,
 * mute flag or volume read from the event's DLNAEntity. getInstance registers the new instance on
 * the bus itself. release undoes that and clears the singleton, so the next getInstance builds and
 * registers a fresh receiver.
 */
package galmevel.eventbus.receiver;

import android.content.Context;

import galmevel.dlna.DlnaManager;
import galmevel.entity.DLNAEntity;
import galmevel.eventbus.event.DLNAEvent;
import galmevel.eventbus.event.GalmevelEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;

public class DLNAEventReceiver extends AbstractEventReceiver {

	private static DLNAEventReceiver instance;
	private static final String tag = DLNAEventReceiver.class.getSimpleName();
	private DlnaManager dlnaController;

	private DLNAEventReceiver(Context context) {
		super(context);
		dlnaController = DlnaManager.getInstance(context);
	}

	public static DLNAEventReceiver getInstance(Context context) {
		if (instance == null) {
			synchronized (DLNAEventReceiver.class) {
				if (instance == null) {
					instance = new DLNAEventReceiver(context);
					// Registration happens once, when the singleton is first built; later
					// getInstance calls do not register again.
					instance.register();
				}
			}
		}
		return instance;
	}

	/**
	 * Works on the static instance, which must still exist when this runs. It unregisters first,
	 * then drops the manager and the singleton.
	 */
	public void release() {
		instance.unregister();
		dlnaController = null;
		instance = null;
	}

	public void onEvent(DLNAEvent dlnaEvent) {
		// Runs on the posting thread; only request events lead to manager calls.
		if (dlnaEvent.getType() == EventType.REQUEST) {
			// The updated history string is computed but not kept, and none of the branches below
			// pass history on.
			GalmevelEvent.getUpdatedHistory(dlnaEvent, tag);
			if (dlnaEvent.getEventHandleType().equals("dlna_start_dlnaservice")) {
				dlnaController.startService();
			} else if (dlnaEvent.getEventHandleType().equals("dlna_stop_dlnaservice")) {
				dlnaController.stopService();
			} else if (dlnaEvent.getEventHandleType().equals("dlna_set_selected_device")) {
				DLNAEntity entity = dlnaEvent.getData();
				dlnaController.selectDevice(entity.getSelectedDevice());
			} else if (dlnaEvent.getEventHandleType().equals("dlna_get_devices")) {
				dlnaController.getDevices();
			} else if (dlnaEvent.getEventHandleType().equals("dlna_play")) {
				DLNAEntity entity = dlnaEvent.getData();
				dlnaController.play(entity.getResItem());
			} else if (dlnaEvent.getEventHandleType().equals("dlna_pause")) {
				dlnaController.pause();
			} else if (dlnaEvent.getEventHandleType().equals("dlna_stop")) {
				dlnaController.stop();
			} else if (dlnaEvent.getEventHandleType().equals("dlna_resume")) {
				DLNAEntity entity = dlnaEvent.getData();
				// Resume takes the stored pause position from the entity, and seek takes the
				// seeking position.
				dlnaController.resume(entity.getPausePosition());
			} else if (dlnaEvent.getEventHandleType().equals("dlna_seek_to")) {
				DLNAEntity entity = dlnaEvent.getData();
				dlnaController.seek(entity.getSeekingPosition());
			} else if (dlnaEvent.getEventHandleType().equals("dlna_set_mute")) {
				DLNAEntity entity = dlnaEvent.getData();
				dlnaController.setMute(entity.getIsMute());
			} else if (dlnaEvent.getEventHandleType().equals("dlna_set_voice")) {
				DLNAEntity entity = dlnaEvent.getData();
				dlnaController.setVoice(entity.getCurrentVoiceValue());
			} else if (dlnaEvent.getEventHandleType().equals("dlna_transportstate")) {
				// These queries take no arguments and this method returns nothing; any result
				// comes from DlnaManager itself.
				dlnaController.getTransportState();
			} else if (dlnaEvent.getEventHandleType().equals("dlna_get_min_voice")) {
				dlnaController.getMinVolume();
			} else if (dlnaEvent.getEventHandleType().equals("dlna_get_max_voice")) {
				dlnaController.getMaxVolume();
			} else if (dlnaEvent.getEventHandleType().equals("dlna_get_position_info")) {
				dlnaController.getPositionInfo();
			} else if (dlnaEvent.getEventHandleType().equals("dlna_get_media_duration")) {
				dlnaController.getMediaDuration();
			} else if (dlnaEvent.getEventHandleType().equals("dlna_get_mute")) {
				dlnaController.getMute();
			} else if (dlnaEvent.getEventHandleType().equals("dlna_get_current_voice")) {
				dlnaController.getCurrentVoice();
			}

		} else if (dlnaEvent.getType() == EventType.RESPONSE) {

		} else if (dlnaEvent.getType() == EventType.INFO) {

		}
	}
}

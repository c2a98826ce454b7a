/*
 * Carries out renderer commands by building cybergarage UPnP actions and posting them to the
 * device. action() finds a service and an action by name and fills in InstanceID, plus Channel for
 * RenderingControl actions. Each command adds its own arguments, and post() reports whether the
 * control call succeeded. Queries read one out-argument after a successful post. Volume bounds
 * come from the allowed range of the Volume state variable, so reading them makes no control call.
 * A missing device, service or action gives false, null or -1 at every step.
 */
package galmevel.dlna;

import galmevel.dlna.renderer.DlnaRenderer;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.AllowedValueRange;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.StateVariable;

/**
 * Drives a renderer through the UPnP AVTransport and RenderingControl services (instance 0, the
 * Master channel).
 */
public class DlnaRendererImpl implements DlnaRenderer {

	private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
	private static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

	/**
	 * The named action of the device's service with InstanceID 0 set, or null.
	 */
	private Action action(Device device, String serviceType, String name) {
		if (device == null) {
			return null;
		}
		// A missing service or action leaves the result null, which every caller checks or passes
		// on to post().
		Service service = device.getService(serviceType);
		Action action = service == null ? null : service.getAction(name);
		if (action != null) {
			action.setArgumentValue("InstanceID", "0");
			// Only RenderingControl actions get the Channel argument, and it is always set to
			// Master.
			if (RENDERING_CONTROL.equals(serviceType)) {
				action.setArgumentValue("Channel", "Master");
			}
		}
		return action;
	}

	private boolean post(Action action) {
		// A null action, from a missing device, service or action, counts as a failure and makes
		// no network call.
		return action != null && action.postControlAction();
	}

	/**
	 * Posts the action and gives the out-argument, or null when it failed.
	 */
	private String query(Action action, String argument) {
		// Reads the out-argument from the same action object after a successful post.
		return post(action) ? action.getArgumentValue(argument) : null;
	}

	@Override
	public boolean play(Device device, String url) {
		// Two steps: set the media URI, then start playback. If setting the URI fails, Play is
		// never sent.
		Action setUri = action(device, AV_TRANSPORT, "SetAVTransportURI");
		if (setUri == null) {
			return false;
		}
		setUri.setArgumentValue("CurrentURI", url);
		// Sends empty metadata, so the URI alone names the media.
		setUri.setArgumentValue("CurrentURIMetaData", "");
		return post(setUri) && play(device);
	}

	private boolean play(Device device) {
		Action play = action(device, AV_TRANSPORT, "Play");
		if (play != null) {
			// Speed 1 means normal-rate playback. A null action still goes to post(), which
			// returns false.
			play.setArgumentValue("Speed", "1");
		}
		return post(play);
	}

	@Override
	public boolean pause(Device device) {
		return post(action(device, AV_TRANSPORT, "Pause"));
	}

	@Override
	public boolean stop(Device device) {
		return post(action(device, AV_TRANSPORT, "Stop"));
	}

	@Override
	public boolean resume(Device device, String pos) {
		// Seeks first and then plays. A failed seek skips Play and returns false. For example,
		// resume(d, "00:01:30") seeks to 90 s into the track and then plays.
		return seek(device, pos) && play(device);
	}

	@Override
	public boolean seek(Device device, String target) {
		Action seek = action(device, AV_TRANSPORT, "Seek");
		if (seek == null) {
			return false;
		}
		// REL_TIME makes the target a time within the current track, in the HH:MM:SS form the
		// interface describes.
		seek.setArgumentValue("Unit", "REL_TIME");
		seek.setArgumentValue("Target", target);
		return post(seek);
	}

	@Override
	public boolean setMute(Device device, String desiredMute) {
		Action setMute = action(device, RENDERING_CONTROL, "SetMute");
		if (setMute == null) {
			return false;
		}
		setMute.setArgumentValue("DesiredMute", desiredMute);
		return post(setMute);
	}

	@Override
	public boolean setVolume(Device device, int desiredVolume) {
		Action setVolume = action(device, RENDERING_CONTROL, "SetVolume");
		if (setVolume == null) {
			return false;
		}
		setVolume.setArgumentValue("DesiredVolume", desiredVolume);
		return post(setVolume);
	}

	@Override
	public String getTransportState(Device device) {
		// Returns the renderer's own state string, or null when the call fails.
		return query(action(device, AV_TRANSPORT, "GetTransportInfo"), "CurrentTransportState");
	}

	@Override
	public String getPositionInfo(Device device) {
		// RelTime is the elapsed position within the current track.
		return query(action(device, AV_TRANSPORT, "GetPositionInfo"), "RelTime");
	}

	@Override
	public String getMediaDuration(Device device) {
		return query(action(device, AV_TRANSPORT, "GetMediaInfo"), "MediaDuration");
	}

	@Override
	public String getMute(Device device) {
		return query(action(device, RENDERING_CONTROL, "GetMute"), "CurrentMute");
	}

	@Override
	public int getMinVolume(Device device) {
		// -1 when the device, the service, the Volume variable or its range is missing, or when
		// the bound is not an integer.
		AllowedValueRange range = volumeRange(device);
		return range == null ? -1 : toInt(range.getMinimum());
	}

	@Override
	public int getMaxVolume(Device device) {
		AllowedValueRange range = volumeRange(device);
		return range == null ? -1 : toInt(range.getMaximum());
	}

	private AllowedValueRange volumeRange(Device device) {
		// Each link in the chain may be missing, and a missing link turns the rest into null.
		Service service = device == null ? null : device.getService(RENDERING_CONTROL);
		StateVariable volume = service == null ? null : service.getStateVariable("Volume");
		return volume == null ? null : volume.getAllowedValueRange();
	}

	@Override
	public int getCurrentVolume(Device device) {
		// A failed query returns null, and Integer.parseInt(null) throws NumberFormatException, so
		// toInt turns the failure into -1.
		return toInt(query(action(device, RENDERING_CONTROL, "GetVolume"), "CurrentVolume"));
	}

	/**
	 * -1 means "unknown" for every int query. For example, "100" gives 100, while "" or null give
	 * -1.
	 */
	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}

package org.cybergarage.upnp;

import org.cybergarage.upnp.control.ActionListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Stand-in for a UPnP AV media renderer on the LAN (a TV), part of the CyberLink stand-in: the one
 * device the stand-in ControlPoint finds. Its AVTransport and RenderingControl actions keep their
 * state (URI, transport state, position, volume, mute) and answer from it. Nothing is shown or
 * heard: the position advances with the clock while playing, and the media duration is read from
 * the HLS playlist at the URI when there is one (0 when it cannot be read or the stream is live).
 */
class StandInMediaRenderer implements ActionListener {

	static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
	static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

	private static final int MIN_VOLUME = 0;
	private static final int MAX_VOLUME = 100;

	private final Device device;

	private String uri;
	private String state = "NO_MEDIA_PRESENT";
	/** The position in ms when playback last started or the position was last set. */
	private long basePosition;
	/** The clock when PLAYING began, for the position that advances. */
	private long playingSince;
	/** The media duration in seconds, 0 while unknown. */
	private int duration;
	/** Counts the URIs set, so that a late duration read of an older URI is dropped. */
	private int uriGeneration;
	private int volume = 50;
	private boolean mute;

	StandInMediaRenderer() {
		device = new Device("urn:schemas-upnp-org:device:MediaRenderer:1", "DLNA 播放器");
		Service transport = new Service(AV_TRANSPORT, "SetAVTransportURI", "Play", "Pause", "Stop",
				"Seek", "GetTransportInfo", "GetPositionInfo", "GetMediaInfo");
		transport.setActionListener(this);
		Service rendering = new Service(RENDERING_CONTROL, "GetVolume", "SetVolume", "GetMute",
				"SetMute");
		rendering.addStateVariable(new StateVariable("Volume", new AllowedValueRange(
				Integer.toString(MIN_VOLUME), Integer.toString(MAX_VOLUME))));
		rendering.setActionListener(this);
		device.addService(transport);
		device.addService(rendering);
	}

	Device getDevice() {
		return device;
	}

	@Override
	public synchronized boolean actionControlReceived(Action action) {
		if (!"0".equals(action.getArgumentValue("InstanceID"))) {
			return false;
		}
		String name = action.getName();
		if ("SetAVTransportURI".equals(name)) {
			String newUri = action.getArgumentValue("CurrentURI");
			if (newUri == null || newUri.length() == 0) {
				return false;
			}
			uri = newUri;
			state = "STOPPED";
			basePosition = 0;
			duration = 0;
			readDuration(newUri, ++uriGeneration);
			return true;
		} else if ("Play".equals(name)) {
			if (uri == null) {
				return false;
			}
			if (!"PLAYING".equals(state)) {
				state = "PLAYING";
				playingSince = System.currentTimeMillis();
			}
			return true;
		} else if ("Pause".equals(name)) {
			basePosition = position();
			if (!"PLAYING".equals(state)) {
				return false;
			}
			state = "PAUSED_PLAYBACK";
			return true;
		} else if ("Stop".equals(name)) {
			if (uri == null) {
				return false;
			}
			state = "STOPPED";
			basePosition = 0;
			return true;
		} else if ("Seek".equals(name)) {
			String unit = action.getArgumentValue("Unit");
			long target = parseTime(action.getArgumentValue("Target"));
			if (uri == null || !("REL_TIME".equals(unit) || "ABS_TIME".equals(unit)) || target < 0
					|| (duration > 0 && target > duration * 1000L)) {
				return false;
			}
			basePosition = target;
			playingSince = System.currentTimeMillis();
			return true;
		} else if ("GetTransportInfo".equals(name)) {
			position();
			action.setArgumentValue("CurrentTransportState", state);
			action.setArgumentValue("CurrentTransportStatus", "OK");
			action.setArgumentValue("CurrentSpeed", "1");
			return true;
		} else if ("GetPositionInfo".equals(name)) {
			String relTime = formatTime(position());
			action.setArgumentValue("Track", uri == null ? 0 : 1);
			action.setArgumentValue("TrackDuration", formatTime(duration * 1000L));
			action.setArgumentValue("TrackURI", uri == null ? "" : uri);
			action.setArgumentValue("RelTime", relTime);
			action.setArgumentValue("AbsTime", relTime);
			return true;
		} else if ("GetMediaInfo".equals(name)) {
			action.setArgumentValue("NrTracks", uri == null ? 0 : 1);
			action.setArgumentValue("MediaDuration", formatTime(duration * 1000L));
			action.setArgumentValue("CurrentURI", uri == null ? "" : uri);
			return true;
		} else if ("GetVolume".equals(name)) {
			action.setArgumentValue("CurrentVolume", volume);
			return true;
		} else if ("SetVolume".equals(name)) {
			int desired;
			try {
				desired = Integer.parseInt(action.getArgumentValue("DesiredVolume"));
			} catch (NumberFormatException e) {
				return false;
			}
			if (desired < MIN_VOLUME || desired > MAX_VOLUME) {
				return false;
			}
			volume = desired;
			return true;
		} else if ("GetMute".equals(name)) {
			action.setArgumentValue("CurrentMute", mute ? "1" : "0");
			return true;
		} else if ("SetMute".equals(name)) {
			String desired = action.getArgumentValue("DesiredMute");
			if ("1".equals(desired) || "true".equalsIgnoreCase(desired)) {
				mute = true;
			} else if ("0".equals(desired) || "false".equalsIgnoreCase(desired)) {
				mute = false;
			} else {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * The position in ms now. Reaching the end of a media of known duration stops playback.
	 */
	private long position() {
		if (!"PLAYING".equals(state)) {
			return basePosition;
		}
		long now = System.currentTimeMillis();
		long pos = basePosition + (now - playingSince);
		if (duration > 0 && pos >= duration * 1000L) {
			state = "STOPPED";
			basePosition = 0;
			return 0;
		}
		return pos;
	}

	/**
	 * Reads the media's duration in the background, as a renderer opens the media it is given: the
	 * sum of an HLS playlist's #EXTINF entries, following a master playlist to its first stream; a
	 * live playlist (no #EXT-X-ENDLIST) has none.
	 */
	private void readDuration(final String mediaUri, final int generation) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int seconds = 0;
				try {
					URL url = new URL(mediaUri);
					for (int depth = 0; depth < 2 && url != null; depth++) {
						URL next = null;
						double sum = 0;
						boolean ended = false;
						BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(),
								"UTF-8"));
						try {
							String line;
							while ((line = in.readLine()) != null) {
								line = line.trim();
								if (line.equals("#EXT-X-ENDLIST")) {
									ended = true;
								} else if (line.startsWith("#EXTINF:")) {
									int comma = line.indexOf(',');
									sum += Double.parseDouble(line.substring(8,
											comma < 0 ? line.length() : comma));
								} else if (next == null && line.length() > 0 && !line.startsWith("#")
										&& line.contains(".m3u8")) {
									next = new URL(url, line);
								}
							}
						} finally {
							in.close();
						}
						seconds = ended ? (int) Math.round(sum) : 0;
						url = sum > 0 ? null : next;
					}
				} catch (Exception e) {
					seconds = 0;
				}
				synchronized (StandInMediaRenderer.this) {
					if (generation == uriGeneration) {
						duration = seconds;
					}
				}
			}
		}).start();
	}

	private static long parseTime(String time) {
		if (time == null) {
			return -1;
		}
		try {
			String[] parts = time.split(":");
			double seconds = 0;
			for (String part : parts) {
				seconds = seconds * 60 + Double.parseDouble(part);
			}
			return (long) (seconds * 1000);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String formatTime(long ms) {
		long s = ms / 1000;
		return String.format("%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
	}
}

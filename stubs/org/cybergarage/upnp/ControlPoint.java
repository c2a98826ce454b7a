package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for CyberLink for Java's UPnP control point (org.cybergarage.upnp.ControlPoint), which
 * is not served here. There is no LAN to search: the network it sees holds one stand-in media
 * renderer (StandInMediaRenderer), which start() finds and announces to the listeners, and which
 * stop() forgets.
 */
public class ControlPoint {

	private final StandInMediaRenderer renderer = new StandInMediaRenderer();
	private final List<DeviceChangeListener> listeners = new CopyOnWriteArrayList<DeviceChangeListener>();
	private final List<Device> devices = new CopyOnWriteArrayList<Device>();
	private boolean started;

	public void addDeviceChangeListener(DeviceChangeListener listener) {
		listeners.add(listener);
	}

	public synchronized boolean start() {
		if (!started) {
			started = true;
			Device device = renderer.getDevice();
			devices.add(device);
			for (DeviceChangeListener listener : listeners) {
				listener.deviceAdded(device);
			}
		}
		// Always true, whereas CyberLink's ControlPoint.start returns false when it cannot open
		// its HTTP or SSDP sockets.
		return true;
	}

	public synchronized boolean stop() {
		if (started) {
			started = false;
			List<Device> gone = new ArrayList<Device>(devices);
			devices.clear();
			for (Device device : gone) {
				for (DeviceChangeListener listener : listeners) {
					listener.deviceRemoved(device);
				}
			}
		}
		return true;
	}
}

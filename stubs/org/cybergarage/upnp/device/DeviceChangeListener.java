package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

/**
 * Stand-in for CyberLink for Java's device change listener
 * (org.cybergarage.upnp.device.DeviceChangeListener), which is not served here: a control point
 * tells it of each device that appears or goes away.
 */
public interface DeviceChangeListener {
	void deviceAdded(Device device);

	void deviceRemoved(Device device);
}

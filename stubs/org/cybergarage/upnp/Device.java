package org.cybergarage.upnp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CyberLink for Java's UPnP device (org.cybergarage.upnp.Device), which is not served
 * here: a device's type, friendly name and services, as a control point found them.
 */
public class Device {

	private final String deviceType;
	private final String friendlyName;
	private final List<Service> services = new ArrayList<Service>();

	public Device(String deviceType, String friendlyName) {
		this.deviceType = deviceType;
		this.friendlyName = friendlyName;
	}

	public void addService(Service service) {
		services.add(service);
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	/**
	 * The service whose type is serviceType, or null.
	 */
	public Service getService(String serviceType) {
		for (Service service : services) {
			// Needs the exact service type, whereas CyberLink's Device also accepts a service id
			// and searches embedded devices.
			if (service.getServiceType().equals(serviceType)) {
				return service;
			}
		}
		return null;
	}
}

/*
 * Singleton registry of UPnP devices, guarded by its own monitor so the discovery thread and the
 * UI can share it. An addition is dropped when contains() already finds an equal device. Removing
 * the selected device also clears the selection. getDevices returns a snapshot, so callers can
 * iterate over it while discovery goes on.
 */
package galmevel.dlna;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;

/**
 * The DLNA media renderers found on the LAN, filled by DLNAService, and the one selected to play
 * on.
 */
public class DeviceManager {

	private static DeviceManager instance = null;

	private final List<Device> devices = new ArrayList<Device>();

	private Device selectedDevice;

	private DeviceManager() {
	}

	public static synchronized DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	/**
	 * A copy of the devices found so far.
	 */
	public synchronized List<Device> getDevices() {
		return new ArrayList<Device>(devices);
	}

	/**
	 * Returns false when the device was already known.
	 */
	public synchronized boolean addDevice(Device device) {
		if (devices.contains(device)) {
			return false;
		}
		return devices.add(device);
	}

	/**
	 * A device that goes away is no longer selected.
	 */
	public synchronized void removeDevice(Device device) {
		devices.remove(device);
		// Compared by identity, so the selection is cleared only when this exact Device object is
		// the selected one.
		if (selectedDevice == device) {
			selectedDevice = null;
		}
	}

	/**
	 * The device does not have to be in the list, and null clears the selection.
	 */
	public synchronized void setSelectedDevice(Device device) {
		selectedDevice = device;
	}

	public synchronized Device getSelectedDevice() {
		return selectedDevice;
	}
}

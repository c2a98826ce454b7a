package org.cybergarage.upnp;

import org.cybergarage.upnp.control.ActionListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for CyberLink for Java's UPnP action (org.cybergarage.upnp.Action), which is not served
 * here. The caller sets the in-arguments and posts it; the device's listener reads them and sets
 * the out-arguments, which the caller then reads.
 */
public class Action {

	private final Service service;
	private final String name;
	private final Map<String, String> arguments = new HashMap<String, String>();

	Action(Service service, String name) {
		this.service = service;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setArgumentValue(String name, String value) {
		arguments.put(name, value);
	}

	public void setArgumentValue(String name, int value) {
		arguments.put(name, Integer.toString(value));
	}

	/**
	 * The argument's value, or null when it is not set.
	 */
	public String getArgumentValue(String name) {
		return arguments.get(name);
	}

	/**
	 * Sends the action to its device and waits for the answer: true when the device carried it
	 * out.
	 */
	public boolean postControlAction() {
		ActionListener listener = service.getActionListener();
		// The service's listener is called directly in this process, whereas CyberLink's Action
		// sends a SOAP control request over the network to the device's control URL.
		return listener != null && listener.actionControlReceived(this);
	}
}

package org.cybergarage.upnp;

import org.cybergarage.upnp.control.ActionListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for CyberLink for Java's UPnP service (org.cybergarage.upnp.Service), which is not
 * served here: its type, the names of its actions, its state variables, and the device-side
 * listener that answers the actions posted to it.
 */
public class Service {

	private final String serviceType;
	private final Set<String> actionNames = new HashSet<String>();
	private final Map<String, StateVariable> stateVariables = new HashMap<String, StateVariable>();
	private ActionListener actionListener;

	public Service(String serviceType, String... actionNames) {
		this.serviceType = serviceType;
		for (String name : actionNames) {
			this.actionNames.add(name);
		}
	}

	public String getServiceType() {
		return serviceType;
	}

	/**
	 * A new action to fill and post, or null when the service has no action of that name.
	 */
	public Action getAction(String name) {
		return actionNames.contains(name) ? new Action(this, name) : null;
	}

	public void addStateVariable(StateVariable variable) {
		stateVariables.put(variable.getName(), variable);
	}

	public StateVariable getStateVariable(String name) {
		return stateVariables.get(name);
	}

	public void setActionListener(ActionListener listener) {
		actionListener = listener;
	}

	public ActionListener getActionListener() {
		return actionListener;
	}
}

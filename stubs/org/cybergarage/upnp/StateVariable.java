package org.cybergarage.upnp;

/**
 * Stand-in for CyberLink for Java's UPnP state variable (org.cybergarage.upnp.StateVariable),
 * which is not served here: its name and the range its values may take.
 */
public class StateVariable {

	private final String name;
	private final AllowedValueRange allowedValueRange;

	public StateVariable(String name, AllowedValueRange allowedValueRange) {
		this.name = name;
		this.allowedValueRange = allowedValueRange;
	}

	public String getName() {
		return name;
	}

	public AllowedValueRange getAllowedValueRange() {
		return allowedValueRange;
	}
}

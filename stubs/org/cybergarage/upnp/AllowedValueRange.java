package org.cybergarage.upnp;

/**
 * Stand-in for CyberLink for Java's allowed value range of a state variable
 * (org.cybergarage.upnp.AllowedValueRange), which is not served here.
 */
public class AllowedValueRange {

	private final String minimum;
	private final String maximum;

	public AllowedValueRange(String minimum, String maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public String getMinimum() {
		return minimum;
	}

	public String getMaximum() {
		return maximum;
	}
}

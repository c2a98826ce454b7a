package org.cybergarage.upnp.control;

import org.cybergarage.upnp.Action;

/**
 * Stand-in for CyberLink for Java's device-side action listener
 * (org.cybergarage.upnp.control.ActionListener), which is not served here: it carries out an
 * action posted to its service and tells whether it succeeded.
 */
public interface ActionListener {
	boolean actionControlReceived(Action action);
}

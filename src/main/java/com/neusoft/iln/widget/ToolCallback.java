/*
 * A single no-argument action that the tool click listeners call when a tool is tapped.
 */
package com.neusoft.iln.widget;

public interface ToolCallback {
	void onAction();
}

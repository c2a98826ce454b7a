package com.neusoft.iln.widget;

/**
 * Told when the user pulls a {@link DropDownListView} down and lets go.
 */
public interface RefreshListener {
	void onRefresh();
}

package com.neusoft.iln.widget;

/**
 * Told when the user drags a {@link DraggableFlagView} away and lets it go.
 */
public interface FlagDragListener {
	void onFlagViewClosed(DraggableFlagView view);
}

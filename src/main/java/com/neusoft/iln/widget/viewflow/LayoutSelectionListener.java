package com.neusoft.iln.widget.viewflow;

import android.view.ViewTreeObserver;

/**
 * Makes a global layout listener. On layout, removes the flow's layout
 * listener from the {@link ViewTreeObserver} and applies the flow's current
 * adapter index as selection.
 */
class LayoutSelectionListener implements ViewTreeObserver.OnGlobalLayoutListener {

	/** reference to flow */
    final ViewFlow flow;

    /**
     * Constructor
     * 
     * @param flow
     *            reference to flow
     */
    LayoutSelectionListener(ViewFlow flow) {
        this.flow = flow;
    }

	@Override
	public void onGlobalLayout() {
        // The flow's stored listener is removed first so the selection is applied on one layout
        // pass, not on every later one.
        flow.getViewTreeObserver().removeGlobalOnLayoutListener(this.flow.selectionLayoutListener);
        flow.setSelection(this.flow.currentAdapterIndex);
	}
}

package com.neusoft.iln.widget.viewflow;

/**
 * Flow indicator. 
 *
 */
public interface FlowIndicator extends OnViewSwitchListener {

	/**
	 * Set the view flow.
	 * 
	 * @param view the flow.
	 */
	void setViewFlow(ViewFlow view);

	/**
	 * React on scrolling.
	 * 
	 * @param h scrolled x position.
	 * @param v scrolled y position.
	 * @param oldh old scrolled x position.
	 * @param oldv old scrolled y position.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}

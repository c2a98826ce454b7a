package com.neusoft.iln.view;

import com.neusoft.iln.common.ResultHolder;

// Container Activity must implement this interface
public interface HeadlineSelectedListener {
	/**
	 * Called with the chosen item's result. BaseFragment casts its host activity to this type in
	 * onAttach.
	 */
	public void onItemSelected(ResultHolder holder);
}

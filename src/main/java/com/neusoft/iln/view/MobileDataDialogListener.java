/*
 * Button handler for the mobile-data warning dialog. Positive launches the player for the captured
 * channel, negative dismisses the dialog, and neutral does nothing.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.dialog.ThreeButtonDialog;
import com.neusoft.iln.dialog.ThreeButtonListener;

import galmevel.base.NewChannel;

class MobileDataDialogListener implements ThreeButtonListener {
	final VideoFragment fragment;
	final ThreeButtonDialog dialog;
	final NewChannel channel;

	MobileDataDialogListener(VideoFragment fragment, ThreeButtonDialog dialog,
			NewChannel channel) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.channel = channel;
	}

	@Override
	public void onPositiveClick() {
		fragment.launchPlayer(channel);
	}

	@Override
	public void onNegativeClick() {
		dialog.dismiss();
	}

	@Override
	public void onNeutralClick() {

	}

}

/*
 * Dialog button handler that closes the dialog, restarts the stored control view at the fragment's
 * current progress, and then has the fragment arm its delayed no-playback check.
 */
package galmevel.ishipinsdk.fragments;

import android.content.DialogInterface;

import galmevel.mplayer.controller.VideoControlView;

/**
 * The Class ResumeClickListener.
 */
class ResumeClickListener implements DialogInterface.OnClickListener {
    
    /** The fragment. */
    private SDKPlayerFragment fragment;

    /** The control view. */
    private VideoControlView controlView;

    ResumeClickListener(SDKPlayerFragment fragment, VideoControlView controlView) {
        this.fragment = fragment;
        this.controlView = controlView;
    }

    /**
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // initStopButton runs only after start is requested, so the 60-second bad-network check
        // counts from this resume; it posts nothing for types 81 and 82.
        controlView.start(fragment.getCurrentProgress());
        fragment.initStopButton();
    }
}

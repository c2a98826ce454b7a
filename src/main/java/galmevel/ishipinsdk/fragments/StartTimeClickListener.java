/*
 * Dialog button handler that resumes playback from a saved position. It hands the seconds given at
 * construction to the fragment, starts the control view at the progress that results, and arms the
 * fragment's delayed bad-network check.
 */
package galmevel.ishipinsdk.fragments;

import android.content.DialogInterface;

import galmevel.mplayer.controller.VideoControlView;

/**
 * The Class StartTimeClickListener.
 */
class StartTimeClickListener implements DialogInterface.OnClickListener {
    
    /** The fragment. */
    private SDKPlayerFragment fragment;
    
    /** The current second. */
    private int currentSecond;
    
    /** The total second. */
    private int totalSecond;

    /** The control view. */
    private VideoControlView controlView;

    StartTimeClickListener(SDKPlayerFragment fragment, int currentSecond, int totalSecond,
            VideoControlView controlView) {
        this.fragment = fragment;
        this.currentSecond = currentSecond;
        this.totalSecond = totalSecond;
        this.controlView = controlView;
    }

    /**
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // setStartTime runs before getCurrentProgress is read, in the same order
        // onEventMainThread(PlayhistoryEvent) uses. For example, 120 of 2700 seconds starts at
        // that saved point.
        fragment.setStartTime(currentSecond, totalSecond);
        controlView.start(fragment.getCurrentProgress());
        fragment.initStopButton();
    }
}

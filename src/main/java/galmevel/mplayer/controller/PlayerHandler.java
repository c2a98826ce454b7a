/*
 * Updates the player fragment's pause and stop buttons, seek bar and time texts from messages
 * posted on this handler's thread by the fragment's status and time callbacks. The handler holds
 * the fragment only through a weak reference. It drops a message once the fragment is gone or its
 * video control view has been cleared. A PLAY message reads the duration, makes it the seek bar
 * maximum and sets durationReady; TIME_UPDATE moves the seek bar only after that, and STOP resets
 * the texts and clears the flag again.
 */
package galmevel.mplayer.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import galmevel.mplayer.base.Playable;

import java.lang.ref.WeakReference;

final class PlayerHandler extends Handler {

    /**
     * True from a PLAY that set the seek bar maximum from a non-negative duration on a non-live
     * channel until the next STOP; TIME_UPDATE moves the seek bar only while it is set.
     */
    private boolean durationReady;
    private WeakReference<VideoPlayerFragment> fragmentRef;

    public PlayerHandler(VideoPlayerFragment fragment) {
        fragmentRef = new WeakReference<VideoPlayerFragment>(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        VideoPlayerFragment fragment = fragmentRef.get();
        if (fragment == null || fragment.mVideoControlView == null) {
            return;
        }
        int type = fragment.mChannel.getType();
        // Types 30 and 32 count as live; for them PLAY leaves the seek bar and times hidden and
        // STOP leaves them untouched.
        boolean isLive = type == 30 || type == 32;
        switch (msg.what) {
            case 1:
                if (fragment.mVideoControlView.getStatus() == Playable.Status.STOPPED
                        || fragment.mVideoControlView.getStatus() == Playable.Status.INITIALIZED) {
                    return;
                }
                break;
            case 2:
                break;
            case TIME_UPDATE:
                // arg1 carries the position given to sendTimeUpdate, which is never negative; it
                // is kept on the fragment so a later PLAY can show it.
                int currentTime = msg.arg1;
                fragment.currentTime = currentTime;
                if (fragment.playTimeText != null) {
                    fragment.playTimeText.setText(VideoPlayerFragment.formatTime(fragment, currentTime));
                }
                if (fragment.seekBar != null && durationReady) {
                    fragment.seekBar.setProgress(currentTime);
                }
                return;
            case PLAY:
                if (fragment.pauseButton != null)
                    fragment.pauseButton.setSelected(false);
                if (fragment.stopButton != null)
                    fragment.stopButton.setSelected(false);
                fragment.totalTime = fragment.mVideoControlView
                        .getDuration();
                // A negative duration leaves the seek bar and time texts as they were and
                // durationReady unchanged.
                if (fragment.totalTime >= 0 && !isLive) {
                    if (fragment.playTimeText != null) {
                        if (fragment.currentTime >= 0) {
                            fragment.playTimeText
                                    .setVisibility(View.VISIBLE);
                            fragment.playTimeText.setText(VideoPlayerFragment.formatTime(
                                    fragment, fragment.currentTime));
                        }
                    }
                    if (fragment.seekBar != null) {
                        fragment.seekBar.setMax(fragment.totalTime);
                        fragment.seekBar.setVisibility(View.VISIBLE);
                    }
                    if (fragment.totalTimeText != null) {
                        fragment.totalTimeText
                                .setVisibility(View.VISIBLE);
                        fragment.totalTimeText.setText(VideoPlayerFragment.formatTime(
                                fragment, fragment.totalTime));
                    }
                    durationReady = true;
                }
                return;
            case STOP:
                if (fragment.stopButton != null)
                    fragment.stopButton.setSelected(true);
                durationReady = false;
                if(!isLive) {
                    if (fragment.playTimeText != null) {
                        fragment.playTimeText.setText(VideoPlayerFragment.formatTime(fragment, 0));
                    }
                    if (fragment.totalTimeText != null) {
                        fragment.totalTimeText.setText(VideoPlayerFragment.formatTime(fragment, 0));
                    }
                    if (fragment.seekBar != null) {
                        fragment.seekBar.setProgress(0);
                    }
                }
                fragment.currentProgress = 0;
                // a stopped player also shows the pause button as selected
            case PAUSE:
                if (fragment.pauseButton != null)
                    fragment.pauseButton.setSelected(true);
                return;
            default:
                return;
        }
        fragment.isPlaying();
    }

    /**
     * Message codes posted by the fragment; codes 1 and 2 are matched as plain numbers in
     * handleMessage.
     */
    static final int TIME_UPDATE = 3;
    static final int PLAY = 4;
    static final int PAUSE = 5;
    static final int STOP = 6;
}

/*
 * Turns seek bar touches into player seeks for the fragment it weakly references. While the user
 * drags, each change only refreshes the play-time text through a time-update message. On release,
 * the progress is converted to a percentage of the bar's maximum, passed to seekTo, and reported
 * through onCurrent and onProgress. Both callbacks do nothing without a fragment, a control view
 * or a positive duration.
 */
package galmevel.mplayer.controller;

import android.util.Log;
import android.widget.SeekBar;

import galmevel.mplayer.config.DebugConfig;

import java.lang.ref.WeakReference;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private WeakReference<VideoPlayerFragment> fragmentRef;

    SeekBarListener(VideoPlayerFragment fragment) {
        fragmentRef = new WeakReference<VideoPlayerFragment>(fragment);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            VideoPlayerFragment instance = fragmentRef.get();
            if (instance != null && instance.mVideoControlView != null && instance.mVideoControlView.getDuration() > 0) {
                // auto hide controller UI
                instance.mVideoControlView.delayedHide(3000);
                if (DebugConfig.DEBUG) {
                    Log.d(VideoPlayerFragment.TAG, "onProgressChanged() new seek position:"
                            + progress);
                }
                if (seekBar.getMax() > 0) {
                    VideoPlayerFragment.sendTimeUpdateStatic(instance, progress);
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        VideoPlayerFragment instance = fragmentRef.get();
        if (instance != null && instance.mVideoControlView != null && instance.mVideoControlView.getDuration() > 0) {
            // auto hide controller UI
            instance.mVideoControlView.delayedHide(3000);
            if (DebugConfig.DEBUG) {
                Log.d(VideoPlayerFragment.TAG, "onStopTrackingTouch() new seek position:"
                        + seekBar.getProgress());
            }
            int max = seekBar.getMax();
            if (max > 0) {
                // Percentage of the maximum, truncated by the casts below: progress 450 of max 900
                // gives 50.0, so seekTo(50) and onProgress(50).
                double percent = (double) seekBar.getProgress() / max * 100;
                instance.mVideoControlView.seekTo((int) percent);
                // onCurrent gets the raw progress rather than the percentage, and refreshes the
                // time text again.
                instance.onCurrent(seekBar.getProgress());
                instance.onProgress((int) percent);
            }
        }
    }
}

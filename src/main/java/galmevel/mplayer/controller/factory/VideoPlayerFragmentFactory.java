/*
 * Validates the channel and both ids, then creates a VideoPlayerFragment whose arguments Bundle
 * carries them under the interface's keys.
 */
package galmevel.mplayer.controller.factory;

import android.os.Bundle;

import galmevel.base.NewChannel;
import galmevel.mplayer.controller.VideoPlayerFragment;

public class VideoPlayerFragmentFactory implements AbstractVideoPlayerFragmentFactory {

    @Override
    public VideoPlayerFragment newInstance(NewChannel channel, int layoutId, int surfaceViewId) {
        // Ids must be positive: a null channel or a layoutId of 0 fails here, and a surfaceViewId
        // of 0 fails in the next check, before any fragment is built.
        if (channel == null || layoutId <= 0) {
            throw new IllegalArgumentException("Channel is null or id is illegal");
        }
        if (surfaceViewId <= 0) {
            throw new IllegalArgumentException("surface view id is illegal");
        }
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_ID, layoutId);
        args.putInt(ARG_SURFACEVIEW_ID, surfaceViewId);
        args.putParcelable(ARG_CHANNEL, channel);
        fragment.setArguments(args);
        return fragment;
    }
}

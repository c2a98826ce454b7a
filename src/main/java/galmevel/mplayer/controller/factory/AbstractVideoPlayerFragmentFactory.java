/*
 * Contract for building a VideoPlayerFragment from a channel and two view ids, with the Bundle
 * keys those values are stored under.
 */
package galmevel.mplayer.controller.factory;

import galmevel.base.NewChannel;
import galmevel.mplayer.controller.VideoPlayerFragment;

public interface AbstractVideoPlayerFragmentFactory {

    String ARG_CHANNEL = "arg_channel";

    String ARG_LAYOUT_ID = "arg_layout_id";

    String ARG_SURFACEVIEW_ID = "arg_surfaceView_id";

    VideoPlayerFragment newInstance(NewChannel channel, int layoutId, int surfaceViewId);
}

package galmevel.ishipinsdk.fragments.factory;

import android.app.Activity;
import android.os.Bundle;

import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.ishipinsdk.fragments.SDKPlayerFragment;
import galmevel.mplayer.controller.VideoPlayerFragment;
import galmevel.mplayer.controller.factory.AbstractVideoPlayerFragmentFactory;

public class SDKPlayerFragmentFactory implements	AbstractVideoPlayerFragmentFactory {
	
	

		/**
		 * Always passes a null activity, so no view ids are set and the gesture hint flag has no
		 * effect.
		 */
		@Override
		public VideoPlayerFragment newInstance(NewChannel channel, int layoutId, int surfaceViewId) {
			return createPlayerFragment(channel, layoutId, surfaceViewId,false,false,false,true,null);
		}
		
		/**
		 * create SDKPlayerFragment with all kinds of resId except define layout;
		 * @param channel : chanel where to play ;
		 * @param layoutId : layout resId which use to host the fragment;
		 * @param surfaceViewId : VideoSurfaceView resId define in layoutId resource;
		 * @param isHistory2Vod : play mode is history to vod
		 * @param restartPlay : play from beginning or not
		 * @param isHalfScreen : current state is half screen mode or not
		 * @param showHowToUseCover : show gesture how to use help guide  or not 
		 * @param activity : host activity
		 * @return SDKPlayerFragment instance;
		 */
		public static SDKPlayerFragment createPlayerFragment(NewChannel channel, int layoutId, int surfaceViewId,boolean isHistory2Vod,boolean restartPlay,boolean isHalfScreen,boolean showHowToUseCover,Activity activity ){

			// layoutId and surfaceViewId must both be positive; a null channel or a bad id throws
			// IllegalArgumentException before anything is built.
			if(channel == null || layoutId <= 0) throw new IllegalArgumentException("Channel is null or id is illegal" );
			if(surfaceViewId <= 0)  throw new IllegalArgumentException("surface view id is illegal");

			SDKPlayerFragment fragment = new SDKPlayerFragment();
            // View ids are wired only when an activity is given; each is looked up by name through
            // ResIdRetriever.
            if(activity != null){
            	ResIdRetriever mResIdRetriever = ResIdRetriever.getInstance(activity);
                fragment.setTopLayout(mResIdRetriever.execute("id", "galmevel_relativelayout_video_top"));
                fragment.setBackButton(mResIdRetriever.execute("id", "galmevel_back"));
                fragment.setChannelNameTextView(mResIdRetriever.execute("id", "galmevel_textView_channel_name"));
                fragment.setLoadingProgressView(mResIdRetriever.execute("id", "galmevel_progressBar_loading"));
                // showHowToUseCover only controls whether the hint view id is set; it is not
                // stored in the arguments.
                if(showHowToUseCover){
                	fragment.setHowToUseCoverView(mResIdRetriever.execute("id", "galmevel_imageView_gesture_hint"));
                }
                fragment.setCodeRateView(mResIdRetriever.execute("id", "galmevel_player_tv_resolution"));
                fragment.setBottomLayout(mResIdRetriever.execute("id", "galmevel_relativelayout_video_bottom"));
                fragment.setPauseButton(mResIdRetriever.execute("id", "galmevel_player_iv_play"));
                fragment.setHideSystemUi(true);
            }
			// The fragment receives these values through its arguments Bundle, with the channel
			// stored as a Parcelable.
			Bundle args = new Bundle();
			args.putInt("arg_layout_id", layoutId);
			args.putInt("arg_surfaceView_id", surfaceViewId);
			args.putBoolean("history2vod", isHistory2Vod);
			args.putBoolean("restartplay", restartPlay);
			args.putBoolean("halfscreenmode",isHalfScreen);
			args.putParcelable("arg_channel", channel);			
			fragment.setArguments(args);			
			return fragment;
			
		}

}

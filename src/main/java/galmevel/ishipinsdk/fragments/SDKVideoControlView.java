/*
 * Adds a click listener to the base control view. When screen changing is enabled, it handles the
 * change-screen button itself, and also the back button while in landscape: it posts a
 * "player_mode_change" player event, flips the button's selected state, resets the surface to FIT
 * after 300 ms and returns early. The mode-switch button cycles through four video modes and sets
 * its icon from the resulting screen mode. Every click except the screen-change one then reaches
 * the base handler. The public constructor must fill videoModes, because the private one only
 * installs the listener.
 */
package galmevel.ishipinsdk.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import galmevel.base.util.ResIdRetriever;
import galmevel.eventbus.dispacher.PlayerEventDispatcher;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.eventbus.event.PlayerEvent;
import galmevel.mplayer.controller.VideoControlView;
import galmevel.mplayer.controller.VideoSurfaceView.VideoMode;

import java.util.ArrayList;
import java.util.List;

public class SDKVideoControlView extends VideoControlView {

	/**
	 * Stays false unless the public constructor passes true, and while false the screen-change
	 * branch is skipped entirely.
	 */
	boolean screenChangeEnabled = false;
	/**
	 * Recomputed from the activity's requested orientation on each click, so the toggle at the end
	 * of that branch lasts only until the next click.
	 */
	boolean landscapeMode = false;
	List<VideoMode> videoModes = new ArrayList<VideoMode>();
	/**
	 * Starts at 0 (FIT), so the first mode-switch click moves to index 1 (FULL).
	 */
	int videoModeIndex = 0;
	ResIdRetriever resIdRetriever;

	private SDKVideoControlView(final Activity context){
		super(context);
		resIdRetriever = ResIdRetriever.getInstance(context	);
		mClickListener = new ClickListener(this){
			@Override
			public void onClick(View v) {
				int back_id = resIdRetriever.execute("id", "galmevel_back");
				int change_screen_id = resIdRetriever.execute("id", "galmevel_change_screen");
				
				// Runs only when both looked-up ids are non-zero.
				if(screenChangeEnabled && back_id != 0 && change_screen_id != 0){	
					// Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape, and every other
					// requested orientation is treated as portrait.
					switch(mActivity.getRequestedOrientation()){
					case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
						landscapeMode = true;
						break;
					default:
						landscapeMode = false;
						break;
					}
					
					int id = v.getId();
					// 横屏时返回键也用于切换屏幕
					if((id == back_id) && landscapeMode)
						id = change_screen_id;
					if(id == change_screen_id ){							
						PlayerEvent  event = new PlayerEvent();
						event.setType(EventType.INFO);
						event.setEventHandleType("player_mode_change");				
						PlayerEventDispatcher.getInstance().postEvent(event);
						// Coming from portrait, landscapeMode is false, so the button becomes
						// selected.
						context.findViewById(change_screen_id).setSelected(!landscapeMode);
						landscapeMode = !landscapeMode ? true : false;	
						// The reset to FIT is posted on v and runs 300 ms after the event is
						// posted.
						v.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								mVideoSurfaceView.setVideoMode(VideoMode.FIT);
							}
						}, 300);
						// Returning here keeps this click away from both the mode switch below and
						// super.onClick.
						return;  
					}
				}
				
				if(v.getId() == mSwitchVideoModeImgViId){
					// Cycles 0→1→2→3→0, which assumes videoModes holds exactly four entries; for
					// example, index 3 wraps to 0 (FIT).
					if(videoModeIndex < 3)
						videoModeIndex++;
					else
						videoModeIndex = 0;
					setVideoMode(videoModes.get(videoModeIndex));
					// The icon follows getScreenMode() as read after setVideoMode, not
					// videoModeIndex.
					switch (getScreenMode()) {
					case FIT:
						if(mSwitchVideoModeImgvi != null)
							mSwitchVideoModeImgvi.setImageResource(resIdRetriever.execute("drawable", "galmevel_selector_btn_player_mode_fit"));
						break;
					case FULL:
						if(mSwitchVideoModeImgvi != null)
							mSwitchVideoModeImgvi.setImageResource(resIdRetriever.execute("drawable", "galmevel_selector_btn_player_mode_full"));
						break;
					case ORIGINAL:
						if(mSwitchVideoModeImgvi != null)
							mSwitchVideoModeImgvi.setImageResource(resIdRetriever.execute("drawable", "galmevel_selector_btn_player_mode_original"));
						break;
					case STRETCH:
						if(mSwitchVideoModeImgvi != null)
							mSwitchVideoModeImgvi.setImageResource(resIdRetriever.execute("drawable", "galmevel_selector_btn_player_mode_stretch"));
						break;
					default:
						break;
					}
				}
				
				super.onClick(v);
			}
		};
	}
	
	/**
	 * this(context) installs the listener first, and the modes are then added in the order the
	 * index cycles through.
	 */
	public SDKVideoControlView(Activity context,boolean screenChangeEnabled) {
		this(context);
		this.screenChangeEnabled = screenChangeEnabled;
		
		videoModes.add(VideoMode.FIT);
		videoModes.add(VideoMode.FULL);
		videoModes.add(VideoMode.ORIGINAL);
		videoModes.add(VideoMode.STRETCH);
	}
}

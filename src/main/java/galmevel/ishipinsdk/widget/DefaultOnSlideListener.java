/*
 * Turns gesture feedback from the player, such as brightness, volume, definition and display-mode
 * changes, into a short hint shown in an indicator view over the activity. Both setIndicatorView
 * and setHintTextView must be called first, with ids present in the activity's current layout;
 * until then every feedback method does nothing. Each update shows the indicator and schedules
 * hideTask half a second later. A newer update cancels the pending hide, so the hint stays up
 * while changes keep arriving. Labels for the definition and mode hints come from string resources
 * looked up by name.
 */
package galmevel.ishipinsdk.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import galmevel.base.BandWidth.VideoDefinition;
import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.mplayer.controller.OnSlideListener;
import galmevel.mplayer.controller.VideoSurfaceView.VideoMode;

/**
 * 滑动监听器默认实现类
 */
public class DefaultOnSlideListener implements OnSlideListener {

	private Activity activity;
	private NewChannel channel;
	private TextView hintText;
	View indicatorView;
	private ResIdRetriever resIdRetriever;

	public DefaultOnSlideListener(Activity activity, NewChannel channel) {
		if (activity == null) {
			throw new IllegalArgumentException("Activity is null");
		}

		if (channel == null) {
			throw new IllegalArgumentException("Channel is null");
		}

		this.activity = activity;
		this.channel = channel;
		this.resIdRetriever = ResIdRetriever.getInstance(activity);
	}

	/**
	 * A negative id from the retriever is treated as a missing resource and throws, so a misnamed
	 * string fails loudly instead of showing wrong text.
	 */
	private String getStringByName(String resourceName) {
		int r = resIdRetriever.execute("string", resourceName);
		if (r < 0) {
			throw new IllegalArgumentException(resourceName + " id is illegal ");
		}
		return activity.getResources().getString(r);
	}

	/**
	 * Posted on the indicator view itself, so it runs on that view's UI thread.
	 */
	private Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			if (indicatorView != null) {
				indicatorView.setVisibility(View.GONE);
			}

			View indicatorVolumeView = null;
			if (indicatorVolumeView != null) {
				indicatorVolumeView.setVisibility(View.GONE);
			}
		}
	};

	private void scheduleHide(int delay) {
		if (indicatorView != null) {
			// Removing first keeps a single pending hide; otherwise an earlier post could hide the
			// hint less than 500 ms after the latest change.
			indicatorView.removeCallbacks(hideTask);
			indicatorView.postDelayed(hideTask, delay);
		}
	}
	
	public final void setIndicatorView(int viewId){
		// Looked up in the activity's current content view, so call this after setContentView; an
		// unknown id yields null and keeps all hints off.
		indicatorView = activity.findViewById(viewId);
	}
	
	public final void setHintTextView(int textId){
		hintText = (TextView) activity.findViewById(textId);
	}

	@Override
	public void onBrightnessChange(float brightness) {
		if (hintText != null && indicatorView != null) {
			// brightness is a 0–1 fraction truncated to a whole percent, e.g. 0.578 shows 57%.
			hintText.setText("亮度："
					+ (int) (brightness * 100) + "%");
			indicatorView.setVisibility(View.VISIBLE);
			scheduleHide(500);
		}
	}

	@Override
	public void onClick() {

	}
	
	@Override
	public void onDoubleClick(boolean full) {	
		channel.getType();
	}
	
	@Override
	public void onProgressChange(int progress) {
		
	}
	
	@Override
	public void onVideoBandWidthChange(VideoDefinition videoDefinition,
			long bandWidth) {
		if (hintText != null && indicatorView != null) {
			String string = "";
			// Definitions other than these two show an empty hint.
			if (VideoDefinition.STANDARD_DEFINITION == videoDefinition) {
				string = getStringByName("galmevel_standard_definition");
			} else if (VideoDefinition.HIGH_DEFINATION == videoDefinition) {
				string = getStringByName("galmevel_high_definition");
			}

			hintText.setText(string);
			indicatorView.setVisibility(View.VISIBLE);

			scheduleHide(500);
		}

	}
	
	@Override
	public void onVideoModeChange(VideoMode videoMode) {
		if (hintText != null && indicatorView != null) {
			String string = "";
			// A mode matching none of these four shows an empty hint.
			if (VideoMode.FIT == videoMode) {
				string = getStringByName("galmevel_videomode_fit");
			} else if (VideoMode.FULL == videoMode) {
				string = getStringByName("galmevel_videomode_full");
			} else if (VideoMode.ORIGINAL == videoMode) {
				string = getStringByName("galmevel_videomode_original");
			} else if (VideoMode.STRETCH == videoMode) {
				string = getStringByName("galmevel_videomode_stretch");
			}

			hintText.setText(string);
			indicatorView.setVisibility(View.VISIBLE);

			scheduleHide(500);
		}

	}
	
	@Override
	public void onVolumeChange(float volume) {
		if (hintText != null && indicatorView != null) {
			// Treats 15 as full scale: the value is clamped to 0–15 and then scaled, so 7.5 gives
			// (int)(0.5*100) = 50% and 20 shows as 100%.
			if (volume >= 15) {
				volume = 15;
			} else if (volume <= 0) {
				volume = 0;
			}
			hintText.setText("音量："
					+ new StringBuilder(String.valueOf((int)(volume/15 * 100))).append(
							"%"));
			indicatorView.setVisibility(View.VISIBLE);

			scheduleHide(500);

		}
	}
}

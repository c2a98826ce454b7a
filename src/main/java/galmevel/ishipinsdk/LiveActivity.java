/*
 * Hosts a full-screen live channel player. onCreate reads the channel from the intent, looks up
 * layout and view ids by name through ResIdRetriever, and builds an SDKPlayerFragment with the
 * factory. It gives the fragment the ids of its controls, places it in the frame layout and calls
 * PlayerController.init. The activity ends the fragment's error chain: onErrorEvent passes over
 * three codes and offers an exit dialog for the rest. onPostCreate zeroes the top bar's margin on
 * systems below API 16, where the full-screen flags are not set.
 */
package galmevel.ishipinsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.ishipinsdk.fragments.SDKPlayerFragment;
import galmevel.ishipinsdk.fragments.factory.SDKPlayerFragmentFactory;
import galmevel.mplayer.base.Playable;
import galmevel.mplayer.base.Playable.PlayError;
import galmevel.sdkcontroller.PlayerController;

public class LiveActivity extends FragmentActivity implements Playable.ErrorChain{  
	private NewChannel channel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// On API 16 and up the content is laid out stable and drawn under the status and
		// navigation bars; older systems skip this and are handled in onPostCreate.
		if(android.os.Build.VERSION.SDK_INT>15){
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		setContentView(ResIdRetriever.getInstance(getApplicationContext()).execute("layout", "galmevel_activity_content"));  
		// The channel arrives as a parcelable extra under the key "channel" and goes straight to
		// the factory.
		channel  = getIntent().getParcelableExtra("channel");
		int vChannel_container_id = ResIdRetriever.getInstance(getApplicationContext()).execute("id","galmevel_videosurfaceview");
		int vFirstController_id = ResIdRetriever.getInstance(getApplicationContext()).execute("layout", "galmevel_fragment_player");  
		// The first two flags, which VodActivity fills from its history and resume extras, are
		// both false for live play.
		SDKPlayerFragment fragment = SDKPlayerFragmentFactory.createPlayerFragment(channel, vFirstController_id,vChannel_container_id, false, false, false, true, this); 
		// Errors the fragment passes on reach onErrorEvent here.
		fragment.setErrorSuccessor(this);
		fragment.setHowToUseCoverView(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_imageView_gesture_hint"));
		fragment.setBackButton(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_back"));
		// Every id setter runs before commit, which only schedules the replace, so the fragment is
		// configured before it is attached.
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		fragment.setChannelNameTextView(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_textView_channel_name"));
		fragment.setTopLayout(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_relativelayout_video_top"));
		fragment.setBottomLayout(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_relativelayout_video_bottom"));
		fragment.setLoadingProgressView(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_progressBar_loading"));
		transaction.replace(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_frameLayout_fragment"), fragment);  
		transaction.commit();
		// SDKPlayerFragment reports what it plays to the PlayerController its host sets up.
		PlayerController.init(this);
	}

	@Override
	public void setErrorSuccessor(Playable.ErrorChain listener) {}

	@Override
	public boolean onErrorEvent(final PlayError code, final String desc) {
		// Every branch returns false. NO_AUDIO, NO_VIDEO and URL_ERROR get no dialog; any other
		// code shows desc in a dialog whose only button finishes the activity. Posting through the
		// decor view queues the dialog on the main thread, whichever thread reports the error.
		switch(code){
		case NO_AUDIO:
		case NO_VIDEO:
		case URL_ERROR:
			return false;
		default:
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(LiveActivity.this)
					.setTitle("直播节目暂时无法播放").setMessage(desc)
					.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
				}
			});
			return false;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item triggers back navigation, and the superclass still receives the item
		// afterwards.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Below API 16 the layout flags from onCreate were not applied, so the top bar's top
		// margin is set to 0. The cast requires its parent to be a RelativeLayout.
		if(android.os.Build.VERSION.SDK_INT < 16 ){
			View v = findViewById(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_relativelayout_video_top"));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)v.getLayoutParams();
			params.topMargin = 0;
			v.setLayoutParams(params);
		}
	}
}

/*
 * Hosts a full-screen on-demand player. onCreate reads the channel, history and resume flags from
 * the intent and saves the channel. When the download manager reports a complete download, it
 * switches the channel to local playback before reusing or building a VideoPlayerFragment and
 * giving it its control ids. onPostCreate wires or hides the download button, and onPause writes
 * the play position into the play history. The activity ends both the completion and error chains:
 * it finishes on completion and offers an exit dialog on most errors.
 */
package galmevel.ishipinsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import galmevel.base.NewChannel;
import galmevel.channel.ChannelStore;
import galmevel.download.DownloadManager;
import galmevel.download.State;
import galmevel.history.PlayHistoryManager;
import galmevel.entity.PlayHistoryEntity;
import galmevel.ishipinsdk.fragments.factory.SDKPlayerFragmentFactory;
import galmevel.base.util.ResIdRetriever;
import galmevel.mplayer.controller.VideoPlayerFragment;
import galmevel.mplayer.base.Playable;
import galmevel.mplayer.base.Playable.PlayError;
import galmevel.net.NetStateController;
import galmevel.sdkcontroller.PlayerController;

public class VodActivity  extends FragmentActivity implements Playable.CompletionChain,Playable.ErrorChain{
	NewChannel channel;
	private PlayHistoryManager historyManager;
	private VideoPlayerFragment playerFragment;
	private String localPath;
	DownloadManager downloadManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to run before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResIdRetriever.getInstance(getApplicationContext()).execute("layout", "galmevel_activity_content"));  
		if(android.os.Build.VERSION.SDK_INT>15){
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		channel = getIntent().getParcelableExtra("channel");
		// Both flags default to false when the extras are absent; their fields are declared
		// further down.
		fromHistory = getIntent().getBooleanExtra("history2vod", false);
		isResuming = getIntent().getBooleanExtra("isResumingType", false);
		// A null channel only logs, shows a "cannot play" toast and finishes. historyManager then
		// stays null, so onPause saves nothing, and onPostCreate skips the download button.
		if(channel!=null){
			ChannelStore channelStore = ChannelStore.getInstance(this);
			downloadManager = DownloadManager.getInstance(this);
			channelStore.save(channel);
			historyManager = PlayHistoryManager.getInstance(this);
			// current is the same object as channel, so the url and type changes below also change
			// what the fragment plays and what onPause records.
			NewChannel current = channel;
			// type 81 marks a channel already playing from a local download
			if(current.getType()!=81){
				State state = downloadManager.getState(current);
				if(state.equals(State.Complete)){
					localPath = downloadManager.getChannelAbsolutePlayPath(current);
					if(!TextUtils.isEmpty(localPath)){
						current.setUrl("http://"+localPath);
						current.setType(81);
					}
				}
			}
			FragmentManager fragmentManager = getSupportFragmentManager();
			int vf_id = ResIdRetriever.getInstance(getApplicationContext()).execute("layout", "galmevel_fragment_player");
			// If a fragment is already registered under this id, it is reused and only given the
			// new channel. Otherwise a new one is created, chained to this activity and committed,
			// and only that path calls PlayerController.init.
			VideoPlayerFragment fragment = (VideoPlayerFragment) fragmentManager.findFragmentById(vf_id);
			if(fragment!=null){
				fragment.setChannel(channel);
			}else{
				int vChannel_container_id = ResIdRetriever.getInstance(getApplicationContext()).execute("id","galmevel_videosurfaceview");
				// restartPlay (start from 0, not from the history) is the opposite of resuming.
				fragment = SDKPlayerFragmentFactory.createPlayerFragment(channel, vf_id, vChannel_container_id, fromHistory, !isResuming, false, true, this);
				fragment.setErrorSuccessor((Playable.ErrorChain)this);
				fragment.setCompletionSuccessor((Playable.CompletionChain)this);
				FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
				transaction.replace(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_frameLayout_fragment"), fragment);  
				transaction.commit();
				// SDKPlayerFragment reports what it plays to the PlayerController its host sets up.
				PlayerController.init(this);
			}
			// Kept so onPause can read the position and duration; the setters below run in both
			// branches.
			playerFragment = fragment;
			fragment.setPauseButton(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_player_iv_play"));
			fragment.setSeekbar(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_seekbar_video"));
			fragment.setPlayTimeText(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_player_textview_play_time"));
			fragment.setTotalTimeText(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_textview_play_total_time"));
			fragment.setHowToUseCoverView(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_imageView_gesture_hint"));
			fragment.setBackButton(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_back"));
			fragment.setChannelNameTextView(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_textView_channel_name"));
			fragment.setTopLayout(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_relativelayout_video_top"));
			fragment.setBottomLayout(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_relativelayout_video_bottom"));
			fragment.setLoadingProgressView(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_progressBar_loading"));
			// SDKPlayerFragment finds its change-screen button and network hint by name and starts
			// playing by itself.
		}else{
			Log.e(VodActivity.class.getSimpleName(), "channel is empty");
			Toast.makeText(getApplicationContext(), "此频道暂时无法播放", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Types 81 and 82 hide the download button; INVISIBLE keeps its space in the layout. Any
		// other type gets a DownloadClickListener keyed by the channel id as a string.
		if(channel!=null){
			View dButton = findViewById(ResIdRetriever.getInstance(getApplicationContext()).execute("id","button_download"));
			final String vid = String.valueOf(channel.getId());
			switch(channel.getType()){
			case 81:
			case 82:
				dButton.setVisibility(View.INVISIBLE);
				break;
			default:
				dButton.setOnClickListener(new DownloadClickListener(this, vid));
			}
		}
		// Below API 16 the layout flags from onCreate were not applied, so the top bar's top
		// margin is set to 0. The cast requires a RelativeLayout parent.
		if(android.os.Build.VERSION.SDK_INT < 16 ){
			View vr = findViewById(ResIdRetriever.getInstance(getApplicationContext()).execute("id", "galmevel_relativelayout_video_top"));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)vr.getLayoutParams();
			params.topMargin = 0;
			vr.setLayoutParams(params);
		}
	}
	
	/**
	 * Filled from the "history2vod" and "isResumingType" intent extras in onCreate.
	 */
	private boolean fromHistory = false;
	private boolean isResuming = false;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// historyManager is set only when a channel was present, so this also guards a missing
		// channel. The record takes the fragment's position and duration and the current time in
		// milliseconds. Its channel type is LOCAL_TYPE only if a local path was found and the
		// download is still Complete; otherwise it is the network type. If the download is no
		// longer complete by pause time, the network type is stored.
		if(historyManager!=null){
			PlayHistoryEntity r = PlayHistoryEntity.channel2PlayHistoryEntity(channel);
			String net = NetStateController.getTheChannelType(this);
			r.setCurrentSecond(playerFragment.getCurrentPosition());
			r.setTotalSecond(playerFragment.getDuration());
			r.setPlayDate(System.currentTimeMillis());
			if(!TextUtils.isEmpty(localPath)&&downloadManager.getState(channel).equals(State.Complete)){
				r.setChannelType(NetStateController.ChannelType.LOCAL_TYPE.name());
			}else{
				r.setChannelType(net);
			}
			historyManager.saveAHistory(r);
		}
	}

	@Override
	public void setErrorSuccessor(Playable.ErrorChain listener) {}

	@Override
	public void setCompletionSuccessor(Playable.CompletionChain listener) {}

	@Override
	public boolean onComplete(int done) {
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 500);
		finish();
		return false;
	}

	@Override
	public boolean onErrorEvent(final PlayError code, final String desc) {
		// Works like LiveActivity's handler: false in every branch, no dialog for NO_AUDIO,
		// NO_VIDEO or URL_ERROR, and any other code posts a dialog showing desc whose button
		// finishes the activity.
		switch(code){
		case NO_AUDIO:
		case NO_VIDEO:
		case URL_ERROR:
			return false;
		default:
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(VodActivity.this)
					.setTitle("视频无法播放").setMessage(desc)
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
	};
}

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
import galmevel.download.DownloadState;
import galmevel.ishipinsdk.history.HistoryManager;
import galmevel.ishipinsdk.history.HistoryRecord;
import galmevel.ishipinsdk.player.SdkPlayerFragment;
import galmevel.ishipinsdk.player.factory.PlayerFragmentFactory;
import galmevel.ishipinsdk.resource.ResourceHelper;
import galmevel.mplayer.controller.ControllerFragment;
import galmevel.mplayer.listener.OnPlayFinishListener;
import galmevel.mplayer.listener.OnPlayerErrorListener;
import galmevel.mplayer.listener.PlayerError;
import galmevel.net.NetworkType;
import galmevel.net.NetworkUtils;

public class VodActivity  extends FragmentActivity implements OnPlayFinishListener,OnPlayerErrorListener{
	NewChannel channel;
	private HistoryManager historyManager;
	private ControllerFragment playerFragment;
	private String localPath;
	DownloadManager downloadManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for as long as this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before setContentView, which runs next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("layout", "galmevel_activity_content"));  
		if(android.os.Build.VERSION.SDK_INT>15){
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		channel = getIntent().getParcelableExtra("channel");
		// Both flags default to false when the extra is missing, and are passed to the factory
		// only when a new fragment is built.
		fromHistory = getIntent().getBooleanExtra("history2vod", false);
		isResuming = getIntent().getBooleanExtra("isResumingType", false);
		// A missing channel logs, shows a toast and finishes. historyManager then stays null,
		// which turns onPause into a no-op.
		if(channel!=null){
			ChannelStore channelStore = ChannelStore.getInstance(this);
			downloadManager = DownloadManager.getInstance(this);
			// Saved before the URL may be switched to a local path below.
			channelStore.save(channel);
			historyManager = HistoryManager.getInstance(this);
			// current is the same object as channel, so the URL and type changes below also reach
			// the fragment.
			NewChannel current = channel;
			// type 81 marks a channel already playing from a local download
			if(current.getType()!=81){
				DownloadState state = downloadManager.getState(current);
				if(state.equals(DownloadState.Complete)){
					localPath = downloadManager.getLocalPath(current);
					if(!TextUtils.isEmpty(localPath)){
						current.setUrl("http://"+localPath);
						current.setType(81);
					}
				}
			}
			FragmentManager fragmentManager = getSupportFragmentManager();
			int vf_id = ResourceHelper.getInstance(getApplicationContext()).getIdentifier("layout", "galmevel_fragment_vod");
			// An existing fragment only gets the new channel. Error and finish listeners are set
			// only on a newly built one.
			ControllerFragment fragment = (ControllerFragment) fragmentManager.findFragmentById(vf_id);
			if(fragment!=null){
				fragment.setChannel(channel);
			}else{
				int vChannel_container_id = ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id","galmevel_videosurfaceview");
				fragment = new PlayerFragmentFactory().createVodFragment(channel, vf_id, vChannel_container_id, fromHistory, isResuming);
				fragment.setOnPlayerErrorListener((OnPlayerErrorListener)this);
				fragment.setOnPlayFinishListener((OnPlayFinishListener)this);
				FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
				transaction.replace(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_frameLayout_fragment"), fragment);  
				transaction.commit();
			}
			// The view ids are set after commit, which only schedules the transaction, so they are
			// in place before the fragment is attached.
			playerFragment = fragment;
			fragment.setPlayButtonViewId(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_pause"));
			fragment.setSeekBarViewId(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_seekbar_video"));
			fragment.setChangeScreenViewId(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_change_screen"));
			fragment.setPlayTimeViewId(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_textview_play_time"));
			fragment.setLeftTimeViewId(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_textview_play_lefttime"));
			fragment.setGestureHintViewId(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_imageView_gesture_hint"));
			fragment.setBackViewId(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_back"));
			fragment.setChannelNameViewId(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_textView_channel_name"));
			fragment.setTopBarViewId(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_relativelayout_video_top"));
			fragment.setBottomBarViewId(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_relativelayout_video__bottom"));
			fragment.setLoadingViewId(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_progressBar_loading"));
			fragment.setAutoPlay(true);
			((SdkPlayerFragment) fragment).setNetworkHintViewId(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_textView_vod_network_hint"));
		}else{
			Log.e(VodActivity.class.getSimpleName(), "channel is empty");
			Toast.makeText(getApplicationContext(), "此频道暂时无法播放", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if(channel!=null){
			View dButton = findViewById(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id","button_download"));
			final String vid = channel.getVid();
			// Types 81 and 82 hide the download button. INVISIBLE keeps its space in the layout.
			// Any other type starts a download of vid on click.
			switch(channel.getType()){
			case 81:
			case 82:
				dButton.setVisibility(View.INVISIBLE);
				break;
			default:
				dButton.setOnClickListener(new DownloadClickListener(this, vid));
			}
		}
		if(android.os.Build.VERSION.SDK_INT < 16 ){
			View vr = findViewById(ResourceHelper.getInstance(getApplicationContext()).getIdentifier("id", "galmevel_relativelayout_video_top"));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)vr.getLayoutParams();
			params.topMargin = 0;
			vr.setLayoutParams(params);
		}
	}
	
	/**
	 * Both flags are read from intent extras in onCreate.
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
		// Saves position, duration and pause time. The network type is LOCAL_TYPE only if the
		// download is still complete at pause time. Otherwise the current network type is saved.
		if(historyManager!=null){
			HistoryRecord r = HistoryRecord.fromChannel(channel);
			String net = NetworkUtils.getNetworkType(this);
			r.setPosition(playerFragment.getCurrentPosition());
			r.setDuration(playerFragment.getDuration());
			r.setLastPlayTime(System.currentTimeMillis());
			if(!TextUtils.isEmpty(localPath)&&downloadManager.getState(channel).equals(DownloadState.Complete)){
				r.setNetworkType(NetworkType.LOCAL_TYPE.name());
			}else{
				r.setNetworkType(net);
			}
			historyManager.addRecord(r);
		}
	}

	@Override
	public void setPlayerListener(OnPlayerErrorListener listener) {}

	@Override
	public void setOnPlayListener(OnPlayFinishListener listener) {}

	@Override
	public boolean onFinishRequested(int done) {
		// finish() is called now and again 500 ms later. Always returns false.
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
	public boolean onPlayerError(final PlayerError code, final String desc) {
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

/*
 * Runs the full-screen player. onCreate loads the layout, then initChannel reads the channel and
 * flags from the intent, builds the player fragment through SDKPlayerFragmentFactory, places it in
 * the layout, registers with PlayerController and, for series content, posts a request for the
 * whole episode list. The reply arrives in onEvent, which stores it in the series field.
 * VodCompletionHandler reads that field when an episode ends, so no next episode can be found
 * until the reply has come. resIdRetriever must be set before onActivityCreate and initChannel,
 * because both resolve resource ids through it.
 */
package galmevel.ishipinsdk;

import de.greenrobot.event.EventBus;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import galmevel.base.NewChannel;
import galmevel.base.Series;
import galmevel.base.util.ResIdRetriever;
import galmevel.entity.ContentRetreiverEntity;
import galmevel.entity.DownloaderEntity;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;
import galmevel.eventbus.event.ContentRetreiverEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.eventbus.receiver.ContentRetreiverReceiver;
import galmevel.ishipinsdk.fragments.SDKPlayerFragment;
import galmevel.ishipinsdk.fragments.factory.SDKPlayerFragmentFactory;
import galmevel.mplayer.base.Playable.CompletionChain;
import galmevel.sdkcontroller.DLNAConroller;
import galmevel.sdkcontroller.DownloadController;
import galmevel.sdkcontroller.PlayerController;
import galmevel.sdkcontroller.listener.PlayerModeListener;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Hosts an SDKPlayerFragment for the NewChannel passed under GalmevelConfig.TAG_CHANNEL. For series
 * channels it also fetches the episode list to chain playback.
 */
public class DPlayerActivity extends FragmentActivity implements PlayerModeListener {
	/**
	 * 是否是历史点播拉起的播放
	 */
	private boolean isHistoryToVod = false;

	/**
	 * Read from the RESTARTPLAY extra and passed on to the fragment factory along with the history
	 * flag.
	 */
	private boolean isRestartPlay = false;

	protected NewChannel mChannel;

	protected SDKPlayerFragment mVideoFragment;

	protected boolean isHalfScreenMode = false;
	protected boolean isShowGestureHint = true;
	ResIdRetriever resIdRetriever;
	Series series;
	private DLNAConroller dlnaController; 
	/**
	 * Set when a next-episode switch is scheduled, so repeated completion callbacks within the
	 * one-second delay schedule only one switch. It is cleared only after a next channel has been
	 * set.
	 */
	boolean isNextEpisodePending = false;
	/**
	 * Writes the flag under "3GRemindView" into the fragment's existing argument bundle. Before
	 * initChannel has created the fragment, this does nothing.
	 */
	protected void disable3GDialog(boolean disable) {
		if(mVideoFragment != null){
			Bundle args = mVideoFragment.getArguments();
			args.putBoolean("3GRemindView", disable);
			mVideoFragment.setArguments(args);
		}
	}
	/**
	 * 初始化播放器
	 */
	protected void initChannel() {

		this.mChannel = getIntent()
				.getParcelableExtra(GalmevelConfig.TAG_CHANNEL);
		this.isHistoryToVod = getIntent().getBooleanExtra(
				GalmevelConfig.HISTORY2VOD, false);
		this.isRestartPlay = getIntent().getBooleanExtra(
				GalmevelConfig.RESTARTPLAY, false);

		NewChannel channel = mChannel;

		// A missing channel or empty url ends the activity before any fragment or controller
		// setup. onCreate still goes on to register the receivers afterwards.
		if (channel == null || TextUtils.isEmpty(channel.getUrl())) {
			Log.e("DPlayerActivity", "channel is empty");
			Toast.makeText(getApplicationContext(),
					getString(resIdRetriever.execute("string",
							"galmevel_cant_playvideo")), Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

		int layoutId = resIdRetriever.execute("layout", "galmevel_fragment_player");
		int idfortextureview = resIdRetriever.execute("id", "galmevel_videosurfaceview");

		new SDKPlayerFragmentFactory();
		mVideoFragment = SDKPlayerFragmentFactory.createPlayerFragment(this.mChannel, layoutId,
				idfortextureview, isHistoryToVod, isRestartPlay,
				isHalfScreenMode, isShowGestureHint,this);
		// Only VOD content gets the completion handler, the seek bar and the two time labels.
		if (channel.isVOD()) {
			mVideoFragment
					.setCompletionSuccessor(new VodCompletionHandler(channel));
			mVideoFragment.setSeekbar(resIdRetriever.execute("id",
					"galmevel_seekbar_video"));
			mVideoFragment.setPlayTimeText(resIdRetriever.execute("id",
					"galmevel_player_textview_play_time"));
			mVideoFragment.setTotalTimeText(resIdRetriever.execute("id",
					"galmevel_textview_play_total_time"));
		}

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(
				resIdRetriever.execute("id",
						"galmevel_frameLayout_fragment"), mVideoFragment);
		transaction.commit();

		// init registers this activity as the mode listener, and onDestroy clears it again by
		// passing null.
		PlayerController controller = PlayerController.init(this);
		controller.setPlayerModeListener(this);
		PlayerController.getInstance().clearPlayerFlux();
		
		/*呼出播放器时，同步拉取series所有分集*/
		if(mChannel.getType() == 70){
			try {
				new URI(mChannel.getUrl());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			if(mChannel.getSeriesID()== 0){
				return;
			}else{
				ContentRetreiverEntity entity = new ContentRetreiverEntity();
				entity.setResItem(new Series(mChannel.getSeriesID()));
				entity.setSeriesAllPage(true);
				ContentRetreiverDispatcher.getInstance().postSeriesAllPageRequestEvent(
						entity, "DPlayerActivity");
			}
		}
	}
	protected void onActivityCreate(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(resIdRetriever.execute("layout", "galmevel_activity_content"));
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the fragment reports that it is locked.
		if (mVideoFragment == null || !mVideoFragment.isLocked()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resIdRetriever = ResIdRetriever.getInstance(DPlayerActivity.this);
		onActivityCreate();
		initChannel();
		ContentRetreiverReceiver.getInstance(this).register();
		// This subscription lets the series reply reach onEvent; onDestroy undoes it.
		EventBus.getDefault().register(this);
		// DLNA starts only when initSDK was called with startDLNAService true. onDestroy checks
		// the same flag before using dlnaController.
		if (GalmevelConfig.isStartDLNAService()){
			dlnaController = DLNAConroller.init(this);
			dlnaController.startDLNAService();
		}
	}

	@Override
	protected void onDestroy() {
		PlayerController.init(this).setPlayerModeListener(null);
		EventBus.getDefault().unregister(this);
		if (GalmevelConfig.isStartDLNAService()){
			dlnaController.unRegistGetDeviceListener();
		}
		super.onDestroy();
	}
	/**
	 * Accepts only all-pages responses addressed to this activity. A response whose item is not a
	 * Series leaves the current series unchanged.
	 */
	public void onEvent(ContentRetreiverEvent event){
    	if(null != event){
    		if(event.getEventHandleType() == "content_series_all_pages"){
    			if(event.getType().equals(EventType.RESPONSE)){
    				ContentRetreiverEntity entity = event.getData();
    				if(null != entity){
    					if(!"DPlayerActivity".equals(event.getDestination()) ) return; //只处理该Activity发送的request，过滤其他所有response
    					series = entity.getResItem() instanceof Series ? ((Series)entity.getResItem()):series;
    				}
    			}
    		}else{
    			event.getEventHandleType();
    		}
    	}
    }
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Completion step for VOD playback. Type 70 content moves on to the next episode one second
	 * later; anything else shows a done toast and closes after half a second. It always returns
	 * false and keeps no successor, so the chain ends here.
	 */
	private class VodCompletionHandler implements CompletionChain {
		private NewChannel channel;

		public VodCompletionHandler(NewChannel channel) {
			this.channel = channel;
		}

		@Override
		public boolean onComplete(int playerState) {
			NewChannel newChannel = channel;
			if( newChannel.getType() == 70){
				if(!isNextEpisodePending){
					isNextEpisodePending = true;
					//播放下一集
					getWindow().getDecorView().postDelayed(
							new Runnable() {
								@Override
								public void run() {
									if(series != null){
										// Looks up the episode after the fragment's current
										// channel, not the one this handler was built with, so it
										// follows along as episodes advance.
										NewChannel channel = series.getNextChannel(mVideoFragment.getChannel());
										if(channel!=null){
											DownloaderEntity entity = new DownloaderEntity(channel);
											// A downloaded copy is found by equality with a fresh
											// DownloaderEntity for the same channel. If one
											// exists, its stored channel replaces the online one;
											// for example, an index of 3 takes the fourth
											// downloaded item.
											int index = DownloadController.getInstance().getDownloadedEntities().indexOf(entity);
											NewChannel nextEpisode = channel;
											if(index!=-1){
												nextEpisode =( NewChannel) ((DownloaderEntity) DownloadController.getInstance().getDownloadedEntities().get(index)).getResItem();
											}
											// setChannel starts the episode once its playlist is read, as the series
											// grid's and the next button's setChannel do; a play() here would restart the
											// episode still set on the player.
											mVideoFragment.setChannel(nextEpisode);
											isNextEpisodePending = false;
											Toast.makeText(getApplicationContext(), getString(resIdRetriever.execute("string", "galmevel_play_next_episode")),
													Toast.LENGTH_SHORT).show();
										}else{
											// With no next episode the pending flag stays set, and
											// the activity closes.
											Toast.makeText(getApplicationContext(), getString(resIdRetriever.execute("string", "galmevel_no_next_episode")),
													Toast.LENGTH_SHORT).show();
											finish();
										}
									}else{
										// If the series list has not arrived, only a toast is
										// shown. The flag stays set, so later completions schedule
										// nothing.
										Toast.makeText(getApplicationContext(), getString(resIdRetriever.execute("string", "galmevel_no_next_episode")),
												Toast.LENGTH_SHORT).show();
									}
								}
							}, 1000);
				}
			}else{
				getWindow()
				.getDecorView()
				.postDelayed(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								getApplicationContext(),
								getString(resIdRetriever.execute(
										"string",
										"galmevel_play_done")),
								Toast.LENGTH_SHORT).show();
						finish();
					}

				}, 500);
			}
			return false;
		}

		@Override
		public void setCompletionSuccessor(CompletionChain handler) {
		}
	}
	@Override
	public void onPlayerModeChanged() {
	}

}

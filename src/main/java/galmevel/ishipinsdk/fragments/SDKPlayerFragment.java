/*
 * Video player fragment that decides when playback may start and keeps its overlay controls in
 * step with the network, the orientation and the lock state. setChannel swaps in a downloaded copy
 * if there is one, sets up the download, collect and DLNA buttons, applies the current network and
 * hands off to the superclass. onChannelSetSuccess then starts playback through a play-history
 * query answered on the EventBus, or leaves the remind view up. Status, error and network
 * callbacks switch between the remind view, the spinner and the center play button, while delayed
 * runnables on handler2 post hints and are all removed in onDestroy.
 */
package galmevel.ishipinsdk.fragments;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import galmevel.base.GalmevelResItem;
import galmevel.base.GalmevelResItemFactory;
import galmevel.base.NewChannel;
import galmevel.base.Series;
import galmevel.base.util.M3U8ParserCallBack.ParseError;
import galmevel.base.util.ResIdRetriever;
import galmevel.entity.CollectionEntity;
import galmevel.entity.ContentRetreiverEntity;
import galmevel.entity.DownloaderEntity;
import galmevel.entity.PlayHistoryEntity;
import galmevel.entity.PlayerEntity;
import galmevel.eventbus.dispacher.PlayhistoryEventDispacher;
import galmevel.eventbus.event.DLNAEvent;
import galmevel.eventbus.event.GalmevelEvent;
import galmevel.eventbus.event.PlayerEvent;
import galmevel.eventbus.event.PlayhistoryEvent;
import galmevel.eventbus.receiver.AnalyticsEventReceiver;
import galmevel.eventbus.receiver.PlayhistoryEventReceiver;
import galmevel.ishipinsdk.dlna.utils.DLNAUtils;
import galmevel.ishipinsdk.widget.CircleProgressView;
import galmevel.ishipinsdk.widget.DefaultOnSlideListener;
import galmevel.ishipinsdk.widget.VideoGestureListenerImplForSDK;
import galmevel.mplayer.base.Playable.PlayError;
import galmevel.mplayer.base.Playable.Status;
import galmevel.mplayer.controller.VideoPlayerFragment;
import galmevel.mplayer.controller.VideoSurfaceView;
import galmevel.net.NetStateController;
import galmevel.net.NetStateController.NetworkType;
import galmevel.net.NetStateListener;
import galmevel.sdkcontroller.CMSRequestController;
import galmevel.sdkcontroller.CollectionController;
import galmevel.sdkcontroller.DLNAConroller;
import galmevel.sdkcontroller.DownloadController;
import galmevel.sdkcontroller.PlayerController;
import galmevel.sdkcontroller.listener.cmslistener.RequestSeriesListener;
import galmevel.sdkcontroller.listener.collectionlistener.CollectionSimpleInfoListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * badNetwork and mobileNetwork are always set as a pair from the connection type. No network gives
 * false/false, 2G/3G/4G gives true/true, and Wi-Fi or unknown gives true/false. So badNetwork is
 * true whenever some connection exists and false only for NET_NO. Every branch below that tests
 * "!badNetwork" is therefore testing for no connection.
 */
public class SDKPlayerFragment extends VideoPlayerFragment implements
		NetStateListener, RequestSeriesListener {

	/** The Constant TAG. */
	final static String TAG = SDKPlayerFragment.class.getSimpleName();

	/** Whether playback restarts from the beginning. */
	private boolean restartPlay;

	/** The halfscreenmode. */
	private boolean halfscreenmode;

	/** Whether the player was opened from history, and whether it plays locally. */
	private boolean fromHistoryToVod, localPlayback;

	/** Whether the current channel can be collected. */
	private boolean collectable;

	/** The network state flags. */
	boolean badNetwork, mobileNetwork;

	/** Whether the current channel can be downloaded. */
	Boolean downloadable = false;

	/** The collection controller. */
	CollectionController collectionController;

	/** The item used for collection requests. */
	GalmevelResItem collectionItem;

	/** The Series info . */
	Series series;

	/** The all Series gridview channels. */
	List allSeriesGridViewChannels;

	/** The cms request controller. */
	private CMSRequestController cmsRequestController;

	/** The progress view. */
	CircleProgressView progressView;

	/** The handler2. */
	Handler handler2 = new Handler();

	/** The remind view. */
	View remindView;

	/** The remind text. */
	TextView remindText;

	/** The play button. */
	ImageView centerPlayView;

	/** The lock view and the video mode view. */
	private ImageView lockView, changeModeView;

	/** The collect button. */
	ImageView collectButton;

	/** The download button. */
	View downloadButton;

	/** The dlna button. */
	private ImageView dlnaButton;

	/** The network hint view. */
	ImageView networkHintView;

	/** The play next button. */
	private ImageView playNextView;

	/** The dlna layout and the next episode layout. */
	private RelativeLayout dlnaLayout, nextEpisodeLayout;

	/** The txtvi_series. */
	private TextView seriesTextView;

	/** The series grid view. */
	GridView seriesGridView;

	/** The series adapter. */
	SDKPlayerSeriesGridAdapter seriesAdapter;

	/** Whether the mobile network remind view is disabled. */
	private boolean is3GRemind = false;

	/** The dlna utils. */
	DLNAUtils dlnaUtils;

	/** The mobile play allowed. */
	boolean mobilePlayAllowed = true;

	/**
	 * Becomes true once the user taps the remind play button while on a mobile network. After
	 * that, onChannelSetSuccess starts playback directly, onResume may show the center play
	 * button, and initPauseButton dims the mobile icon to half alpha.
	 */
	boolean mobilePlayConfirmed = false;

	/** The locked. */
	boolean locked = false;

	/** Whether the playlist failed to parse. */
	volatile boolean loadError = false;

	/** The landscape. */
	private boolean landscape;

	/** The activity2. */
	Activity activity2;

	/** The resource id retriever. */
	ResIdRetriever resIdRetriever;

	/**
	 * @see android.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so findViewByName and showToast can reach the activity. Views are looked up in the
		// whole activity layout, not only in this fragment's view.
		this.activity2 = activity;
	}

	/**
	 * Gets the resource id.
	 * 
	 * @param defType
	 *            the def type
	 * @param name
	 *            the name
	 * @return the resource id
	 */
	final int getResourceId(String defType, String name) {
		// resIdRetriever is only assigned in onCreate, so this must not be called before then.
		return resIdRetriever.execute(defType, name);
	}

	/**
	 * Find view by r id.
	 * 
	 * @param name
	 *            the name
	 * @return the view
	 */
	private View findViewByName(String name) {
		int id = resIdRetriever.execute("id", name);
		// A resource id of zero or less counts as missing and returns null instead of calling
		// findViewById, so every caller null-checks the result.
		return id <= 0 ? null : activity2.findViewById(id);
	}

	/**
	 * Shows a short toast with the given string resource.
	 * 
	 * @param name
	 *            the string resource name
	 */
	private void showToast(String name) {
		// Does nothing while the fragment has no activity, or when name is null. name must be the
		// name of a string resource.
		if (activity2 != null && name != null) {
			Toast.makeText(activity2, getString(getResourceId("string", name)),
					Toast.LENGTH_SHORT).show();
		}
	}

	/** The Background runnable to show bad network. */
	private Runnable showBadNetworkRunnable = new Runnable() {
		// Posted three seconds after the network is lost, in handleNetworkState. PREPARING,
		// PLAYING, URL_ERROR and any later network change cancel it. When it runs, it pauses
		// playback and shows the remind view with the bad-network text.
		public void run() {
			initPlayTimeText();
			if (null != remindText) {
				remindText.setText(getString(getResourceId("string",
						"galmevel_bad_network")));
			}
		}
	};

	/** Shows the bad url hint. */
	private Runnable showBadUrlRunnable = new Runnable() {
		// Posted immediately by onParseError. It pauses playback and shows the remind view with
		// the bad-URL text.
		public void run() {
			initPlayTimeText();
			if (null != remindText) {
				remindText.setText(getString(getResourceId("string",
						"galmevel_bad_url")));
			}
		}
	};

	/** Hides the network hint. */
	private Runnable hideNetworkHintRunnable = new Runnable() {
		@Override
		public void run() {
			// Posted by initPauseButton ten seconds after the Wi-Fi icon appears. initPauseButton
			// removes it before re-posting, so each network change restarts the ten seconds.
			if (networkHintView != null) {
				networkHintView.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * @see android.app.Fragment#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// landscape follows the real orientation from here on. initCodeRateView then shows or
		// hides every landscape-only control at once, and isHalfScreen changes with it.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
		} else {
			landscape = false;
		}
		initCodeRateView();
	}

	/**
	 * @see android.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering only once keeps repeated onCreate calls from double-subscribing. onDestroy
		// unregisters under the matching check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		resIdRetriever = ResIdRetriever.getInstance(getActivity());
		downloadController = DownloadController.init(getActivity());
		collectionController = CollectionController.getInstance(getActivity());
		PlayhistoryEventReceiver.getInstance(
				getActivity().getApplicationContext()).register();
		AnalyticsEventReceiver.getInstance(getActivity().getApplicationContext()).register();
		// Arguments are read without a null check here, so the fragment expects arguments to be
		// set. Missing keys default to false.
		fromHistoryToVod = getArguments().getBoolean("history2vod", false);

		restartPlay = getArguments().getBoolean("restartplay", false);
		halfscreenmode = getArguments().getBoolean("halfscreenmode", false);
		// Starts in landscape unless half-screen mode was requested. After this, only
		// onConfigurationChanged changes it.
		landscape = halfscreenmode ? false : true;
		dlnaUtils = new DLNAUtils(getActivity());

		Bundle bundle = getArguments();
		if (bundle != null) {
			is3GRemind = bundle.getBoolean("3GRemindView");
		}
	}

	/**
	 * @see galmevel.mplayer.controller.VideoPlayerFragment#initVideoControlView()
	 */
	@Override
	protected void initVideoControlView() {
		// Builds the control view only once; later calls keep the existing one.
		if (mVideoControlView == null) {
			mVideoControlView = new SDKVideoControlView(getActivity(), halfscreenmode);
			changeModeView = (ImageView) findViewByName("galmevel_player_imgvi_change_mode");
			// Both lookups return the same view. The field is used by initCodeRateView, and the
			// local is used for layout changes here.
			ImageView changeModeImageView = (ImageView) findViewByName("galmevel_player_imgvi_change_mode");
			if (halfscreenmode) {
				mVideoControlView.setSwitchScreenModeButton(resIdRetriever
						.execute("id", "galmevel_change_screen"));
				if (changeModeImageView != null) {
					changeModeImageView.setVisibility(View.GONE);
				}
				mVideoControlView.setSwitchVideoModeImgVi(resIdRetriever
						.execute("id", "galmevel_player_imgvi_change_mode"));
			} else {
				// In full-screen mode the bottom-right corner is hidden and the mode icon is
				// aligned to the parent's right edge instead. That corner id is used without a
				// null check, so the layout must contain it.
				getActivity().findViewById(
						resIdRetriever.execute("id",
								"galmevel_video_bottom_right_corner"))
						.setVisibility(View.GONE);
				mVideoControlView.setSwitchVideoModeImgVi(resIdRetriever
						.execute("id", "galmevel_player_imgvi_change_mode"));
				if (changeModeImageView != null) {
					((RelativeLayout.LayoutParams) changeModeImageView
							.getLayoutParams())
							.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					changeModeImageView.setVisibility(View.VISIBLE);
				}
			}
			getVideoSurfaceView().setVideoMode(VideoSurfaceView.VideoMode.FIT);
			mVideoControlView.setHideSystemUi(getIsHideSystemUI());
			// These registrations make the control view call back into this fragment, which is how
			// onErrorEvent, onStatusChange, onCurrent and onVisibilityChange get invoked.
			mVideoControlView.setErrorSuccessor(this);
			mVideoControlView.setStatusSuccessor(this);
			mVideoControlView.setCompletionSuccessor(this);
			mVideoControlView.setCurrentSuccessor(this);
			mVideoControlView.setProgressSuccessor(this);
			mVideoControlView.setControlUiVisibilityChain(this);
		}
	}

	/**
	 * @see galmevel.mplayer.controller.VideoPlayerFragment#isHalfScreen()
	 */
	@Override
	protected boolean isHalfScreen() {
		// Derived from landscape, not from halfscreenmode. A full-screen-mode fragment rotated to
		// portrait therefore reports half screen.
		return !landscape;
	}

	/**
	 * @see galmevel.mplayer.controller.VideoPlayerFragment#onChannelSetSuccess()
	 */
	@Override
	protected void onChannelSetSuccess() {
		loadError = false;
		// With && binding tighter than ||, the first branch covers: a Wi-Fi or unknown connection,
		// a disabled mobile remind, local types 81/82, or mobile play already confirmed. The
		// else-if covers no connection on an online type, and shows the bad-network remind at
		// once. The remaining case (mobile network, remind enabled, not yet confirmed) matches
		// neither branch and leaves the mobile prompt set by handleNetworkState.
		if (!mobileNetwork && badNetwork || is3GRemind || initSeekBar()
				|| mobilePlayConfirmed) {
			initTotalTimeText();
		} else if (!badNetwork && !initSeekBar()) {
			initPlayTimeText();
			if (remindText != null) {
				remindText.setText(getString(resIdRetriever.execute("string",
						"galmevel_bad_network")));
			}
			if (handler2 != null) {
				// The remind is already shown, so the pending three-second repeat from
				// handleNetworkState is dropped.
				handler2.removeCallbacks(showBadNetworkRunnable);
			}
		}
	}

	/**
	 * @see galmevel.mplayer.controller.VideoPlayerFragment#onFragmentStart()
	 */
	@Override
	protected void onFragmentStart() {
		// Intentionally empty.
	}

	/**
	 * @see galmevel.mplayer.controller.VideoPlayerFragment#onFragmentPause()
	 */
	@Override
	public void onFragmentPause() {
		// Only VOD channels get a play history entry on pause.
		super.onFragmentPause();
		if (mChannel.isVOD()) {
			String currentNetType = NetStateController
					.getTheChannelType(getActivity());
			// Matching relies on DownloaderEntity equality for the current channel. A downloaded
			// match is saved from the stored item under LOCAL_TYPE. Otherwise the entry is saved
			// under the current network channel type, which is the same key initTotalTimeText
			// queries with.
			int index = downloadController.getDownloadedEntities().indexOf(
					new DownloaderEntity(mChannel));
			PlayHistoryEntity playHistoryEntity;
			if (index != -1) {
				playHistoryEntity = PlayHistoryEntity
						.channel2PlayHistoryEntity((NewChannel) ((DownloaderEntity) downloadController
								.getDownloadedEntities().get(index)).getResItem());
				playHistoryEntity
						.setChannelType(NetStateController.ChannelType.LOCAL_TYPE
								.name());
			} else {
				playHistoryEntity = PlayHistoryEntity
						.channel2PlayHistoryEntity(mChannel);
				playHistoryEntity.setChannelType(currentNetType);
			}
			// Position and duration come from the player, and the date is the current time in
			// milliseconds. postAddHistory hands the entry to the history receiver registered in
			// onCreate.
			playHistoryEntity.setCurrentSecond(getCurrentPosition());
			playHistoryEntity.setTotalSecond(getDuration());
			playHistoryEntity.setPlayDate(System.currentTimeMillis());
			PlayhistoryEventDispacher.getInstance().postAddHistory(
					playHistoryEntity, TAG);
		}
	}

	/**
	 * Handles player control requests posted on the event bus.
	 * 
	 * @param event
	 *            the player event
	 */
	public void onEvent(PlayerEvent event) {
		// Only REQUEST events are handled. With EventBus, onEvent runs on the posting thread,
		// unlike the onEventMainThread handlers below.
		if (event != null
				&& event.getType() == GalmevelEvent.EventType.REQUEST) {
			if (event.getEventHandleType() == "player_pause_or_play") {
				if (mVideoControlView.isPlaying()) {
					mVideoControlView.pause();
				} else {
					mVideoControlView.start(getCurrentProgress());
				}
			} else if (event.getEventHandleType() == "player_start") {
				PlayerEntity playerEntity = event.getData();
				if (playerEntity != null) {
					if (!mChannel.isVOD()) {
						mVideoControlView.start();
					} else {
						// Only percentages from 0 to 99 are accepted. For example, 35 seeks to 35
						// while playing and otherwise starts at 35; -1 or 100 is ignored. Live
						// channels ignore the percentage and just start.
						int channelPercentage = playerEntity.getChannelPercentage();
						if (channelPercentage >= 0 && channelPercentage <= 99) {
							if (isPlaying()) {
								mVideoControlView.seekTo(playerEntity
										.getChannelPercentage());
							} else {
								mVideoControlView.start(playerEntity
										.getChannelPercentage());
							}
						}
					}
				} else {
					// A start request without data starts without a position.
					mVideoControlView.start();
				}
			} else if (event.getEventHandleType() == "player_stop") {
				mVideoControlView.stop();
			} else if (event.getEventHandleType() == "player_show_controller_ui") {
				mVideoControlView.showUi();
			} else {
				event.getEventHandleType();
			}
		}
	}

	/**
	 * Shows the dlna entry when a device has been added.
	 * 
	 * @param event
	 *            the dlna event
	 */
	public void onEventMainThread(DLNAEvent event) {
		if (event.getType() == GalmevelEvent.EventType.REQUEST
				&& event.getEventHandleType().equals("dlna_device_is_added")) {
			// A newly added DLNA device stops the DLNA service when the current channel is type
			// 81.
			if (mChannel.getType() == 81) {
				DLNAConroller.init(getActivity()).stopDLNAService();
			}
			// The DLNA entry appears only for non-81 channels in full-screen landscape with
			// history data. initCodeRateView hides it again in portrait.
			if (event.getHistory() != null && mChannel.getType() != 81
					&& !halfscreenmode && dlnaLayout != null && landscape) {
				dlnaLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Starts playback, resuming from the queried play history if any.
	 * 
	 * @param event
	 *            the play history event
	 */
	public void onEventMainThread(PlayhistoryEvent event) {
		if (event != null
				&& event.getType() == GalmevelEvent.EventType.RESPONSE
				&& event.getEventHandleType().equals(
						"history_query_by_id_and_type")) {
			// This is the answer to the query posted by initTotalTimeText. No entry means a start
			// from the beginning.
			PlayHistoryEntity playHistoryEntity = event.getData();
			if (playHistoryEntity == null) {
				getVideoControlView().start();
				initStopButton();
			} else {
				int currentSecond = playHistoryEntity.getCurrentSecond();
				int totalSecond = playHistoryEntity.getTotalSecond();
				// An entry resumes unless it is at zero or at its end. For example, 120 of 2700
				// seconds resumes at 120, while 2700 of 2700 or 0 of 2700 starts over.
				// initStopButton then arms the 60-second check.
				if (currentSecond != 0 && currentSecond != totalSecond) {
					setStartTime(currentSecond, totalSecond);
					getVideoControlView().start(getCurrentProgress());
					initStopButton();
				} else {
					getVideoControlView().start();
					initStopButton();
				}
			}
		}
	}

	/**
	 * @see galmevel.mplayer.controller.VideoPlayerFragment#onViewCreated(android.view
	 *      .View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// The remind view and its buttons are wired only when the layout defines the remind
		// resource.
		if (0 != getResourceId("id", "galmevel_relativelayout_remind")) {
			remindView = findViewByName("galmevel_relativelayout_remind");

			if (null != remindView) {

				ImageView backImageView = (ImageView) view
						.findViewById(resIdRetriever.execute("id",
								"galmevel_imgvi_remind_back"));

				// The back arrow on the remind view finishes the whole activity.
				backImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});

				remindText = (TextView) (view.findViewById(resIdRetriever
						.execute("id", "galmevel_txt_remind")));

				ImageView middlePlayView = (ImageView) view
						.findViewById(resIdRetriever.execute("id",
								"galmevel_imgvi_remind_play"));

				middlePlayView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Four outcomes follow. On mobile, not yet confirmed and no parse error,
						// the tap is the user's consent. With no connection, the remind is shown
						// again. After a parse error, the channel is reloaded. Otherwise playback
						// resumes.
						if (mobileNetwork && mobilePlayAllowed && !loadError) {
							// Consent is one-shot: clearing mobilePlayAllowed sends later taps to
							// the other branches. initTotalTimeText then starts playback or
							// resumes it from history.
							mobilePlayConfirmed = true;
							mobilePlayAllowed = false;
							initTotalTimeText();

							if (remindView != null) {
								remindView.setVisibility(View.GONE);
							}

							if (downloadButton != null && downloadable
									&& !locked) {
								downloadButton.setVisibility(View.VISIBLE);
							}

							if (collectButton != null && !locked) {
								collectButton.setVisibility(View.VISIBLE);
							}
							getVideoControlView().showUi();
							getVideoSurfaceView().setVisibility(View.VISIBLE);
						} else if (!badNetwork) {
							initPlayTimeText();
							showToast("galmevel_no_network");
						} else if (loadError) {
							if (remindView != null) {
								remindView.setVisibility(View.GONE);
							}

							if (downloadButton != null && downloadable
									&& !locked) {
								downloadButton.setVisibility(View.VISIBLE);
							}

							if (collectButton != null && !locked) {
								collectButton.setVisibility(View.VISIBLE);
							}
							getVideoControlView().showUi();
							getVideoSurfaceView().setVisibility(View.VISIBLE);
							// Reloading goes through setChannel, which also clears loadError and
							// re-applies the network state.
							setChannel(mChannel);
							loadError = false;
						} else {
							if (remindView != null) {
								remindView.setVisibility(View.GONE);
							}

							if (downloadButton != null && downloadable
									&& !locked) {
								downloadButton.setVisibility(View.VISIBLE);
							}

							if (collectButton != null && !locked) {
								collectButton.setVisibility(View.VISIBLE);
							}
							getVideoControlView().showUi();
							getVideoSurfaceView().setVisibility(View.VISIBLE);
							// The 60-second check is armed before the start at the current
							// progress.
							initStopButton();
							getVideoControlView().start(getCurrentProgress());
						}
					}
				});
			}
		}

		// progressView is used without null checks across the fragment, so the layout must provide
		// it.
		progressView = (CircleProgressView) view
				.findViewById(getResourceId("id", "galmevel_player_progressbar"));
		progressView.setMessage(getString(resIdRetriever.execute("string",
				"galmevel_loading")));

		// Seeds the network flags from the current connection before the superclass runs. From
		// then on, handleNetworkState keeps them current.
		NetworkType netType = NetStateController.isConnected(getActivity());
		switch (netType) {
		case NET_2G:
		case NET_3G:
		case NET_4G:
			badNetwork = true;
			mobileNetwork = true;
			break;
		case NET_NO:
			badNetwork = false;
			mobileNetwork = false;
			break;
		case NET_UNKNOWN:
		case NET_WIFI:
		default:
			badNetwork = true;
			mobileNetwork = false;
			break;
		}

		super.onViewCreated(view, savedInstanceState);

		if (0 != getResourceId("id", "galmevel_imgvi_lock")) {
			lockView = (ImageView) findViewByName("galmevel_imgvi_lock");
			if (lockView != null) {
				if (landscape) {
					lockView.setVisibility(View.VISIBLE);
				} else {
					lockView.setVisibility(View.GONE);
				}

				// Created once here and installed on the surface only while locked.
				interceptTouchListener = new InterceptTouchListener();

				lockView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The lock view's selected state doubles as the toggle. Locking hides both
						// bars and makes the surface swallow touches. Unlocking restores the bars,
						// turns auto-hide back on and removes the listener.
						if (!v.isSelected()) {
							v.setSelected(true);
							locked = true;

							getVideoControlView().hideUi();
							mVideoControlView.setHideBottomBar(true);
							mVideoControlView.setHideTopBar(true);
							getVideoSurfaceView().setOnTouchListener(
									interceptTouchListener);
							showToast("galmevel_has_locked");
						} else {
							v.setSelected(false);
							locked = false;
							mVideoControlView.setHideBottomBar(false);
							mVideoControlView.setHideTopBar(false);
							mVideoControlView.setAutoHide(true);
							getVideoControlView().showUi();
							getVideoSurfaceView().setOnTouchListener(null);
							showToast("galmevel_has_unlocked");
						}
					}
				});
			}
		}
		// A non-zero series id requests every page of the series. The answer arrives in
		// responseSerie, filtered by TAG; until then series is null and the next and grid buttons
		// do nothing beyond their network check.
		if (0 != mChannel.getSeriesID()) {
			cmsRequestController = CMSRequestController.getInstance(activity2);
			cmsRequestController.setRequestSeriesListener(this);
			ContentRetreiverEntity retreiverEntity = new ContentRetreiverEntity();
			retreiverEntity.setResItem(new Series(mChannel.getSeriesID()));
			retreiverEntity.setSeriesAllPage(true);
			cmsRequestController.requestSeriesAllPagesCMS(retreiverEntity, TAG);

			if (0 != getResourceId("id",
					"galmevel_video_bottom_left_corner_next")) {
				nextEpisodeLayout = (RelativeLayout) findViewByName("galmevel_video_bottom_left_corner_next");

				if (null != nextEpisodeLayout) {
					playNextView = (ImageView) findViewByName("galmevel_player_imgvi_play_next");

					if (null != playNextView) {
						initCodeRateView();
						playNextView
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// With no connection, only a toast is shown. When there is
										// no next episode, getNextChannel returns null and the
										// no-next toast is shown. Otherwise setChannel reruns the
										// full setup for the next episode.
										if (NetworkType.NET_NO == NetStateController
												.isConnected(getActivity())) {
											showToast("galmevel_no_network");
										} else if (null != series) {
											NewChannel nexChannel = series
													.getNextChannel(mChannel);
											if (null == nexChannel) {
												showToast("galmevel_no_next_episode");
											} else {
												setChannel(nexChannel);
											}
										}
									}
								});
					}
				}
			}
		}

		if (0 != mChannel.getSeriesID()
				&& getResourceId("id", "galmevel_player_tv_series") > 0) {
			seriesTextView = (TextView) findViewByName("galmevel_player_tv_series");
			seriesGridView = (GridView) findViewByName("galmevel_player_serieslist");

			if (seriesTextView != null && seriesGridView != null) {
				// Called again so the newly found views get the right visibility for the current
				// orientation.
				initCodeRateView();
				seriesAdapter = new SDKPlayerSeriesGridAdapter(activity2);
				seriesGridView.setAdapter(seriesAdapter);

				seriesTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Without network the grid can only be closed, never opened. Closing
						// restores auto-hide and shows the controls.
						if (NetworkType.NET_NO == NetStateController
								.isConnected(getActivity())) {
							showToast("galmevel_no_network");

							if (seriesGridView.isShown()) {
								seriesGridView.setVisibility(View.GONE);
								mVideoControlView.setAutoHide(true);
								mVideoControlView.showUi();
							}
						} else {

							if (seriesGridView.isShown()) {
								seriesGridView.setVisibility(View.GONE);
								mVideoControlView.setAutoHide(true);
								mVideoControlView.showUi();
							} else {
								seriesGridView.setVisibility(View.VISIBLE);
								seriesGridView.requestFocus();
								// While the grid is open, auto-hide is off and the hide is delayed
								// by Integer.MAX_VALUE milliseconds, so the controls stay up while
								// the user picks an episode.
								mVideoControlView.setAutoHide(false);
								getVideoControlView().delayedHide(
										Integer.MAX_VALUE);
								getVideoControlView().showUi();

								if (null != series) {
									// Every page of the series is listed, and item clicks index
									// into that same list.
									allSeriesGridViewChannels = series
											.getAllChannels();
									seriesAdapter
											.setItems(allSeriesGridViewChannels);
									// The list is refreshed on each opening. The position comes
									// from NewChannel equality; -1 leaves the previous selection.
									int currentPos = allSeriesGridViewChannels
											.indexOf(mChannel);

									if (-1 != currentPos) {
										seriesAdapter
												.setSelectedPosition(currentPos);
									}
									seriesAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				});

				seriesGridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int pos, long id) {
								if (NetworkType.NET_NO == NetStateController
										.isConnected(getActivity())) {
									showToast("galmevel_no_network");
								} else {

									// Tapping the episode already selected does nothing, so the
									// current channel is not reloaded. The position indexes the
									// list filled when the grid was opened.
									if (seriesAdapter.getSelectedPosition() != pos) {
										seriesAdapter.setSelectedPosition(pos);
										seriesAdapter.notifyDataSetChanged();
										seriesGridView.setSelection(pos);
										setChannel((NewChannel) allSeriesGridViewChannels
												.get(pos));
									}
								}
							}
						});
			}
		}

		if (0 != getResourceId("id", "galmevel_imgvi_center_play")) {
			centerPlayView = (ImageView) findViewByName("galmevel_imgvi_center_play");

			if (centerPlayView != null) {
				centerPlayView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// While locked, the lock hint shows at most once per two seconds. For
						// example, taps at 0 s and 1 s give one toast, and a tap at 2.5 s gives
						// another. Re-posting removes any pending re-enable first.
						if (!locked) {
							mVideoControlView.start(getCurrentProgress());
						} else {
							if (lockHintAllowed) {
								showToast("galmevel_please_lock");
								lockHintAllowed = false;

								if (handler2 != null) {
									handler2.removeCallbacks(allowLockHintRunnable);
									handler2.postDelayed(allowLockHintRunnable,
											2000);
								}
							}
						}
					}
				});
			}
		}

		if (0 != getResourceId("id", "galmevel_imgvi_vod_network_hint")) {
			networkHintView = (ImageView) findViewByName("galmevel_imgvi_vod_network_hint");

			if (networkHintView != null) {
				// Sets the first network icon as soon as the hint view exists.
				initPauseButton();
			}
		}

		// initStopButton posts nothing until this runnable exists, because it checks for null
		// first.
		showNetDelayViewRunnable = new ShowNetDelayViewRunnable(this);
		// The slide listener reports through the volume text and indicator views named here.
		DefaultOnSlideListener dfs = new DefaultOnSlideListener(getActivity(),
				mChannel);
		dfs.setHintTextView(resIdRetriever.execute("id",
				"galmevel_textView_volume"));
		dfs.setIndicatorView(resIdRetriever.execute("id",
				"galmevel_layout_volume_hint"));
		setOnSlideListener(dfs);

		final VideoGestureListenerImplForSDK videoGestureListenerForSDK = new VideoGestureListenerImplForSDK(
				getActivity(), getVideoSurfaceView());
		getVideoSurfaceView().setVideoGestureListener(videoGestureListenerForSDK);

	}

	/** The lock hint allowed. */
	boolean lockHintAllowed = true;

	/** The show net delay view runnable. */
	private ShowNetDelayViewRunnable showNetDelayViewRunnable;

	/** Whether the remind state must be checked again on resume. */
	private boolean pendingResumeCheck = false;

	/**
	 * Shows the bad network hint when playback has not started in time.
	 */
	static class ShowNetDelayViewRunnable implements Runnable {

		/** The fragment ref. */
		private WeakReference fragmentRef;

		/**
		 * Instantiates a new show net delay view runnable.
		 * 
		 * @param fragment
		 *            the fragment
		 */
		ShowNetDelayViewRunnable(SDKPlayerFragment fragment) {
			// A weak reference means that the runnable, while pending on handler2 for 60 seconds,
			// does not keep a destroyed fragment alive. run exits if the fragment is gone.
			fragmentRef = new WeakReference(fragment);
		}

		/**
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			SDKPlayerFragment fragment = (SDKPlayerFragment) fragmentRef.get();

			if (null == fragment) {
				return;
			}

			// It fires only if playback still has not started and the remind is not already
			// showing. It then pauses, drops the spinner and shows the bad-network text.
			if (!fragment.isPlaying() && null != fragment.remindView
					&& !fragment.remindView.isShown()) {
				fragment.initPlayTimeText();
				fragment.progressView.dismiss();
				fragment.remindText.setText(fragment.getString(fragment.resIdRetriever.execute("string",
						"galmevel_bad_network")));
			}
		}
	}

	/** The allow lock hint runnable. */
	Runnable allowLockHintRunnable = new Runnable() {
		public void run() {
			lockHintAllowed = true;
		}
	};

	/**
	 * Called with the current state from setChannel and with each change from onNetworkState. A
	 * null type is ignored.
	 */
	private void handleNetworkState(NetworkType nType) {

		if (null != nType) {
			switch (nType) {
			case NET_WIFI:
				if (null != handler2) {
					handler2.removeCallbacks(showBadNetworkRunnable);
				}

				// Wi-Fi shows the surface and presets the remind text without changing the remind
				// view's visibility.
				getVideoSurfaceView().setVisibility(View.VISIBLE);
				if (remindText != null) {
					remindText.setText(getString(getResourceId("string",
							"galmevel_bad_network")));
				}
				badNetwork = true;
				mobileNetwork = false;
				break;
			case NET_2G:
			case NET_3G:
			case NET_4G:
				if (null != handler2) {
					handler2.removeCallbacks(showBadNetworkRunnable);
				}

				// On mobile, playback pauses behind the confirmation prompt unless the remind is
				// disabled or the user has already confirmed. The prompt text is skipped after a
				// parse error, so the bad-URL text stays.
				if (!is3GRemind && mobilePlayAllowed) {
					initPlayTimeText();
					if (null != remindText && !loadError) {
						remindText.setText(getString(getResourceId("string",
								"galmevel_decision_playvideo_mobilenet")));
					}
				}
				badNetwork = true;
				mobileNetwork = true;
				break;
			case NET_NO:
				badNetwork = false;
				mobileNetwork = false;

				// For online types, losing the network pauses at once and shows the bad-network
				// remind three seconds later. Any network change within those three seconds
				// cancels the remind. Types 81 and 82 keep playing.
				if (null != handler2 && !initSeekBar()) {
					handler2.postDelayed(showBadNetworkRunnable, 3000);
				}
				if (!initSeekBar()) {
					getVideoControlView().pause();
				}
				break;
			case NET_UNKNOWN:
			default:
				if (null != handler2) {
					handler2.removeCallbacks(showBadNetworkRunnable);
				}
				badNetwork = true;
				mobileNetwork = false;
				break;
			}
		}
	}

	/*
	 * Whether the current channel is played locally (types 81 and 82).
	 */
	private boolean initSeekBar() {
		// True only for channel types 82 and 81. Many branches use it to leave those types
		// untouched by network handling.
		return 82 == mChannel.getType() || 81 == mChannel.getType();
	}

	/**
	 * Updates the network hint icon for the current network.
	 */
	private void initPauseButton() {
		// Any earlier ten-second hide is dropped first, so it cannot hide the icon set now.
		handler2.removeCallbacks(hideNetworkHintRunnable);

		if (initSeekBar()) {
			networkHintView.setVisibility(View.GONE);
		} else {
			NetworkType nType = NetStateController.isConnected(activity2);
			switch (nType) {
			case NET_WIFI:
				if (landscape) {
					networkHintView.setVisibility(View.VISIBLE);
					networkHintView.setAlpha(1.0f);
					networkHintView.setImageResource(getResourceId("drawable",
							"galmevel_player_wifi"));

					if (handler2 != null) {
						// In portrait the icon stays hidden. On Wi-Fi in landscape it shows at
						// full alpha and hides after ten seconds.
						handler2.postDelayed(hideNetworkHintRunnable, 10000);
					}
				} else {
					networkHintView.setVisibility(View.GONE);
				}

				break;
			case NET_2G:
			case NET_3G:
			case NET_4G:
				if (landscape) {
					networkHintView.setVisibility(View.VISIBLE);
					networkHintView.setImageResource(getResourceId("drawable",
							"galmevel_player_mobile"));

					// On mobile in landscape the icon stays visible: half alpha after the user
					// confirmed mobile play, full alpha before.
					if (mobilePlayConfirmed) {
						networkHintView.setAlpha(0.5f);
					} else {
						networkHintView.setAlpha(1.0f);
					}
				} else {
					networkHintView.setVisibility(View.GONE);
				}
				break;
			case NET_NO:
			case NET_UNKNOWN:
			default:
				networkHintView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Pauses playback and shows the remind view.
	 */
	final void initPlayTimeText() {
		if (null != getVideoControlView()) {
			// Puts the player behind the remind view: it pauses, hides the download, collect and
			// hint controls and the surface, and drops the spinner. progressView is used unchecked
			// here, so this must not run after onDestroy clears it.
			getVideoControlView().pause();
		}
		if (null != downloadButton) {
			downloadButton.setVisibility(View.GONE);
		}
		if (null != collectButton) {
			collectButton.setVisibility(View.GONE);
		}
		if (null != networkHintView) {
			networkHintView.setVisibility(View.GONE);
		}
		progressView.dismiss();
		getVideoControlView().hideUi();
		getVideoSurfaceView().setVisibility(View.GONE);

		if (null != remindView) {
			remindView.setVisibility(View.VISIBLE);
		}

		if (centerPlayView != null) {
			centerPlayView.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts playback, or queries the play history to resume from it.
	 */
	final void initTotalTimeText() {
		mChannel.getId();
		int channelType = mChannel.getType();
		String currentNetType = NetStateController.getTheChannelType(getActivity());
		PlayHistoryEntity playHistoryEntity = new PlayHistoryEntity(mChannel);
		// Types 81 and 82 are keyed as LOCAL_TYPE and all others under the current network type.
		// The same keys are used by onFragmentPause when saving.
		if (81 == channelType || 82 == channelType) {
			playHistoryEntity
					.setChannelType(NetStateController.ChannelType.LOCAL_TYPE
							.name());
		} else {
			playHistoryEntity.setChannelType(currentNetType);
		}

		// localPlayback makes initStopButton skip the 60-second check.
		localPlayback = playHistoryEntity.getChannelType().equals(
				NetStateController.ChannelType.LOCAL_TYPE.toString());

		// Query Single History
		if (fromHistoryToVod && restartPlay) {
			// Opening from history with a restart request starts from zero without querying. Every
			// other path waits for the history answer in onEventMainThread(PlayhistoryEvent).
			getVideoControlView().start();
			initStopButton();
		} else {
			PlayhistoryEventDispacher.getInstance()
					.postQuery1HistorybyidandTypeRequest(playHistoryEntity,
							TAG);
		}
	}

	/**
	 * Schedules the bad network hint for online playback.
	 */
	final void initStopButton() {
		// Arms the 60-second check only for online playback with the runnable already created.
		// PLAYING, URL_ERROR, onStop and onDestroy remove it.
		if (null != showNetDelayViewRunnable && null != handler2
				&& !localPlayback && !initSeekBar()) {
			handler2.postDelayed(showNetDelayViewRunnable, 60000);
		}
	}

	/**
	 * Shows or hides the controls that are only used in landscape.
	 */
	private void initCodeRateView() {
		// Landscape shows the lock, network hint, next-episode, series and mode controls; the
		// next-episode and series controls appear only for series channels. Portrait hides them,
		// together with the DLNA entry.
		if (landscape) {

			if (lockView != null) {
				lockView.setVisibility(View.VISIBLE);
			}

			if (networkHintView != null) {
				networkHintView.setVisibility(View.VISIBLE);
				initPauseButton();
			}

			if (nextEpisodeLayout != null && mChannel.getSeriesID() != 0) {
				nextEpisodeLayout.setVisibility(View.VISIBLE);
			}

			if (seriesTextView != null && mChannel.getSeriesID() != 0) {
				seriesTextView.setVisibility(View.VISIBLE);
			}

			if (changeModeView != null) {
				changeModeView.setVisibility(View.VISIBLE);
			}

		} else {

			if (lockView != null) {
				lockView.setVisibility(View.GONE);
			}

			if (networkHintView != null) {
				networkHintView.setVisibility(View.GONE);
			}

			if (dlnaLayout != null) {
				dlnaLayout.setVisibility(View.GONE);
			}

			if (nextEpisodeLayout != null) {
				nextEpisodeLayout.setVisibility(View.GONE);
			}

			if (seriesTextView != null) {
				seriesTextView.setVisibility(View.GONE);
			}
			if (changeModeView != null) {
				changeModeView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Gets the channel.
	 * 
	 * @return the channel
	 */
	public NewChannel getChannel() {
		return mChannel;
	}

	/**
	 * @see galmevel.mplayer.controller.VideoPlayerFragment#onVisibilityChange(boolean)
	 */
	@Override
	public void onVisibilityChange(final boolean isVisible) {
		// The collect and download buttons follow the controls' visibility, but only when the item
		// allows them and the player is unlocked.
		super.onVisibilityChange(isVisible);
		if (collectButton != null) {
			if (isVisible && collectable && !locked) {
				collectButton.setVisibility(View.VISIBLE);
			} else {
				collectButton.setVisibility(View.GONE);
			}
		}

		if (lockView != null) {
			if (landscape) {
				if (!locked) {
					if (isVisible) {
						lockView.setVisibility(View.VISIBLE);
					} else {
						lockView.setVisibility(View.GONE);
					}
				} else {
					// While locked, the lock button stays visible in landscape even with the
					// controls hidden, so the user can still unlock.
					lockView.setVisibility(View.VISIBLE);
				}
			}
		}

		// Hiding the controls also closes the episode grid.
		if (!isVisible && seriesGridView != null) {
			seriesGridView.setVisibility(View.GONE);
		}

		if (downloadable && downloadButton != null) {
			if (isVisible && !locked) {
				downloadButton.setVisibility(View.VISIBLE);
			} else {
				downloadButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @see android.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {

		// Every runnable this fragment posts is removed here, so none can run against a destroyed
		// fragment.
		if (null != handler2) {
			handler2.removeCallbacks(showBadUrlRunnable);
			handler2.removeCallbacks(showBadNetworkRunnable);
			handler2.removeCallbacks(showNetDelayViewRunnable);
			handler2.removeCallbacks(hideNetworkHintRunnable);
			handler2.removeCallbacks(allowLockHintRunnable);
		}

		NetStateController mNetStateController = NetStateController
				.getInstance(getActivity());
		mNetStateController.removeOnNetworkStateListener(this);

		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (collectionController != null) {
			collectionController
					.removeCollectionSimpleInfoListener(collectionSimpleInfoListener);
			collectionController.release();
		}

		if (null != cmsRequestController) {
			cmsRequestController.removeRequestSeriesListener(this);
		}

		// Cleared before super.onDestroy, so anything that touches progressView afterwards would
		// fail.
		progressView = null;

		super.onDestroy();
	}

	/**
	 * @see galmevel.mplayer.controller.VideoPlayerFragment#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();

		// Marks that onResume must recheck the center play button.
		pendingResumeCheck = true;

		handler2.removeCallbacks(showNetDelayViewRunnable);
		progressView.dismiss();
		// Hides the collect and download overlays as if the controls had been hidden, and turns
		// auto-hide back on.
		onVisibilityChange(false);
		mVideoControlView.setAutoHide(true);
	}

	/** The download controller. */
	DownloadController downloadController;

	/**
	 * @see galmevel.mplayer.controller.VideoPlayerFragment#onStatusChange(Status)
	 */
	@Override
	public boolean onStatusChange(Status status) {

		// Status changes are applied only while attached; otherwise false is returned and the
		// superclass is skipped. UI work is posted to the decor view, and each runnable checks
		// isAdded again because the fragment may detach before it runs.
		if (isAdded()) {
			switch (status) {
			case PREPARING:
				getActivity().getWindow().getDecorView().post(new Runnable() {
					public void run() {
						if (isAdded()) {
							if (null != centerPlayView) {
								centerPlayView.setVisibility(View.GONE);
							}
							progressView.show();
						}
					}
				});

				// Preparing means a load is under way, so the pending three-second bad-network
				// remind is dropped.
				handler2.removeCallbacks(showBadNetworkRunnable);

				break;
			case PLAYING:
				getActivity().getWindow().getDecorView().post(new Runnable() {
					public void run() {
						if (isAdded()) {
							progressView.dismiss();
							if (null != remindView) {
								remindView.setVisibility(View.GONE);
							}

							if (downloadButton != null && downloadable
									&& !locked) {
								downloadButton.setVisibility(View.VISIBLE);
							}

							if (collectButton != null && !locked) {
								collectButton.setVisibility(View.VISIBLE);
							}

							getVideoControlView().showUi();
							getVideoSurfaceView().setVisibility(View.VISIBLE);

							if (null != centerPlayView) {
								centerPlayView.setVisibility(View.GONE);
							}
						}
					}
				});
				// Actual playback clears both pending network hints.
				handler2.removeCallbacks(showNetDelayViewRunnable);
				handler2.removeCallbacks(showBadNetworkRunnable);

				break;
			case STOPPED:
			case PAUSED:
				getActivity().getWindow().getDecorView().post(new Runnable() {
					public void run() {
						if (isAdded()) {
							progressView.dismiss();

							// The center play button appears on pause or stop only if the remind
							// view is not showing, so the two never overlap.
							if (centerPlayView != null
									&& remindView.getVisibility() != View.VISIBLE) {
								centerPlayView.setVisibility(View.VISIBLE);
							}
						}
					}
				});
				break;
			default:
				getActivity().getWindow().getDecorView().post(new Runnable() {
					public void run() {
						if (null != centerPlayView) {
							centerPlayView.setVisibility(View.GONE);
						}
					}
				});

			}

			return super.onStatusChange(status);
		}

		return false;
	}

	/**
	 * Whether the current item is in the collection.
	 */
	boolean collected;

	/**
	 * Updates the collect button with the collection state of the current item.
	 */
	private class ColSimpleInfoListener implements CollectionSimpleInfoListener {

		/**
		 * @see galmevel.sdkcontroller.listener.collectionlistener.CollectionSimpleInfoListener#updateCollectionSimpleInfo(galmevel.entity.CollectionEntity,
		 *      java.lang.String)
		 */
		@Override
		public void updateCollectionSimpleInfo(CollectionEntity collection,
				String requestTag) {
			// Only answers to queries tagged with TAG are handled.
			if (TAG.equals(requestTag)) {
				// A series channel is collected through its series item, so a match on either the
				// channel id or the series id counts. The result sets collected, which the collect
				// button's click handler reads.
				if (null != collection
						&& (collection.getResItem().getId() == mChannel
								.getId() || collection.getResItem().getId() == mChannel
								.getSeriesID())) {
					collected = true;

					collectButton.setSelected(true);
				} else {
					collected = false;
					collectButton.setSelected(false);
				}
			}
		}
	}

	/**
	 * Consumes all touches on the video surface while the player is locked.
	 */
	private class InterceptTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes every touch, so no gesture reaches the surface while it is
			// installed.
			return true;
		}
	}

	/** The col simple info listener. */
	private CollectionSimpleInfoListener collectionSimpleInfoListener;

	/**
	 * @see galmevel.mplayer.controller.VideoPlayerFragment#onErrorEvent(PlayError,
	 *      java.lang.String)
	 */
	@Override
	public boolean onErrorEvent(PlayError playError, String errorMsg) {
		// A URL error cancels both pending hints and then shows the remind. When badNetwork is
		// true (some connection) the text is galmevel_bad_network; when it is false it is
		// galmevel_bad_url.
		switch (playError) {
		case URL_ERROR:
			if (null != handler2) {
				handler2.removeCallbacks(showNetDelayViewRunnable);
				handler2.removeCallbacks(showBadNetworkRunnable);
			}

			if (badNetwork) {
				getActivity().getWindow().getDecorView()
						.post(new Runnable() {
							public void run() {
								initPlayTimeText();
								if (null != remindText) {
									remindText.setText(getString(getResourceId(
											"string", "galmevel_bad_network")));
								}
							}
						});
			} else {
				getActivity().getWindow().getDecorView()
						.post(new Runnable() {
							public void run() {
								initPlayTimeText();
								if (null != remindText) {
									remindText.setText(getString(getResourceId(
											"string", "galmevel_bad_url")));
								}
							}
						});
			}
			break;
		// BAD_NETWORK is ignored here, since the network hints come from handleNetworkState and
		// the delayed runnables.
		case BAD_NETWORK:
			break;
		default:
			// Any other error shows a toast and finishes the activity.
			getActivity().getWindow().getDecorView().post(new Runnable() {
				public void run() {
					showToast("galmevel_play_error");
					getActivity().finish();
				}
			});
		}

		// Always false, whatever the error.
		return false;
	}

	/**
	 * @see android.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Runs once after onStop, and only while unlocked. It applies on Wi-Fi or unknown
		// networks, or on mobile once the user has confirmed. If the remind view is showing, the
		// center button is hidden; otherwise it is shown with the controls. The flag stays set
		// while the condition fails.
		if (!locked
				&& ((pendingResumeCheck && badNetwork && !mobileNetwork) || (pendingResumeCheck
						&& mobileNetwork && !mobilePlayAllowed))) {

			if (remindView != null && remindView.getVisibility() == View.VISIBLE) {
				if (centerPlayView != null) {
					centerPlayView.setVisibility(View.GONE);
				}
			} else {
				if (centerPlayView != null) {
					centerPlayView.setVisibility(View.VISIBLE);
					getVideoControlView().showUi();
				}
			}
			pendingResumeCheck = false;
		}
	}

	/**
	 * @see galmevel.mplayer.controller.VideoPlayerFragment#onCurrent(int)
	 */
	@Override
	public boolean onCurrent(int skipPosition) {

		// Each position callback pushes the player's flux and the channel bandwidth into
		// PlayerController before the superclass handles it.
		int realPlayFlux = getPlayFlux();

		// Set real playFlux
		PlayerController.getInstance().setRealPlayFlux(realPlayFlux);

		int currentPlayBandWidth = getCurrentPlayBandWidth();

		// Set new BaseCoderate
		PlayerController.baseCodeRate = currentPlayBandWidth;

		return super.onCurrent(skipPosition);
	}

	/**
	 * Gets the current play bandwidth.
	 * 
	 * @return the current play bandwidth
	 */
	public int getCurrentPlayBandWidth() {
		int currentPlayBandWidth = 0;
		if (null != mChannel) {
			// The cast applies before the division, so the value becomes an int first and is then
			// integer-divided by 8192. For example, 1,638,400 gives 200, and 8,000 gives 0. A null
			// channel also gives 0.
			currentPlayBandWidth = (int) mChannel.getRealPlayBandWidth() / 8192;
		}

		return currentPlayBandWidth;
	}

	/**
	 * Gets the current play flux.
	 * 
	 * @return the current play flux
	 */
	public int getPlayFlux() {
		return getVideoControlView().getPlayFlux();
	}

	/**
	 * @see galmevel.mplayer.controller.VideoPlayerFragment#setChannel(galmevel.base.NewChannel)
	 */
	@Override
	public void setChannel(NewChannel channel) {

		mChannel = channel;

		// Cleared first, so an old parse error cannot affect the new channel's remind logic.
		loadError = false;

		// For a non-81 channel that matches a downloaded entity, setChannel recurses with the
		// stored item and returns, so the rest of the setup runs for that item instead.
		if (81 != mChannel.getType()) {
			ArrayList<DownloaderEntity> downloaderEntities = downloadController
					.getDownloadedEntities();
			if (null != downloaderEntities) {
				for (DownloaderEntity downloaderEntity : downloaderEntities) {
					if (downloaderEntity.getResItem() != null
							&& downloaderEntity.getResItem().equals(mChannel)) {
						setChannel((NewChannel) downloaderEntity.getResItem());
						return;
					}
				}
			}
		}

		progressView.show();

		// The 60-second check is armed as soon as a channel is set.
		initStopButton();

		downloadButton = getActivity().findViewById(
				resIdRetriever.execute("id", "button_download"));

		if (downloadButton != null) {
			final String name = mChannel.getName();
			int type = mChannel.getType();
			// Types 70 and 80 are downloadable, and 30, 32, 81 and 82 are not. Any other type
			// leaves downloadable and the button as they were.
			switch (type) {
			case 70:
			case 80:
				downloadable = true;
				downloadButton.setVisibility(View.VISIBLE);
				downloadButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (v.getId() == resIdRetriever.execute("id",
								"button_download")) {

							// An item that is already downloaded or downloading only shows a toast
							// with its name; otherwise its download begins.
							if (downloadController.getDownloadedEntities()
									.contains(new DownloaderEntity(mChannel))
									|| downloadController
											.getDownloadingEntities().contains(
													new DownloaderEntity(
															mChannel))) {
								Toast.makeText(
										getActivity(),
										name
												+ getString(resIdRetriever
														.execute(
																"string",
																"galmevel_video_always_downloaded")),
										Toast.LENGTH_SHORT).show();
							} else {

								downloadController
										.beginDownloadItem(new DownloaderEntity(
												mChannel));
								Toast.makeText(
										getActivity(),
										getString(resIdRetriever.execute(
												"string",
												"galmevel_start_downloading_video"))
												+ name, Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				});
				break;
			case 30:
			case 32:
			case 81:
			case 82:
				downloadable = false;
				downloadButton.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

		collectButton = (ImageView) getActivity().findViewById(
				resIdRetriever.execute("id", "button_collect"));
		if (collectButton != null) {
			int seriesId = mChannel.getSeriesID();
			int type = mChannel.getType();
			// Types 30, 32, 70 and 80 can be collected, and 81 and 82 cannot. Other types keep the
			// previous collectable value.
			switch (type) {

			case 30:
			case 32:
			case 70:
			case 80:
				collectable = true;
				collectButton.setVisibility(View.VISIBLE);
				break;
			case 81:
			case 82:
				collectable = false;
				collectButton.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			if (collectable) {
				// A series channel is collected as a type-70 item built from its series id and
				// series name. A standalone channel is collected as itself. The query result
				// reaches ColSimpleInfoListener through TAG.
				if (seriesId > 0) {
					collectionItem = GalmevelResItemFactory.createGalmevelResItem(
							70, mChannel.getSeriesID());
					collectionItem.setSeriesName(mChannel.getSeriesName());
					collectionItem.setBackgroundImageUrl(mChannel
							.getBackgroundImageUrl());

					collectionItem.setLogoUrl(mChannel.getLogoUrl());
					collectionItem.setName(mChannel.getSeriesName());
					collectionController.queryById(collectionItem, TAG);
				} else {
					collectionItem = mChannel;
					collectionController.queryById(mChannel, TAG);
				}

				collectionSimpleInfoListener = new ColSimpleInfoListener();

				collectionController
						.setCollectionSimpleInfoListener(collectionSimpleInfoListener);

				collectButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (v.getId() == resIdRetriever.execute("id",
								"button_collect")) {

							// The click adds or removes the item depending on the last query
							// result, then queries again so the listener updates collected and the
							// button's selected state.
							if (collected) {
								collectionController.deleteById(collectionItem);
							} else {
								collectionController
										.addOneCollection(collectionItem);
								showToast("galmevel_collected_success");
							}
							collectionController.queryById(collectionItem, TAG);
						}
					}
				});
			}
		}

		// DLNA search is wired only when the layout has the DLNA button. The button itself is used
		// without a null check.
		if (0 != getResourceId("id", "galmevel_imgvi_dlna")) {

			dlnaLayout = (RelativeLayout) findViewByName("galmevel_video_bottom_right_corner_dlna");
			dlnaButton = (ImageView) getActivity().findViewById(
					resIdRetriever.execute("id", "galmevel_imgvi_dlna"));
			dlnaButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlnaUtils.searchDevices(mChannel);
				}
			});
		}

		// Online types get the current network applied and a listener for later changes. Types 81
		// and 82 are removed from the listener so network changes leave them alone.
		if (mChannel.getType() != 82 && mChannel.getType() != 81) {

			handleNetworkState(NetStateController
					.isConnected(getActivity()));

			NetStateController mNetStateController = NetStateController
					.getInstance(getActivity());
			mNetStateController.addOnNetworkStateListener(this);

		} else {
			NetStateController mNetStateController = NetStateController
					.getInstance(getActivity());
			mNetStateController.removeOnNetworkStateListener(this);
		}

		// The superclass receives mChannel, which may already be the downloaded item chosen above.
		super.setChannel(mChannel);
	}

	/**
	 * @see galmevel.net.NetStateListener#onNetworkState(galmevel.net.NetStateController.NetworkType)
	 */
	@Override
	public void onNetworkState(NetworkType nType) {

		// Applies the change to the playback state, then refreshes the hint icon if it exists.
		handleNetworkState(nType);

		if (networkHintView != null) {
			initPauseButton();
		}
	}

	/**
	 * @see galmevel.mplayer.controller.VideoPlayerFragment#onParseError(galmevel.base.util.M3U8ParserCallBack.ParseError,
	 *      int)
	 */
	@Override
	public void onParseError(ParseError errMsg, int second) {
		super.onParseError(errMsg, second);
		// loadError changes the remind play button into a reload and keeps handleNetworkState from
		// overwriting the bad-URL text.
		loadError = true;
		if (null != handler2) {
			handler2.post(showBadUrlRunnable);
		}
	}

	/**
	 * @see galmevel.sdkcontroller.listener.cmslistener.RequestSeriesListener#responseSerie(galmevel.base.Series,
	 *      java.lang.String)
	 */
	@Override
	public void responseSerie(Series series, String strTag) {
		if (TAG.equals(strTag)) {
			// Only answers to this fragment's own request are kept. The series then serves the
			// next-episode button and the episode grid.
			this.series = series;
		}
	}

	/** The touch listener used while the player is locked. */
	View.OnTouchListener interceptTouchListener;

	/**
	 * Gets the checks if is locked.
	 * 
	 * @return the checks if is locked
	 */
	public boolean isLocked() {
		return locked;
	}

}

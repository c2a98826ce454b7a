/*
 * Hosts a video player in a fragment: it inflates the layout named in its arguments, finds the
 * VideoSurfaceView and wires a VideoControlView. The fragment receives the control view's
 * callbacks first, then passes them to any successors set on it. Channels go through
 * playlistParser, whose success callback posts applyChannelRunnable to the PlayerHandler;
 * applyChannel then hands the channel to the control view. Status and time callbacks become
 * handler messages that update views looked up by id once the view exists. onStart and onPause
 * post matching analytics events tied by videoFlag.
 */
package galmevel.mplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import galmevel.base.BandWidth;
import galmevel.base.NewChannel;
import galmevel.base.util.AnalyticsUtil;
import galmevel.base.util.M3U8Parser;
import galmevel.base.util.M3U8ParserCallBack;
import galmevel.entity.AnalyticsEntity;
import galmevel.entity.PlayerEntity;
import galmevel.eventbus.dispacher.AnalyticsEventDispacher;
import galmevel.eventbus.dispacher.PlayerEventDispatcher;
import galmevel.eventbus.event.GalmevelEvent;
import galmevel.mplayer.config.DebugConfig;
import galmevel.mplayer.base.Playable;
import galmevel.mplayer.utils.NetStatusBroadcastReceiver;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Use AbstractVideoPlayerFragmentFactory to get this fragment. <br/>
 * Forwards the player callbacks ({@link #onProgress(int)},
 * {@link #onComplete(int)}, {@link #onCurrent(int)} and others) to the
 * registered successors and keeps the pause button, stop button, seek bar and
 * time texts up to date.
 */
public class VideoPlayerFragment extends Fragment implements
		M3U8ParserCallBack,
		Playable.CompletionChain,
		Playable.CurrentChain,
		Playable.ErrorChain,
		Playable.ProgressChain,
		Playable.StatusChain,
		VideoControlView.ControlUiVisibilityChain {
	/**
	 * Argument keys; onCreateView and onViewCreated throw unless the layout and surface view ids
	 * are present.
	 */
	protected static final String ARG_LAYOUT_ID = "arg_layout_id";
	protected static final String ARG_SURFACEVIEW_ID = "arg_surfaceView_id";
	protected static final String ARG_CHANNEL = "arg_channel";
	protected static final String TAG = VideoPlayerFragment.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		playlistParser = new M3U8Parser();
		createPlaybackState();
	}

	/**
	 * What onDestroyView clears: the formatter, the handler, the network receiver and the parser
	 * callback. Run by onCreate, and by onCreateView for a view recreated without onCreate.
	 */
	private void createPlaybackState() {
		timeBuilder = new StringBuilder();
		formatter = new Formatter(timeBuilder, Locale.getDefault());
		handler = new PlayerHandler(this);
		netStatusReceiver = new NetStatusBroadcastReceiver(handler);
		// Registered with the activity here and unregistered in onDestroyView; the receiver is
		// given the handler.
		getActivity().registerReceiver(
				netStatusReceiver,
				new IntentFilter(
						"android.net.conn.CONNECTIVITY_CHANGE"));
		playlistParser.setCallback(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		Bundle args = getArguments();
		int layoutId = args.getInt(ARG_LAYOUT_ID);
		// getInt above returns 0 for a missing key, so presence is checked separately.
		if (!args.containsKey(ARG_LAYOUT_ID))
			throw new IllegalStateException(
					"layout id is null, use AbstractVideoPlayerFragmentFactory to get this fragment");
		if (!args.containsKey(ARG_SURFACEVIEW_ID))
			throw new IllegalStateException(
					"surface view id is null, use AbstractVideoPlayerFragmentFactory and ARG_SURFACEVIEW_ID to get this fragment");
		// A view recreated without onCreate needs what onDestroyView cleared.
		if (handler == null) {
			createPlaybackState();
		}
		// Inflated with no parent; the fragment manager attaches the returned view to the
		// container.
		return inflater.inflate(layoutId, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must be set before the init calls below, which look views up only once viewCreated is
		// true.
		viewCreated = true;
		if (surfaceView == null) {
			surfaceView = (VideoSurfaceView) view.findViewById(getArguments()
					.getInt(ARG_SURFACEVIEW_ID));
			if (surfaceView == null) {
				throw new IllegalStateException(
						"your layout must contains a VideoSurfaceView");
			}
		}
		VideoGestureListenerImpl videoGestureListenerImpl = new VideoGestureListenerImpl(
				activity, surfaceView);
		surfaceView.setVideoGestureListener(videoGestureListenerImpl);
		if (slideListener != null) {
			surfaceView.setOnSlideListener(slideListener);
		}
		// Does nothing while mChannel is still null; the channel from the arguments is read
		// further down, and applyChannel calls this again.
		showUseHint();
		initPauseButton();
		initSeekBar();
		initPlayTimeText();
		initTotalTimeText();
		initStopButton();
		initCodeRateView();
		initVideoControlView();
		// The stored ids are re-applied to the control view built just above, so ids set before
		// the view existed take effect now; setPauseButton throws unless a pause button id above
		// zero was set before this point.
		setBackButton(backButtonId);
		setBottomLayout(bottomLayoutId);
		setTopLayout(topLayoutId);
		setChannelNameTextView(channelNameTextViewId);
		setLoadingProgressView(loadingProgressViewId);
		setCoverView(coverViewId);
		setPauseButton(pauseButtonId);
		setHowToUseCoverView(howToUseCoverViewId);
		// setChannel either starts parsing or applies the channel directly; the channel reaches
		// the control view only through applyChannel.
		mChannel = getArguments().getParcelable(ARG_CHANNEL);
		mVideoControlView.setVideoSurfaceView(getArguments().getInt(
				ARG_SURFACEVIEW_ID));
		if (mChannel != null) {
			setChannel(mChannel);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (this.mChannel != null) {
			if (DebugConfig.DEBUG)
				Log.i(TAG, "onAnalyticsPlayEventBegin");
			if (mChannel != null) {
				Map<String, String> attributes = new HashMap<String, String>();
				// 视频唯一标识
				StringBuffer sb = new StringBuffer();
				sb.append(AnalyticsUtil.getCurrentTime());
				sb.append(AnalyticsUtil.getRandom());
				// The flag is the current time followed by a random value; onPause sends the same
				// flag with its end event and then clears it.
				videoFlag = sb.toString();
				attributes.put("videoid",
						String.valueOf(mChannel.getId()));
				if (!TextUtils.isEmpty(mChannel.getName())) {
					if (mChannel.isVOD()) {
						int type = mChannel.getType();
						// For type 70 the series name is sent as both seriesname and videoname;
						// other channels get their own name as videoname below.
						if (type == 70) {
							attributes.put("seriesname",
									mChannel.getSeriesName());
							attributes
									.put("videoname", mChannel.getSeriesName());
						} else {
							attributes.put("vodname",
									mChannel.getName());
						}
					} else {
						attributes.put("livename", mChannel.getName());
					}
					if(!attributes.keySet().contains("videoname")) {
						attributes.put("videoname",
								mChannel.getName());
					}
				}
				attributes.put("videoflag", videoFlag);
				if (mChannel.hasUrl()) {
					attributes.put("url", mChannel.getUrl());
				}
				String videoType = "unknown";
				switch (mChannel.getType()) {
				case 30:
					videoType = "liveurl";
					break;
				case 70:
					videoType = "series";
					break;
				case 80:
				case 81:
					videoType = "transcoded";
					break;
				default:
					break;
				}
				attributes.put("videotype", videoType);
				if (TextUtils.isEmpty(mChannel.getTabName())) {
					attributes.put("tabname",
							"unknown");
				} else {
					attributes.put("tabname",
							mChannel.getTabName());
				}
				AnalyticsEntity videoBeginEntity = new AnalyticsEntity();
				videoBeginEntity.setmAttributes(attributes);
				videoBeginEntity
						.setEventId("View");
				AnalyticsEventDispacher.getInstance()
						.postAnalyticsEvent(videoBeginEntity,
								"analytics_event",
								TAG);
				// Second event with the same attributes: a player_stop start event carrying
				// videoFlag, which onPause closes with an end event.
				AnalyticsEntity entity = new AnalyticsEntity();
				entity.setmAttributes(attributes);
				entity.setEventId("player_stop");
				entity.setFlag(videoFlag);
				AnalyticsEventDispacher.getInstance()
						.postAnalyticsEvent(
								entity,
								"analytics_eventstart",
								TAG);
			}
		}
		// Posted even when mChannel is null, after the analytics block.
		PlayerEntity entity = new PlayerEntity(mChannel);
		PlayerEventDispatcher.getInstance().postPlayerStartInfo(
				entity, TAG);
		onFragmentStart();
	}

	/**
	 * Converts a start time to a whole percentage of the total: start 30 of total 120 gives 25. A
	 * negative start or a total of zero or less starts at 0.
	 */
	public void setStartTime(int startTime, int totalTime) {
		if (startTime >= 0 && totalTime > 0)
			setStartProgress((int) ((double) startTime / totalTime * 100));
		else
			setStartProgress(0);
	}

	/**
	 * Takes a percentage directly; only negative values are rejected, so values above 100 pass on
	 * to VideoControlView.start.
	 */
	public void setStartProgress(int startProgress) {
		if (startProgress < 0)
			throw new IllegalArgumentException("start time is incorrect");
		currentProgress = startProgress;
	}

	public int getCurrentProgress() {
		return currentProgress;
	}

	public int getCurrentPosition() {
		return mVideoControlView == null ? 0 : mVideoControlView
				.getCurrentPosition();
	}

	public int getDuration() {
		return mVideoControlView == null ? 0 : mVideoControlView.getDuration();
	}

	/**
	 * Hook run at the end of onStart; the default starts the control view at currentProgress.
	 */
	protected void onFragmentStart() {
		mVideoControlView.start(currentProgress);
	}

	public VideoControlView getVideoControlView() {
		return mVideoControlView;
	}

	public VideoSurfaceView getVideoSurfaceView() {
		return surfaceView;
	}

	/**
	 * Final, so the pause, analytics and exit report always run; subclasses add pause work through
	 * onFragmentPause, which runs before the control view pauses.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		onFragmentPause();
		mVideoControlView.pause();
		if (pauseButton != null)
			pauseButton.setSelected(true);
		if (mChannel != null) {
			if (DebugConfig.DEBUG)
				Log.i(TAG, "onAnalyticsPlayEventStop");
			AnalyticsEntity entity = new AnalyticsEntity();
			entity.setEventId("player_stop");
			entity.setFlag(videoFlag);
			AnalyticsEventDispacher.getInstance().postAnalyticsEvent(
					entity, "analytics_eventend", TAG);
			AnalyticsEventDispacher.getInstance().postClosePlayEvent(TAG);
			// 重置唯一标识
			videoFlag = "";
			// For VOD channels the exit report carries the progress percentage and the current and
			// total times kept by PlayerHandler; other channels send only the channel.
			PlayerEntity enitity = new PlayerEntity(mChannel);
			if (mChannel.isVOD()) {
				enitity.setChannelPercentage(currentProgress);
				enitity.setCurrentTime(currentTime);
				enitity.setTotalTime(totalTime);
			}
			PlayerEventDispatcher.getInstance().postPlayerExitInfo(
					enitity, TAG);
		}
	}

	protected void onFragmentPause() {
	}

	public boolean isPlaying() {
		return mVideoControlView == null ? false : mVideoControlView
				.isPlaying();
	}

	/**
	 * Built once per view and registered as successor for every callback chain, so each player
	 * callback reaches this fragment first; onDestroyView releases and clears it, so the next
	 * onViewCreated builds a new one.
	 */
	protected void initVideoControlView() {
		if (mVideoControlView == null) {
			mVideoControlView = new VideoControlView(activity);
			mVideoControlView.setHideSystemUi(hideSystemUi);
			mVideoControlView.setErrorSuccessor(this);
			mVideoControlView.setStatusSuccessor(this);
			mVideoControlView.setCompletionSuccessor(this);
			mVideoControlView.setCurrentSuccessor(this);
			mVideoControlView.setProgressSuccessor(this);
			mVideoControlView.setControlUiVisibilityChain(this);
		}
	}

	/**
	 * Stored so a control view created later gets the same setting.
	 */
	public void setHideSystemUi(boolean hideSystemUi) {
		this.hideSystemUi = hideSystemUi;
		if (mVideoControlView != null)
			mVideoControlView.setHideSystemUi(hideSystemUi);
	}

	public boolean getIsHideSystemUI() {
		return hideSystemUi;
	}

	public void setHowToUseCoverView(int id) {
		if (id > 0) {
			howToUseCoverViewId = id;
			if (mVideoControlView != null)
				mVideoControlView.setHowToUseCoverView(howToUseCoverViewId);
			showUseHint();
		}
	}

	/**
	 * Shows the how-to-use cover once per category. The first call for a VOD type 70, 80 or 81, or
	 * a live type 30 or 32, makes it visible and writes the matching preference key; later calls
	 * for that category hide it. Other types leave it untouched. Nothing happens before the
	 * activity and channel are set, or when the id is 1 or less.
	 */
	private void showUseHint() {
		if (activity != null && mChannel != null) {
			SharedPreferences preferences = getActivity()
					.getSharedPreferences("preference_use_hint", Context.MODE_PRIVATE);
			if (howToUseCoverViewId > 1) {
				View hintCover = activity
						.findViewById(howToUseCoverViewId);
				if (hintCover != null) {
					switch (mChannel.getType()) {
					case 70:
					case 80:
					case 81:
						if (!preferences.contains("pref_key_use_vod")) {
							hintCover.setVisibility(View.VISIBLE);
							SharedPreferences.Editor editor = preferences
									.edit();
							editor.putBoolean("pref_key_use_vod", true);
							editor.commit();
						} else {
							hintCover.setVisibility(View.GONE);
						}
						break;

					case 30:
					case 32:
						if (!preferences.contains("pref_key_use_live")) {
							hintCover.setVisibility(View.VISIBLE);
							SharedPreferences.Editor editor = preferences
									.edit();
							editor.putBoolean("pref_key_use_live", true);
							editor.commit();
						} else {
							hintCover.setVisibility(View.GONE);
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Like the other layout setters below, stores the id for re-application in onViewCreated and
	 * forwards it to the control view when one exists; ids of zero or less are ignored.
	 */
	public void setBackButton(int id) {
		if (id > 0) {
			backButtonId = id;
			if (mVideoControlView != null)
				mVideoControlView.setBackButton(id);
		}
	}

	public void setTopLayout(int id) {
		if (id > 0) {
			topLayoutId = id;
			if (mVideoControlView != null)
				mVideoControlView.setTopLayout(id);
		}
	}

	public void setBottomLayout(int id) {
		if (id > 0) {
			bottomLayoutId = id;
			if (mVideoControlView != null)
				mVideoControlView.setBottomLayout(id);
		}
	}

	public void setLoadingProgressView(int id) {
		if (id > 0) {
			loadingProgressViewId = id;
			if (mVideoControlView != null)
				mVideoControlView.setLoadingProgressView(id);
		}
	}

	public void setCoverView(int id) {
		if (id > 0) {
			coverViewId = id;
			if (mVideoControlView != null)
				mVideoControlView.setCoverView(id);
		}
	}

	public void setChannelNameTextView(int id) {
		if (id > 0) {
			channelNameTextViewId = id;
			if (mVideoControlView != null)
				mVideoControlView.setChannelNameTextView(id);
		}
	}

	/**
	 * Throws on ids of zero or less; if called before the view exists, the lookup waits until
	 * onViewCreated.
	 */
	public void setSeekbar(int id) {
		if (id <= 0)
			throw new IllegalArgumentException("view id is illegal");
		seekBarId = id;
		initSeekBar();
	}

	/**
	 * The null check limits this to one lookup per view; onDestroyView clears seekBar so the next
	 * view looks it up again.
	 */
	private void initSeekBar() {
		if (seekBarId > 0 && activity != null && viewCreated
				&& seekBar == null) {
			seekBar = (SeekBar) activity.findViewById(seekBarId);
			seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		}
	}

	public void setPauseButton(int id) {
		if (id <= 0)
			throw new IllegalArgumentException("view id is illegal");
		pauseButtonId = id;
		if (mVideoControlView != null)
			mVideoControlView.setPauseButton(id);
		initPauseButton();
	}

	/**
	 * Same one-time lookup as initSeekBar; the button's selected state is set by PlayerHandler and
	 * onPause.
	 */
	private void initPauseButton() {
		if (pauseButtonId > 0 && activity != null && viewCreated
				&& pauseButton == null) {
			pauseButton = activity.findViewById(pauseButtonId);
		}
	}

	public void setPlayTimeText(int id) {
		if (id <= 0)
			throw new IllegalArgumentException("view id is illegal");
		playTimeTextId = id;
		initPlayTimeText();
	}

	private void initPlayTimeText() {
		if (playTimeTextId > 0 && playTimeText == null && activity != null
				&& viewCreated) {
			playTimeText = (TextView) activity.findViewById(playTimeTextId);
		}
	}

	public void setTotalTimeText(int id) {
		if (id <= 0)
			throw new IllegalArgumentException("view id is illegal");
		totalTimeTextId = id;
		initTotalTimeText();
	}

	private void initTotalTimeText() {
		if (totalTimeTextId > 0 && totalTimeText == null && activity != null
				&& viewCreated) {
			totalTimeText = (TextView) activity.findViewById(totalTimeTextId);
		}
	}

	/**
	 * Also stored so onViewCreated can attach it to a surface view found later.
	 */
	public void setOnSlideListener(OnSlideListener onSlideListener) {
		if (surfaceView != null)
			surfaceView.setOnSlideListener(onSlideListener);
		if (mVideoControlView != null)
			mVideoControlView.setOnSlideListener(onSlideListener);
		slideListener = onSlideListener;
	}

	public void setStopButton(int id) {
		if (id <= 0)
			throw new IllegalArgumentException("view id is illegal");
		stopButtonId = id;
		if (mVideoControlView != null)
			mVideoControlView.setStopButton(id);
		initStopButton();
	}

	private void initStopButton() {
		if (stopButtonId > 0 && stopButton == null && activity != null
				&& viewCreated) {
			stopButton = activity.findViewById(stopButtonId);
		}
	}

	public void setCodeRateView(int id) {
		if (id > 0) {
			codeRateViewId = id;
			if (mVideoControlView != null)
				mVideoControlView.setCodeRateView(id);
			initCodeRateView();
		}
	}

	private void initCodeRateView() {
		if (codeRateViewId > 0 && codeRateView == null && activity != null
				&& viewCreated) {
			codeRateView = (TextView) activity.findViewById(codeRateViewId);
		}
	}

	/**
	 * The channel is stored before parsing, so PlayerHandler and onStart see it while parsing
	 * runs; onParseSucess replaces it with the parsed channel.
	 */
	public void setChannel(NewChannel mChannel) {
		this.mChannel = mChannel;
		// channel types 81 and 82 are applied directly without parsing the playlist
		if (82 != mChannel.getType()
				&& 81 != mChannel.getType()) {
			playlistParser.startParsing(mChannel);
		} else {
			applyChannel();
		}
	}

	/**
	 * The parser callback is cleared before handler is nulled, because onParseSucess posts to
	 * handler; an apply it has already posted is removed, as it would find no channel. Once handler
	 * is null, sendTimeUpdate and onStatusChange stop posting messages.
	 */
	@Override
	public void onDestroyView() {
		if (netStatusReceiver != null) {
			activity.unregisterReceiver(netStatusReceiver);
			netStatusReceiver = null;
		}
		playlistParser.clearCallback();
		handler.removeCallbacks(applyChannelRunnable);
		mVideoControlView.release();
		completionSuccessor = null;
		errorSuccessor = null;
		progressSuccessor = null;
		statusSuccessor = null;
		currentSuccessor = null;
		controlUiVisibilitySuccessor = null;
		slideListener = null;
		mVideoControlView = null;
		playTimeText = null;
		handler = null;
		totalTimeText = null;
		pauseButton = null;
		seekBar = null;
		mChannel = null;
		formatter = null;
		timeBuilder = null;
		stopButton = null;
		surfaceView = null;
		activity = null;
		super.onDestroyView();
	}

	@Override
	public void setStatusSuccessor(Playable.StatusChain statusSuccessor) {
		this.statusSuccessor = statusSuccessor;
	}

	@Override
	public boolean onStatusChange(Playable.Status status) {
		// Statuses other than these three post nothing; the return value is the successor's, or
		// false when none is set.
		switch (status) {
		case PLAYING:
			if (handler != null)
				handler.sendEmptyMessageDelayed(PlayerHandler.PLAY, 500);
			break;
		case PAUSED:
			if (handler != null)
				handler.sendEmptyMessage(PlayerHandler.PAUSE);
			break;
		case STOPPED:
			if (handler != null)
				handler.sendEmptyMessage(PlayerHandler.STOP);
			break;
		default:
			break;
		}
		return statusSuccessor == null ? false : statusSuccessor
				.onStatusChange(status);
	}

	@Override
	public void setCompletionSuccessor(
			Playable.CompletionChain completionSuccessor) {
		this.completionSuccessor = completionSuccessor;
	}

	@Override
	public boolean onComplete(int type) {
		return completionSuccessor == null ? false : completionSuccessor
				.onComplete(type);
	}

	@Override
	public void setErrorSuccessor(Playable.ErrorChain errorSuccessor) {
		this.errorSuccessor = errorSuccessor;
	}

	@Override
	public boolean onErrorEvent(Playable.PlayError error, String message) {
		return errorSuccessor == null ? false : errorSuccessor.onErrorEvent(
				error, message);
	}

	@Override
	public void setProgressSuccessor(Playable.ProgressChain progressSuccessor) {
		this.progressSuccessor = progressSuccessor;
	}

	@Override
	public boolean onProgress(int progress) {
		// currentProgress is updated only when no successor is set; with one, only the successor
		// receives the value.
		if (progressSuccessor != null) {
			return progressSuccessor.onProgress(progress);
		} else {
			currentProgress = progress;
			return false;
		}
	}

	@Override
	public void setCurrentSuccessor(Playable.CurrentChain currentSuccessor) {
		this.currentSuccessor = currentSuccessor;
	}

	@Override
	public boolean onCurrent(int current) {
		// Refreshes the time text, then posts channel info; mChannel must be set, because isVOD is
		// called on it.
		sendTimeUpdate(current);
		PlayerEntity enitity = new PlayerEntity(mChannel);
		if (mChannel.isVOD()) {
			enitity.setChannelPercentage(currentProgress);
			enitity.setCurrentTime(current);
			enitity.setTotalTime(totalTime);
		}
		PlayerEventDispatcher.getInstance().postCurrentChannelInfo(
				enitity, TAG, GalmevelEvent.EventType.INFO);
		return currentSuccessor == null ? false : currentSuccessor
				.onCurrent(current);
	}

	void sendTimeUpdate(int currentTime) {
		// Negative times and calls after onDestroyView post nothing.
		if (currentTime >= 0 && handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = PlayerHandler.TIME_UPDATE;
			msg.arg1 = currentTime;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void setControlUiVisibilityChain(
			VideoControlView.ControlUiVisibilityChain controlUiVisibilityChain) {
		this.controlUiVisibilitySuccessor = controlUiVisibilityChain;
	}

	@Override
	public void onVisibilityChange(boolean isVisible) {
		if (controlUiVisibilitySuccessor != null) {
			controlUiVisibilitySuccessor.onVisibilityChange(isVisible);
		}
	}

	/**
	 * Called after the channel has been handed to the video control view.
	 */
	protected void onChannelSetSuccess() {
	}

	/**
	 * Subclasses return true to keep the code rate view hidden in applyChannel.
	 */
	protected boolean isHalfScreen() {
		return false;
	}

	@Override
	public void onParseSucess(NewChannel channel) {
		mChannel = channel;
		// Standard definition is selected before the channel is applied on the handler's thread.
		mChannel.updateBandWidths(BandWidth.VideoDefinition.STANDARD_DEFINITION);
		handler.post(applyChannelRunnable);
	}

	/**
	 * Kept in a field so onDestroyView can remove a pending post with removeCallbacks.
	 */
	private Runnable applyChannelRunnable = new Runnable() {

		@Override
		public void run() {
			applyChannel();
		}

	};

	@Override
	public void onParseError(M3U8ParserCallBack.ParseError error,
			int code) {
	}

	/**
	 * Runs directly for types 81 and 82, and otherwise from applyChannelRunnable after parsing.
	 */
	private void applyChannel() {
		if (mChannel.isMultiRate() && codeRateView != null
				&& !isHalfScreen()) {
			setCodeRateView(codeRateViewId);
			codeRateView.setVisibility(View.VISIBLE);
		}
		mVideoControlView.setChannel(mChannel);
		if (mChannel != null) {
			// The seek bar and time texts stay hidden until a PLAY message with a non-negative
			// duration on a non-live channel shows them again.
			if (seekBar != null)
				seekBar.setVisibility(View.INVISIBLE);
			if (totalTimeText != null)
				totalTimeText.setVisibility(View.INVISIBLE);
			if (playTimeText != null)
				playTimeText.setVisibility(View.INVISIBLE);
			if (howToUseCoverViewId > 1) {
				showUseHint();
			}
			onChannelSetSuccess();
		}
	}

	private VideoControlView.ControlUiVisibilityChain controlUiVisibilitySuccessor;
	private Activity activity;
	/**
	 * Start or last reported position as a whole percentage; PlayerHandler resets it on STOP, and
	 * onFragmentStart passes it to the control view.
	 */
	int currentProgress;
	private String videoFlag;
	private boolean viewCreated;
	/**
	 * Last time from a TIME_UPDATE message and the duration read on PLAY, both written by
	 * PlayerHandler and reported in onPause and onCurrent.
	 */
	int currentTime;
	int totalTime;
	private OnSlideListener slideListener;
	/**
	 * Read by PlayerHandler for the channel type; null after onDestroyView.
	 */
	public NewChannel mChannel;

	/**
	 * Resource ids kept so onViewCreated can re-apply them to each new control view and re-run the
	 * view lookups.
	 */
	private int backButtonId;
	private int topLayoutId;
	private int bottomLayoutId;
	private int loadingProgressViewId;
	private int coverViewId;
	private int channelNameTextViewId;
	private int seekBarId;
	private int playTimeTextId;
	private int totalTimeTextId;
	private int pauseButtonId;
	private int codeRateViewId;
	private int howToUseCoverViewId;
	private int stopButtonId;
	private boolean hideSystemUi;

	private TextView codeRateView;
	SeekBar seekBar;
	TextView playTimeText;
	TextView totalTimeText;
	View pauseButton;
	View stopButton;
	private PlayerHandler handler;

	private M3U8Parser playlistParser;
	private VideoSurfaceView surfaceView;
	public VideoControlView mVideoControlView;

	private Playable.ErrorChain errorSuccessor;
	private Playable.ProgressChain progressSuccessor;
	private Playable.CurrentChain currentSuccessor;
	private Playable.CompletionChain completionSuccessor;
	private Playable.StatusChain statusSuccessor;
	/**
	 * The formatter writes into timeBuilder, which formatTime empties before each use.
	 */
	StringBuilder timeBuilder;
	Formatter formatter;
	private NetStatusBroadcastReceiver netStatusReceiver;

	/**
	 * Splits a count into hours, minutes and seconds: 3725 gives 1:02:05 and 125 gives 02:05.
	 * Returns an empty string once onDestroyView has cleared the builder and formatter.
	 */
	static String formatTime(VideoPlayerFragment instance, int time) {
		String result = "";
		if (instance.timeBuilder != null && instance.formatter != null) {
			int sec = time % 60;
			int min = time / 60 % 60;
			int hour = time / 3600;
			instance.timeBuilder.setLength(0);
			if (hour > 0)
				result = instance.formatter.format("%d:%02d:%02d", hour, min,
						sec).toString();
			else
				result = instance.formatter.format("%02d:%02d", min, sec)
						.toString();
		}
		return result;
	}

	/**
	 * Entry used by SeekBarListener; it applies the same checks as sendTimeUpdate.
	 */
	static void sendTimeUpdateStatic(VideoPlayerFragment instance, int msec) {
		instance.sendTimeUpdate(msec);
	}

}

/*
 * Builds a playback control layer over an Activity layout: it finds the surface, the bars, the
 * buttons and the cover by view id, routes their clicks to one shared ClickListener, and drives a
 * VideoPlayer it creates lazily. It registers itself with the player for status, error,
 * completion, current-time and progress events. Each callback first updates the UI, by posting
 * one-shot runnables to the decor view, or updates its bookkeeping, then forwards to an optional
 * successor and returns that successor's result or false. The expected order is: construct with an
 * Activity, call setVideoSurfaceView and the other setters, call setChannel, then start, and call
 * release when the screen goes away. The AUTO_HIDE and HIDE_* flags are static, so every instance
 * shares them, and release resets them to their defaults.
 */
package galmevel.mplayer.controller;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import galmevel.base.BandWidth;
import galmevel.base.NewChannel;
import galmevel.mplayer.base.Playable;
import galmevel.mplayer.base.VideoPlayer;
import galmevel.mplayer.config.DebugConfig;
import galmevel.mplayer.utils.DisplayUtils;

/**
 *
 * 视频播放控制器视图，其主要功能有：
 * <ol>
 * <li>根据预定义的layout自动构建播放控制视图，在预定义的VideoSurfaceView上为之添加播放控制控件（如：顶栏、底栏、返回按钮、切换屏幕方式按钮）
 * <li>与VideoSurfaceView或VideoPlayer结合管理播放流程
 * <li>监听播放流程出现的各种异常并反馈给用户
 * </ol>
 *
 */
public class VideoControlView implements Playable.CompletionChain, Playable.CurrentChain, Playable.ErrorChain,
        Playable.ProgressChain, Playable.StatusChain {

    /**
     * 背控制控件自动隐藏的延迟时间，单位毫秒
     */
    public static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    /**
     * 背控制控件的自动隐藏状态
     */
    protected static boolean AUTO_HIDE = true;

    /**
     * 是否隐藏系统膜态栏
     */
    protected static boolean HIDE_SYSTEM_UI = false;

	/**
	 * 是否隐藏顶边栏
	 */
	protected static boolean HIDE_TOP_BAR = false;

	/**
	 * 是否隐藏底边栏
	 */
	protected static boolean HIDE_BOTTOM_BAR = false;

    /**
     * 控制控件是否要响应点击事件
     */
    protected static final boolean TOGGLE_ON_CLICK = true;

    /**
     * Tag for the Log calls. Errors are logged unconditionally in onErrorEvent, while the
     * constructor's navigation-bar message is logged only when DebugConfig.DEBUG is set.
     */
    protected static final String TAG = "VideoControlView";

    /**
     * 隐藏控制控件线程，只执行一次
     */
    Runnable hideRunnable;

    /**
     * 用于延迟执行隐藏等任务
     */
    Handler mHandler = new Handler();

	/**
	 * 顶边栏
	 */
	private View topBarView;

	/**
	 * 底边栏
	 */
	private View bottomBarView;

	/**
	 * 返回按钮
	 */
	private View backButtonView;

	/**
	 * 切换屏幕方式按钮
	 */
	private View switchScreenModeButton;

    /**
     * Optional listener. It is told about video mode changes in setVideoMode and about definition
     * and bandwidth changes after a code-rate click; it may stay null.
     */
    protected OnSlideListener mOnSlideListener;

    /**
     * 播放器
     */
    protected VideoPlayer mPlayer;

    /**
     * 一次性显示“正在加载”字样
     */
    Runnable preparingRunnable;

    /**
     * 一次性显示播放页面
     */
    Runnable playingRunnable;

    /**
     * 一次性显示封面
     */
    Runnable stoppedRunnable;

	/**
	 * Shows the label at codeRateIndex from mCodeNames. It is looked up only by the first
	 * setCodeRateView call that finds it null, and clicking it switches between the two
	 * definitions.
	 */
	TextView codeRateView;

    /**
     * 当前要播放的频道
     */
    protected NewChannel mChannel;

    /**
     * 系统UI显隐监听
     */
    private View.OnSystemUiVisibilityChangeListener systemUiVisibilityListener;

    /**
     * 专用于操作控制视图的点击事件，布局中的播放控制控件都应该绑定它
     */
    protected View.OnClickListener mClickListener;

    /**
     * contentHeight and screentHeight are measured once, in the constructor. A positive difference
     * marks a navigation bar, and contentHeight then becomes the bar width in setBarsVisible when
     * system UI is hidden.
     */
    protected int contentHeight;
    protected int screentHeight;
    /**
     * Derived in the constructor and forced back to false by release.
     */
    protected boolean isNavigationBarExist;

    /**
     * Successors for each player callback this class handles; each callback delegates to its
     * successor after its own work, and release clears all of them.
     */
    protected Playable.CompletionChain mCompletionSuccessor;
    protected Playable.CurrentChain mCurrentSuccessor;
    protected Playable.ErrorChain mErrorSuccessor;
    protected Playable.ProgressChain mProgressSuccessor;
    protected Playable.StatusChain mStatusSuccessor;
    /**
     * Notified from setBarsVisible on every show or hide request, with the requested visibility.
     */
    protected ControlUiVisibilityChain mUiVisiChangeSuccessor;
    /**
     * Source of every findViewById lookup and of the decor view used for posting. After release it
     * is null, so the bind methods and onStatusChange do nothing.
     */
    public Activity mActivity;

    /**
     * Bound by setSwitchVideoModeImgVi and bound again in setChannel; its clicks go to the shared
     * ClickListener.
     */
    public ImageView mSwitchVideoModeImgvi;
    public int mSwitchVideoModeImgViId;
    public VideoSurfaceView mVideoSurfaceView;
    /**
     * The stored ids let setChannel look the views up again and let ClickListener dispatch on
     * v.getId(); every setter rejects ids of zero or below.
     */
    int videoSurfaceViewId;
    int backButtonId;
    int topLayoutId;
    int bottomLayoutId;
    View coverView;
    /**
     * Shown by preparingRunnable and hidden by both playingRunnable and stoppedRunnable.
     */
    protected View mLoadingProgressView;
    private int loadingProgressViewId;
    private int coverViewId;
    private int switchScreenModeButtonId;
    /**
     * Built in setChannel only for multi-rate channels. Index 0 is the standard label and index 1
     * the high one, matching codeRateIndex.
     */
    protected List<String> mCodeNames;
    private int channelNameTextViewId;
    /**
     * The pause and stop buttons are marked selected when a click pauses or stops playback, and
     * unselected when a click restarts it.
     */
    protected View mPauseButton;
    protected View mStopButton;
    protected int mPauseButtonId;
    protected int mStopButtonId;
    /**
     * Hidden for good by the first click routed through ClickListener.
     */
    protected View mHowToUseCoverView;
    /**
     * Starts true and is written by showUi, hideUi and the system UI visibility listener;
     * toggleUiVisibility reads it to choose between hiding and showing.
     */
    protected volatile boolean mControlUIVisible = true;
    int howToUseCoverViewId;
    int codeRateViewId;

    /**
     * 码流序号， 0 - 标清； 1 - 高清
     */
    volatile int codeRateIndex = 0;

	/**
	 * 记录上次播放位置
	 */
	private int lastPlayPosition = -1;

	/**
	 * 记录播放在线时长
	 */
	int playTicks = 0;

	/**
	 * 播放流量记录器（在线时长*码率）
	 */
	private int totalFlux = 0;

	/**
	 * 当前会话流量
	 */
	int currentFlux = 0;

    /**
     * 上次退出的会话流量
     */
    int previousFlux = 0;

    /**
     * 播放进度
     */
    int currentProgress;

	/**
	 * Creates the three one-shot UI runnables, then validates the activity, creates the shared
	 * click listener and measures the display. Example: a screen height of 1920 and a content
	 * height of 1794 differ by 126, so isNavigationBarExist becomes true.
	 */
	public VideoControlView(Activity activity){

        // 准备
        preparingRunnable = new Runnable() {
            @Override
            public void run() {

                // Shows the loading indicator and the bars for the PREPARING status, then keeps
                // them on screen while loading.
                if (mLoadingProgressView != null) {
                    mLoadingProgressView.setVisibility(View.VISIBLE);
                }
                // showUi may itself queue a hide through setBarsVisible when AUTO_HIDE is set,
                // which is why the pending hide is removed after this call rather than before it.
                showUi();

                // 防止自动隐藏
                if (mHandler != null && hideRunnable != null)
                    mHandler.removeCallbacks(hideRunnable);
            }
        };
        // Runs on PLAYING: it starts the auto-hide countdown and removes both the loading
        // indicator and the cover so the video is visible.
        playingRunnable = new Runnable() {
            @Override
            public void run() {
            	
                // 准备控制控件自动隐藏
                delayedHide(AUTO_HIDE_DELAY_MILLIS);

                if (mLoadingProgressView != null) {
                    mLoadingProgressView.setVisibility(View.GONE);
                }
                if (coverView != null) {
                    coverView.setVisibility(View.GONE);
                }

            }
        };
        // Runs on STOPPED or PAUSED, and from onErrorEvent when no error successor exists. It
        // brings the cover back and hides the loading indicator.
        stoppedRunnable = new Runnable() {
            @Override
            public void run() {
                if (coverView != null) {
                    coverView.setVisibility(View.VISIBLE);
                }
                if (mLoadingProgressView != null) {
                    mLoadingProgressView.setVisibility(View.GONE);
                }
            }
        };

        // The runnables above do not touch the activity, so building them before this check is
        // harmless; everything after it needs a non-null activity.
        if (activity == null)
            throw new IllegalArgumentException("activity can not be null");
        this.mActivity = activity;
        mClickListener = new ClickListener(this);
        contentHeight = DisplayUtils.getContentHeight(activity);
        screentHeight = DisplayUtils.getScreenHeight(activity);
        // A positive difference between the two measured heights means a navigation bar is taking
        // space.
        isNavigationBarExist = (screentHeight - contentHeight) > 0 ? true : false;
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "is navigation bar exist : " + isNavigationBarExist);
        }
    }

    /**
     * Returns null until a surface has been bound.
     */
    public VideoSurfaceView.VideoMode getScreenMode() {
        if (mVideoSurfaceView == null) return null;
        return mVideoSurfaceView.getVideoMode();
    }

    /**
     * The surface mode is applied first and the listener is told afterwards; each step is skipped
     * when its target is null.
     */
    public void setVideoMode(final VideoSurfaceView.VideoMode mode) {
        if (mVideoSurfaceView != null)
            mVideoSurfaceView.setVideoMode(mode);
        if (mOnSlideListener != null) {
            mOnSlideListener.onVideoModeChange(mode);
        }
    }

    /**
     * 预定义背控制控件视图的自动隐藏状态
     * @param autoHide
     */
    public void setAutoHide(boolean autoHide) {
        // The flag is shared by all instances, and onStatusChange rewrites it on every status
        // event, so this value holds only until the next status change.
        AUTO_HIDE = autoHide;
    }

    public boolean isPlaying() {
        // Reports false when no player exists yet or after release.
        return mPlayer == null ? false : mPlayer.isPlaying();
    }

    public void pause() {
        if (mPlayer != null)
            mPlayer.pause();
    }

    public void stop() {
        if (mPlayer != null)
            mPlayer.stop();
        // 可以取消挂起的隐藏操作
        mHandler.removeCallbacks(hideRunnable);
        // Zeroing the progress means a later resume through the pause button starts at 0 unless
        // onProgress updates it first.
        currentProgress = 0;
    }

    /**
     * 释放由本实例创建和管理的所有资源，请在界面销毁时或退出播放器时调用
     */
    public void release() {

        // The player is released and the queued hide and unlock tasks are removed before the
        // handler reference is dropped, so neither can fire against a half-cleared instance.
        if (mPlayer != null)
            mPlayer.release();
        if (mHandler != null) {
            mHandler.removeCallbacks(hideRunnable);
            mHandler.removeCallbacks(mDelayChangeResolution);
        }

        // After this block the null checks in most methods turn them into no-ops.
        mCompletionSuccessor = null;
        mCurrentSuccessor = null;
        mErrorSuccessor = null;
        mProgressSuccessor = null;
        mStatusSuccessor = null;
        mUiVisiChangeSuccessor = null;
        mPlayer = null;
        mActivity = null;
        touchListener = null;
        mActivity = null;
        mChannel = null;
        mHandler = null;
        hideRunnable = null;
        mLoadingProgressView = null;
        topBarView = null;
        bottomBarView = null;
        mVideoSurfaceView = null;
        backButtonView = null;
        switchScreenModeButton = null;
        mClickListener = null;
        systemUiVisibilityListener = null;
        mDelayChangeResolution = null;

        // 静态变量初始化
        AUTO_HIDE = true;
		// The static display flags are restored to their defaults because they would otherwise
		// carry over into the next instance.
		HIDE_BOTTOM_BAR = false;
		HIDE_TOP_BAR = false;
        HIDE_SYSTEM_UI = false;
        isNavigationBarExist = false;
    }

    /**
     * 设置VideoSurfaceView并绑定“全屏/小屏”事件
     * @param top
     */
    public void setVideoSurfaceView(int top) {

        // The id is stored and bound at once, so the layout holding the surface must already be
        // inflated.
        if (top <= 0) throw new IllegalArgumentException("view id is illegal");

        videoSurfaceViewId = top;
        bindVideoSurfaceView();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindVideoSurfaceView() {

        // Looks up the surface and creates the player only if none exists, so the rebind in
        // setChannel reuses the same player. It then registers this instance for all five player
        // callback chains, which means player events reach this class before any successor.
        if (videoSurfaceViewId > 0 && mActivity != null) {

            mVideoSurfaceView = (VideoSurfaceView) mActivity.findViewById(videoSurfaceViewId);
            
            // 检查视图是否创建
            if (mVideoSurfaceView == null) {
                // Raised when the id does not resolve in the current layout.
                throw new IllegalStateException("can not find VideoSurfaceView, is your layout created?");
            }

            if (mPlayer == null) {
                mPlayer = new VideoPlayer(mActivity);
            }
            mVideoSurfaceView.setVideoPlayer(mPlayer);

            // A tap on the surface reaches ClickListener, which toggles the control bars.
            mVideoSurfaceView.setOnClickListener(mClickListener);
            
            // Errors and status changes are handled here first; onErrorEvent and onStatusChange
            // then decide what reaches the external successors.
            mPlayer.setErrorSuccessor(this);  //错误已经在VideoControlView中处理
            mPlayer.setStatusSuccessor(this);
            
            mPlayer.setCompletionSuccessor(this);
            mPlayer.setCurrentSuccessor(this);
            mPlayer.setProgressSuccessor(this);
        }
    }

    /**
     * 设置切换屏幕方式按钮
     * @param switchScreen
     */
    public void setSwitchScreenModeButton(int switchScreen) {

        if (switchScreen <= 0) throw new IllegalArgumentException("view id is illegal");
        switchScreenModeButtonId = switchScreen;
        bindSwitchScreenModeButton();
    }

    /**
     * ClickListener has no branch for this id, so a click on this button only restarts the
     * auto-hide timer.
     */
    private void bindSwitchScreenModeButton() {
        if (switchScreenModeButtonId > 0 && mActivity != null) {
            switchScreenModeButton = mActivity.findViewById(switchScreenModeButtonId);
            switchScreenModeButton.setOnClickListener(mClickListener);
        }
    }

    public void setSwitchVideoModeImgVi(int switchScreenModeBut){
        if (switchScreenModeBut <= 0) throw new IllegalArgumentException("view id is illegal");
        mSwitchVideoModeImgViId = switchScreenModeBut;
        bindSwitchVideoModeImage();
    }

    /**
     * Unlike most bind methods, the activity and the found view are checked separately, so a
     * missing view simply leaves the click listener unset.
     */
    private void bindSwitchVideoModeImage() {
        if (mSwitchVideoModeImgViId > 0) {
            if (mActivity != null) {
                mSwitchVideoModeImgvi = (ImageView) mActivity.findViewById(mSwitchVideoModeImgViId);
            }
            if (mSwitchVideoModeImgvi != null) {
                mSwitchVideoModeImgvi.setOnClickListener(mClickListener);
            }
        }
    }

	/**
	 * 设置返回按钮
	 * @param back
	 */
    public void setBackButton(int back) {

        if (back <= 0) throw new IllegalArgumentException("view id is illegal");
        backButtonId = back;
        bindBackButton();
    }

    /**
     * Clicks on the back button clear HIDE_SYSTEM_UI and then call the activity's onBackPressed.
     */
    private void bindBackButton() {
        if (backButtonId > 0 && mActivity != null) {
            backButtonView = mActivity.findViewById(backButtonId);
            backButtonView.setOnClickListener(mClickListener);
        }
    }

	/**
	 * 设置顶边栏布局
	 * @param top
	 */
    public void setTopLayout(int top) {
        if (top <= 0) throw new IllegalArgumentException("layout id is illegal");
        topLayoutId = top;
        bindTopLayout();
    }

    /**
     * A missing top bar is tolerated; setBarsVisible skips a null bar.
     */
    private void bindTopLayout() {
        if (topLayoutId > 0 && mActivity != null) {
            topBarView = mActivity.findViewById(topLayoutId);
            if (topBarView != null) {
                topBarView.setOnClickListener(mClickListener);
            }
        }
    }

	/**
	 * 设置底边栏布局
	 * @param bottom
	 */
    public void setBottomLayout(int bottom) {
        if (bottom <= 0) throw new IllegalArgumentException("layout id is illegal");
        bottomLayoutId = bottom;
        bindBottomLayout();
    }

    /**
     * A missing bottom bar is tolerated in the same way as the top bar.
     */
    private void bindBottomLayout() {
        if (bottomLayoutId > 0 && mActivity != null) {
            bottomBarView = mActivity.findViewById(bottomLayoutId);
            if (bottomBarView != null) {
                bottomBarView.setOnClickListener(mClickListener);
            }
        }
    }

    public void setLoadingProgressView(int progress) {
        if (progress <= 0) throw new IllegalArgumentException("view id is illegal");
        loadingProgressViewId = progress;
        bindLoadingProgressView();
    }

    /**
     * Only the view is stored; its visibility is driven by the status runnables.
     */
    private void bindLoadingProgressView() {
        if (loadingProgressViewId > 0 && mActivity != null) {
            mLoadingProgressView = mActivity.findViewById(loadingProgressViewId);
        }
    }

    public void setCoverView(int cover) {
        if (cover <= 0) throw new IllegalArgumentException("view id is illegal");
        coverViewId = cover;
        bindCoverView();
    }

    /**
     * The cover is the view shown on stop or error and hidden once playback starts.
     */
    private void bindCoverView() {
        if (coverViewId > 0 && mActivity != null) {
            coverView = mActivity.findViewById(coverViewId);
            coverView.setOnClickListener(mClickListener);
        }
    }

    public void setPauseButton(int pauseButton) {
        if (pauseButton <= 0) throw new IllegalArgumentException("view id is illegal");
        mPauseButtonId = pauseButton;

        // The pause button is bound only here and is not looked up again in setChannel.
        if (mPauseButtonId > 0 && mActivity != null) {
            mPauseButton = mActivity.findViewById(mPauseButtonId);
            mPauseButton.setOnClickListener(mClickListener);
        }
    }

    public void setStopButton(int stopButton) {
        if (stopButton <= 0) throw new IllegalArgumentException("view id is illegal");
        mStopButtonId = stopButton;
        // The stop button, like the pause button, is bound only by this setter.
        if (mStopButtonId > 0 && mActivity != null) {
            mStopButton = mActivity.findViewById(mStopButtonId);
            mStopButton.setOnClickListener(mClickListener);
        }
    }

    /**
     * 作用：遮罩帮助信息
     * @param howToUseCoverViewId
     */
    public void setHowToUseCoverView(int howToUseCoverViewId) {
        if (howToUseCoverViewId <= 0) throw new IllegalArgumentException("view id is illegal");
        this.howToUseCoverViewId = howToUseCoverViewId;
        // The help overlay is bound once here; its click handler hides it.
        if (this.howToUseCoverViewId > 0 && mActivity != null) {
            mHowToUseCoverView = mActivity.findViewById(this.howToUseCoverViewId);
            mHowToUseCoverView.setOnClickListener(mClickListener);
        }
    }

    public void setCodeRateView(int codeRateView) {

        if (codeRateView <= 0) throw new IllegalArgumentException("view id is illegal");
        this.codeRateViewId = codeRateView;
        // The view is resolved only while the field is null, so later calls change the stored id
        // without looking the view up again.
        if (this.codeRateViewId > 0 && this.codeRateView == null && mActivity != null) {
            this.codeRateView = (TextView) mActivity.findViewById(this.codeRateViewId);
            this.codeRateView.setOnClickListener(mClickListener);
        }
    }

    /**
     * Replaces any queued hide with a new HideUiRunnable, so at most one is pending and each call
     * restarts the full delay. Example: calls at t=0 and at t=2000 with 3000 ms give a single hide
     * at t=5000. The method does nothing after release because the handler is null.
     */
    public void delayedHide(int delayMillis) {

        if (mHandler != null) {
            if (hideRunnable != null)
                mHandler.removeCallbacks(hideRunnable);
            hideRunnable = new HideUiRunnable(this);
            mHandler.postDelayed(hideRunnable, delayMillis);
        }
    }

    /**
     * 设置频道名称
     * @param channelNameTextView
     */
    public void setChannelNameTextView(int channelNameTextView) {
        // If no channel has been set yet, only the id is stored; setChannel fills in the name
        // later through updateChannelName.
        if (channelNameTextView <= 0) throw new IllegalArgumentException("view id is illegal");
        this.channelNameTextViewId = channelNameTextView;
        updateChannelName();
    }

    private void updateChannelName() {
        // The text view is made visible and filled only when the channel has a non-empty name, so
        // an unnamed channel leaves the view as it was.
        if (mChannel != null && channelNameTextViewId > 0 && mActivity != null
            && !TextUtils.isEmpty(mChannel.getName())) {
            TextView channelNameTextView = (TextView) mActivity.findViewById(channelNameTextViewId);
            if (channelNameTextView != null) {
                channelNameTextView.setVisibility(View.VISIBLE);
                channelNameTextView.setText(mChannel.getName());
            }
        }
    }

    /**
     * Returns early only when a channel is already set, the new one matches it on both
     * getRealPlayUrl and getUrl as compared here, and playback is running. Any other case rebinds
     * the views and hands the channel to the player.
     */
    public void setChannel(NewChannel channel) {

        // 播放相同的频道且正在播放时不需要进行任何操作
        if (mChannel == null || channel == null ||
                (mChannel.getRealPlayUrl() != channel.getRealPlayUrl() || mChannel.getUrl() != channel.getUrl())
                || !isPlaying()) {
        }
        else {
            return;
        }

        // 更新播放流量记录
        previousFlux += currentFlux;
        currentFlux = 0;
        playTicks = 0;

        // 绑定所有控制视图相关控件
        bindTopLayout();
        bindBottomLayout();
        bindLoadingProgressView();
        bindCoverView();
        bindVideoSurfaceView();
        bindBackButton();
        bindSwitchScreenModeButton();
        bindSwitchVideoModeImage();

        // 系统UI显隐监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (systemUiVisibilityListener == null) {
                systemUiVisibilityListener = new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // 系统状态栏重新显示时同时显示控制控件
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                setBarsVisible(true);
                                mControlUIVisible = true;
                            }
                        }
                    }
                };
            }
            mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(systemUiVisibilityListener);
        }

        // This check runs after binding, so it fails only when setVideoSurfaceView was never
        // called.
        if (mVideoSurfaceView == null)
            throw new IllegalStateException("you must set a VideoSurfaceView first, call setVideoSurfaceView(int) to set it");

        // 停掉正在播放的视频
        if (mPlayer != null && isPlaying())
            stop();

        mPlayer.setChannel(channel);

        this.mChannel =  channel;
        updateChannelName();
        // The two labels are rebuilt for each multi-rate channel. codeRateIndex is not reset, so
        // the previously chosen definition label is kept.
        if (mChannel.isMultiRate() && codeRateView != null) {
            mCodeNames = new ArrayList<>();
            mCodeNames.add("标清");
            mCodeNames.add("高清");
            codeRateView.setText(mCodeNames.get(codeRateIndex));
        }
    }

    /**
     * 设置是否隐藏系统膜态栏
     * @param hideSystemUi
     */
    public void setHideSystemUi(boolean hideSystemUi) {
        // Read by setBarsVisible to decide the bar width; static, so it applies to all instances.
        HIDE_SYSTEM_UI = hideSystemUi;
    }

	/**
	 * 设置是否隐藏顶边栏
	 * @param hide
	 */
	public void setHideTopBar(boolean hide) {
		// When set, setBarsVisible leaves the top bar alone entirely.
		HIDE_TOP_BAR = hide;
	}

	/**
	 * 设置是否隐藏底边栏
	 * @param hide
	 */
	public void setHideBottomBar(boolean hide) {
		// When set, setBarsVisible leaves the bottom bar alone entirely.
		HIDE_BOTTOM_BAR = hide;
	}

    /**
     * 触摸时重新计时自动隐藏
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Returning false leaves the touch unconsumed, so click handling still runs after the
        // timer restart.
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (AUTO_HIDE) {
                delayedHide(AUTO_HIDE_DELAY_MILLIS);
            }

            return false;
        }
    };

    /**
     * 显示或隐藏顶边栏和底边栏；存在虚拟导航栏且隐藏系统UI时，边栏宽度取内容高度
     * @param visible
     */
    final void setBarsVisible(boolean visible) {
		// Each bar is skipped when its HIDE flag is set or its view is missing. The width is
		// contentHeight when a navigation bar exists and system UI is hidden, and MATCH_PARENT
		// otherwise; visibility toggles between VISIBLE and GONE.
		if (!HIDE_TOP_BAR && topBarView != null) {
			if (isNavigationBarExist && HIDE_SYSTEM_UI) {
				ViewGroup.LayoutParams params = topBarView.getLayoutParams();
				params.width = contentHeight;
				topBarView.setLayoutParams(params);
			} else {
				ViewGroup.LayoutParams params = topBarView.getLayoutParams();
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				topBarView.setLayoutParams(params);
			}
			if (visible) {
				topBarView.setVisibility(View.VISIBLE);
			} else {
				topBarView.setVisibility(View.GONE);
			}
		}

		if (!HIDE_BOTTOM_BAR && bottomBarView != null) {
			if (isNavigationBarExist && HIDE_SYSTEM_UI) {
				ViewGroup.LayoutParams params = bottomBarView.getLayoutParams();
				params.width = contentHeight;
				bottomBarView.setLayoutParams(params);
			} else {
				ViewGroup.LayoutParams params = bottomBarView.getLayoutParams();
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				bottomBarView.setLayoutParams(params);
			}
			if (visible) {
				bottomBarView.setVisibility(View.VISIBLE);
			} else {
				bottomBarView.setVisibility(View.GONE);
			}
		}

        // Showing the bars always restarts the countdown while auto-hide is on, so showUi doubles
        // as a timer reset.
        if (visible && AUTO_HIDE) {
            delayedHide(AUTO_HIDE_DELAY_MILLIS);
        }

        // The successor is told the requested visibility even when the bars were skipped or
        // already in that state.
        if (mUiVisiChangeSuccessor != null) {
            mUiVisiChangeSuccessor.onVisibilityChange(visible);
        }
    }

    @Override
    public void setCompletionSuccessor(Playable.CompletionChain successor) {
        mCompletionSuccessor = successor;
    }

    @Override
    public boolean onComplete(int endTime) {
        // Completion is only forwarded; without a successor it reports false.
        return mCompletionSuccessor != null ? mCompletionSuccessor.onComplete(endTime) : false;
    }

    @Override
    public void setErrorSuccessor(Playable.ErrorChain successor) {
    	mErrorSuccessor = successor;
    }

    @Override
    public boolean onErrorEvent(Playable.PlayError code, String obj) {
        // The error is logged first. A successor then takes over completely, in which case the
        // cover is not restored here.
        Log.e(TAG, code + "  " + obj);
        if (mErrorSuccessor != null) {
            return mErrorSuccessor.onErrorEvent(code, obj);
        }
        if (mActivity != null) {
            // Posting through the decor view runs the cover and loading changes on the UI thread's
            // queue.
            mActivity.getWindow().getDecorView().post(stoppedRunnable);
        }
        return false;
    }

    @Override
    public void setStatusSuccessor(Playable.StatusChain successor) {
        mStatusSuccessor = successor;
    }

    @Override
    public boolean onStatusChange(Playable.Status code) {
    	
    	
        // The flag is set here, synchronously, before anything is posted. PREPARING and unlisted
        // statuses leave it false, while PLAYING, STOPPED and PAUSED restore it to true, so the
        // posted runnable sees the final value.
        AUTO_HIDE = false; //先设置状态，不要把AUTO_HIDE放再Runable中执行
        boolean result = false;
        // After release mActivity is null, so nothing is posted, the successor is skipped and
        // false is returned.
        if (mActivity != null) {
        	View decorView = mActivity.getWindow().getDecorView();
        	
        	switch (code) {
	            case PREPARING:
	                // 准备
	                decorView.post(preparingRunnable);
	                break;
	            case PLAYING:
	                // 播放中
	                AUTO_HIDE = true;
	                decorView.post(playingRunnable);
	                break;
	            case STOPPED:
	            case PAUSED:
	                AUTO_HIDE = true;
	                // 停止
	                decorView.post(stoppedRunnable);
	                break;
	                default:
	                	// 其他枚举状态不处理
	        }
        	
        	// 交给后继处理
        	result = mStatusSuccessor != null ? mStatusSuccessor.onStatusChange(code) : false;
        	
        }

        return result;
    }


    /**
     * 播放器控制器点击事件接口应实现的方法
     *
     */
    public static class ClickListener implements View.OnClickListener {

        /**
         * The listener holds a strong reference to its owner; release drops the owner's reference
         * to the listener.
         */
        final VideoControlView owner;
        public ClickListener(VideoControlView owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onClick(final View v) {

            // Dispatch compares the clicked view's id with the ids stored by the setters.
            final int id = v.getId();

            // 重新计时自动隐藏
            owner.delayedHide(AUTO_HIDE_DELAY_MILLIS);

            // TOGGLE_ON_CLICK is a constant true, so a surface tap always toggles the bars.
            if (id == owner.videoSurfaceViewId) {

                if (TOGGLE_ON_CLICK) {

                    // 切换控制控件显隐
                    owner.delayedHide(AUTO_HIDE_DELAY_MILLIS);
                    owner.toggleUiVisibility();
                }

            } else if (id == owner.topLayoutId) {

                owner.delayedHide(AUTO_HIDE_DELAY_MILLIS);

            } else if (id == owner.bottomLayoutId) {

                owner.delayedHide(AUTO_HIDE_DELAY_MILLIS);

            } else if (id == owner.backButtonId) {
                // 返回按钮
                HIDE_SYSTEM_UI = false;
                // HIDE_SYSTEM_UI is cleared before leaving, so bars laid out afterwards use
                // MATCH_PARENT width.
                owner.mActivity.onBackPressed();

            } else if (id == owner.mPauseButtonId) {
                // 暂停按钮
                owner.delayedHide(AUTO_HIDE_DELAY_MILLIS);
                // Works as a toggle: when playing it pauses, and otherwise it restarts at
                // currentProgress, which onProgress keeps up to date.
                if (owner.isPlaying()) {
                    v.setSelected(true);
                    owner.pause();
                } else {
                    v.setSelected(false);
                    owner.start(owner.currentProgress);
                }
                
                
            } else if (id == owner.mStopButtonId) {
                // 停止按钮
                owner.delayedHide(AUTO_HIDE_DELAY_MILLIS);
                // Works as a toggle: when playing it stops, and otherwise it restarts from 0,
                // since stop has already zeroed the progress.
                if (owner.isPlaying()) {
                    v.setSelected(true);
                    owner.stop();
                } else {
                    v.setSelected(false);
                    owner.start();
                }

            } else if (id == owner.howToUseCoverViewId) {
                owner.delayedHide(AUTO_HIDE_DELAY_MILLIS);
                v.setVisibility(View.GONE);

            } else if (id == owner.codeRateViewId) {
    			owner.delayedHide(AUTO_HIDE_DELAY_MILLIS);
    			// Cycles codeRateIndex between 0 and 1 and updates the channel's definition and
    			// label. It books the traffic, then restarts the same channel at the saved
    			// position and locks further switches for 2000 ms.
    			if (owner.resolutionChangeEnabled) { // 如果正在切换码流，不再进行切换
	    			// Example: an index of 1 wraps to 0 (standard), and an index of 0 becomes 1
	    			// (high).
	    			if (owner.codeRateIndex > 0) {
                        owner.codeRateIndex = 0;
                    } else {
                        ++owner.codeRateIndex;
                    }

	    			if (owner.codeRateIndex == 0) {
                        owner.mChannel.updateBandWidths(BandWidth.VideoDefinition.STANDARD_DEFINITION); // 标清
                    }
					if (owner.codeRateIndex == 1) {
                        owner.mChannel.updateBandWidths(BandWidth.VideoDefinition.HIGH_DEFINATION); // 高清
                    }
                    if (owner.mCodeNames != null)
                        owner.codeRateView.setText(owner.mCodeNames.get(owner.codeRateIndex));
					owner.previousFlux += owner.currentFlux;
                    owner.currentFlux = 0;
                    owner.playTicks = 0;
					// 切换码流
					final int resumeProgress = owner.currentProgress;
					owner.stop();
					// Passing the same channel back through setChannel rebinds the views and gives
					// the player the channel with its updated bandwidth.
					owner.setChannel(owner.mChannel);
                    owner.start(resumeProgress);
					
	                if (owner.mOnSlideListener != null) {
	                    owner.mOnSlideListener.onVideoBandWidthChange(owner.mChannel.getVideoDefinition(),
	                            owner.mChannel.getRealPlayBandWidth());
	                }

					// 锁定切换码流功能
					owner.resolutionChangeEnabled = false;
    				// 准备解锁码流切换功能.

					owner.mHandler.postDelayed(owner.mDelayChangeResolution, 2000L);
    			}
    		}
        }
    }

    /**
     * Posted 2000 ms after a code-rate switch to allow the next switch; release removes it from
     * the handler.
     */
    public Runnable mDelayChangeResolution = new Runnable() {
		@Override
		public void run() {
			resolutionChangeEnabled = true;
		}
	};

	/**
	 * Starts true, so the first code-rate click is always accepted.
	 */
	boolean resolutionChangeEnabled = true;

    /**
     * 隐藏控制控件的任务实现（被弱引用）
     *
     */
    static class HideUiRunnable implements Runnable {

        /**
         * The weak reference keeps a queued hide from holding the view alive; if the view has been
         * collected, run does nothing.
         */
        WeakReference<VideoControlView> mRef;

        HideUiRunnable(VideoControlView t) {
            mRef = new WeakReference<VideoControlView>(t);
        }

        @Override
        public void run() {

            VideoControlView vcv = mRef.get();
            if (vcv != null)
                vcv.hideUi();
        }
    }

    /**
     * 播放器控制视图控制控件显隐接口<br>
     *
     */
    public static interface ControlUiVisibilityChain {

        /**
         * 当控制控件发生显隐变化时将调用此函数，显式时<code>visibility</code>为<code>true</code><br>
         * 子类可根据需要重写这个方法，但需要在重写方法中尽量先调用父类方法<br>
         * @param visibility
         */
        public void onVisibilityChange(boolean visibility);

        /**
         * Lets one visibility listener pass events on to another.
         */
        public void setControlUiVisibilityChain(ControlUiVisibilityChain successor);
    }

    @Override
    public void setCurrentSuccessor(Playable.CurrentChain successor) {
        this.mCurrentSuccessor = successor;
    }

    @Override
    public boolean onCurrent(int currentTime) {

        // playTicks grows only when the position moved since the last callback, so paused or
        // stalled time adds no traffic.
        if (lastPlayPosition != getCurrentPosition()) {
            ++playTicks;
        }

        // For channels whose type is 81 or 82, playTicks is zeroed on every callback, so their
        // currentFlux comes out as 0.
        if (mChannel != null && (82 == mChannel.getType() || 81 == mChannel.getType())) { // 这两类平台不统计流量
        	playTicks = 0;
			lastPlayPosition = 0;
        }

        // 计算流量
        currentFlux = (int) (playTicks * mChannel.getRealPlayBandWidth() / 1024 / 8); // kB
        // getPlayFlux returns this sum of past sessions and the current session.
        totalFlux = previousFlux + currentFlux;

        // Stored for the comparison on the next callback.
        lastPlayPosition = getCurrentPosition();

        return mCurrentSuccessor != null ? mCurrentSuccessor.onCurrent(currentTime) : false;
    }

    @Override
    public void setProgressSuccessor(Playable.ProgressChain successor) {
        this.mProgressSuccessor = successor;
    }

    @Override
    public boolean onProgress(int progress) {
        // The pause button and the code-rate switch resume from this value.
        currentProgress = progress;
        return mProgressSuccessor != null ? mProgressSuccessor.onProgress(progress) : false;
    }

    public void start() {
        // Always starts from position 0.
        start(0);
    }

    /**
     * 开始播放，指定开始播放时间
     * @param seek
     */
    public void start(int seek) {

        if (mPlayer != null) {
            mPlayer.start(seek);
            // Set right away so a resume before the first onProgress callback uses the requested
            // position.
            currentProgress = seek;
        }
    }

    public int getDuration() {
        // Returns -1 when no player exists; getCurrentPosition returns 0 in the same case.
        return mPlayer == null ? -1 : mPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public void seekTo(int msec) {
        if (mPlayer != null){
        	mPlayer.seekTo(msec);
            // seekTo records the new progress, while seek(int) below leaves currentProgress
            // unchanged.
            currentProgress = msec;
        }
    }

    public void seek(int sec) {
        if (mPlayer != null){
            mPlayer.seek(sec);
        }
    }

    public Playable.Status getStatus() {
        // Reports END when there is no player, for example after release.
        return mPlayer == null ? Playable.Status.END : mPlayer.getStatus();
    }

    public int getPlayFlux() {
        return totalFlux;
    }

    public void setOnSlideListener(OnSlideListener listener) {
    	mOnSlideListener = listener;
    }

    /**
     * 适用于点击或其他外力使控件显示
     */
    @TargetApi(16)
	public void showUi() {
        // Goes through setBarsVisible, which may also restart the auto-hide timer and notifies the
        // visibility successor.
        setBarsVisible(true);
        mControlUIVisible = true;
    }

    /**
     * 适用于点击或其他外力使控件隐藏
     */
    @TargetApi(19)
    public void hideUi() {
        // Called by HideUiRunnable when the countdown expires, as well as by toggleUiVisibility.
        setBarsVisible(false);
        mControlUIVisible = false;
    }

    /**
     * 控制面板是否可见
     */
    public boolean isUiVisible(){
    	return mControlUIVisible;
    }

    /**
     * 适用于触摸屏
     */
    public void toggleUiVisibility() {
        // Hides only when the bars are visible and playback is running. Otherwise it shows them,
        // so a tap while paused keeps them up and restarts the timer.
        if (isUiVisible() && isPlaying()) {
            hideUi();
        } else {
            showUi();
        }
    }

    /**
     * 控制控件显隐变化监听<br>
     * @param successor
     */
    public void setControlUiVisibilityChain(ControlUiVisibilityChain successor) {
        mUiVisiChangeSuccessor = successor;
    }
}

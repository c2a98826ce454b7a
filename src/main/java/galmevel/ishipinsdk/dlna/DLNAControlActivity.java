/*
 * Drives playback of a channel on a remote DLNA renderer, sending play, pause, resume, seek,
 * volume and mute commands through a DLNAConroller and showing the results. Each command only
 * sends a request, and the controller answers through the listener methods this activity
 * registers; those methods update the buttons, the volume bar and the progress bar. While playback
 * runs, a Handler asks the renderer for its position once a second. Duration requests are retried
 * every second until a usable length arrives. Times are sent as "HH:MM:SS" strings and held as
 * whole seconds in the progress bar, converted by formatTime and parseTime.
 */
package galmevel.ishipinsdk.dlna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.sdkcontroller.DLNAConroller;
import galmevel.sdkcontroller.listener.dlnalistener.OnGetCurrentVoiceListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnGetMediaDurationListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnGetMuteListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnGetPostionInfoListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnPauseListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnPlayListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnResumeListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnSeekListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnSetMuteListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnSetVoiceListener;

/**
 * DLNA播放控制界面，具备播放暂停，恢复，跳转，音量控制，静音，静音取消，音量拖动，进度拖动直观，说明tipTextView
 */
public class DLNAControlActivity extends Activity implements View.OnClickListener,
        OnGetCurrentVoiceListener, OnPauseListener, OnPlayListener, OnResumeListener, OnSeekListener,
        OnSetMuteListener, OnSetVoiceListener, OnGetMediaDurationListener,
        OnGetPostionInfoListener, OnGetMuteListener {

    private static final String TAG = "ControlActivity";
    /**
     * Last seek target in "HH:MM:SS" form; onSeek parses it back to seconds to move the progress
     * bar once the renderer confirms the seek.
     */
    private String seekPosition;
    /**
     * Last volume sent by setVolume; onSetVoice puts it back on the volume bar when the renderer
     * reports success.
     */
    private int volume;
    private NewChannel channel;
    private DLNAConroller controller;
    private ResIdRetriever resIdRetriever;
    private TextView channelName;
    private TextView deviceDescribeText;
    private ImageButton playButton;
    SeekBar volumeBar;
    private String deviceName;
    private ImageView backButton;
    TextView currentTimeText;
    TextView totalTimeText;
    SeekBar progressBar;
    /**
     * Media length in seconds, 0 until mediaDuration receives a positive value; it is both the
     * progress bar's max and the upper bound positionInfo accepts, so position replies are ignored
     * while it is 0.
     */
    int mediaDuration;
    private PowerManager.WakeLock wakeLock = null;// 电源锁，防止屏幕关闭
    private ImageButton volumeButton;
    /**
     * Last mute value sent, "1" to mute and "0" to unmute, read back in onSetMute; it stays null
     * until the volume button is first clicked.
     */
    String muteState;
    /**
     * playing and paused change only in the play, pause and resume result callbacks, and they
     * decide what the play button does in onClick.
     */
    boolean playing;
    boolean paused;

    /**
     * Message code for the Handler; each such message requests the playback position and queues
     * itself again one second later.
     */
    private static final int REQUEST_DURATION = 8001;

    /**
     * Turns seconds into "HH:MM:SS": 125 gives minute 2 and s 5, so "00:02:05"; 3725 gives minute
     * 62, h 1, then minute 2 and s 5, so "01:02:05". Zero or negative input gives "00:00:00", and
     * more than 99 hours gives "99:59:59".
     */
    public static String formatTime(int second) {
        String str = "";

        if (second <= 0) {
            str = "00:00:00";
        } else {
            int minute = second / 60;
            if (minute < 60) {
                int s = second % 60;
                str = "00:" + padTwoDigits(minute) + ":" + padTwoDigits(s);
            } else {
                int h = minute / 60;
                if (h > 99) {
                    str = "99:59:59";
                } else {
                    minute %= 60;
                    // Seconds left after taking out whole hours and minutes, the same value as
                    // second % 60.
                    int s = second - (h * 3600) - (minute * 60);
                    str = new StringBuilder(String.valueOf(padTwoDigits(h)))
                            .append(":").append(padTwoDigits(minute)).append(":")
                            .append(padTwoDigits(s)).toString();
                }
            }
        }
        return str;
    }

    /*
     * 播放视频
     */
    private synchronized void startPlayback() {
        // Shows the pause icon before the command is sent; OnPlay later sets the icon again from
        // the renderer's actual result.
        updatePlayButton(false);
        controller.play(channel);

    }

    /*
     * 暂停播放视频
     */
    private synchronized void pausePlayback() {
        updatePlayButton(true);
        controller.pause();
        // The pause result arrives in OnPause, which also requests the duration.
        requestDuration();
    }

    /*
     * 恢复播放
     */
    private synchronized void resumePlayback(String posiiton) {
        requestDuration(); // 恢复前请求一次
        // The position is a "HH:MM:SS" string; the result arrives in onResume(boolean).
        controller.resume(posiiton);
    }

    /*
     * 获取当前的volume值
     */
    final synchronized void requestVolume() {
        controller.getVoice();
    }

    /*
     * 根据mute值更新图标
     */
    final void updateMuteIcon(String muteState) {
        // "1" means muted; the volume bar is also moved to 0 so it matches the mute icon.
        if (muteState.equals("1")) {
            volumeButton.setImageResource(resIdRetriever.execute("drawable",
                    "galmevel_dlna_volume_btn_mute"));
            volumeBar.setProgress(0);
        } else {
            volumeButton.setImageResource(resIdRetriever.execute("drawable",
                    "galmevel_dlna_volume_btn"));
        }
    }

    /*
     * 设置mute
     */
    private synchronized void setMuteState(String muteState) {
        this.muteState = muteState;
        controller.setMute(muteState);
    }

    /*
     * 跳转到某个播放时刻 格式 00:00:00
     */
    private synchronized void seekMedia(String position) {
        // 先请求一次视频长度
        controller.getMediaDuration();
        // The target is kept so that onSeek, which receives only a success flag, knows where the
        // bar should move.
        controller.seekTo(position);
        seekPosition = position;
    }

    /*
     * 设置音量
     */
    private synchronized void setVolume(int volume) {
        controller.setVoice(volume);
        // Stored so onSetVoice can show this value on the bar once the renderer accepts it.
        this.volume = volume;
    }

    // 请求当前视频(音频)的进度
    final synchronized void requestPosition() {
        controller.getPositionInfo();
    }

    // 请求视频的总长度
    final synchronized void requestDuration() {
        controller.getMediaDuration();
    }

    /*
     * 解析视频或音频的播放长度
     */
    private static int parseTime(String time) {
        // Reads "01:02:05" as 3600 + 120 + 5 = 3725 and "02:05" as 125; null, empty or any other
        // field count gives 0. If a field is not a number, the stack trace is printed and the
        // seconds summed before it are returned, so "01:xx:05" yields 3600.
        int length = 0;
        if (!TextUtils.isEmpty(time)) {
            String[] strs = time.split(":");
            try {
                if (strs.length == 3) {
                    length = length + (Integer.parseInt(strs[0]) * 60 * 60);
                    length = length + (Integer.parseInt(strs[1]) * 60);
                    length = length + Integer.parseInt(strs[2]);
                } else if (strs.length == 2) {
                    length = length + Integer.parseInt(strs[0]) * 60;
                    length = length + Integer.parseInt(strs[1]);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        return length;
    }

    /*
     * 补齐两位数字，用于时间格式00:00:00
     */
    private static String padTwoDigits(int number) {
        String str = "";

        // 0 to 9 gets a leading zero, 10 to 60 is printed as is, and a negative value or one above
        // 60 becomes "00".
        if (number >= 0 && number < 10) {
            str = "0" + Integer.toString(number);
        } else if (number >= 10 && number <= 60) {
            str = "" + number;
        } else {
            str = "00";
        }
        return str;
    }

    /*
     * 更新播放/暂停按钮(点击一个，另一个自动显示)
     */
    private void updatePlayButton(boolean show) {
        // true shows the play icon, used while paused; false shows the pause icon, used while
        // playing.
        if (show) {
            playButton.setImageResource(resIdRetriever.execute("drawable",
                    "galmevel_dlna_play_btn"));
        } else {
            playButton.setImageResource(resIdRetriever.execute("drawable",
                    "galmevel_dlna_pause_btn"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resIdRetriever = ResIdRetriever.getInstance(this);
        setContentView(resIdRetriever.execute("layout",
                "galmevel_activity_dlna_control"));

        // This activity is registered for every result callback, so each answer from the
        // controller comes back through the listener methods below.
        controller = DLNAConroller.init(this);
        controller.setGetMediaDurationListener(this);
        controller.setOnGetCurrentVoiceListener(this);
        controller.setOnGetMuteListener(this);
        controller.setOnGetPostionInfoListener(this);
        controller.setOnPauseListener(this);
        controller.setOnPlayListener(this);
        controller.setOnResumeListener(this);
        controller.setOnSeekListener(this);
        controller.setOnSetMuteListener(this);
        controller.setOnSetVoiceListener(this);

        Intent intent = getIntent();
        // The intent must carry a "channel" extra, since getName and isVOD are called on it below
        // without a null check.
        channel = (NewChannel) intent.getParcelableExtra("channel");
        deviceName = getIntent().getStringExtra("device");

        // 控制期间保持屏幕常亮
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on; it is acquired in onResume and released in onPause,
        // so it is held only while the screen is in the foreground.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        deviceDescribeText = (TextView) findViewById(resIdRetriever.execute(
                "id", "dlna_control_device_describe"));

        backButton = (ImageView) findViewById(resIdRetriever.execute("id",
                "back"));
        backButton.setOnClickListener(this);

        playButton = (ImageButton) findViewById(resIdRetriever.execute("id",
                "pause"));
        playButton.setOnClickListener(this);

        channelName = (TextView) findViewById(resIdRetriever.execute("id",
                "dlna_tv_channel_name"));
        if (channel.getName() != null) {
            channelName.setText(channel.getName());
        } else {
            channelName.setVisibility(View.INVISIBLE);
        }

        volumeButton = (ImageButton) findViewById(resIdRetriever.execute("id",
                "volume"));
        volumeButton.setOnClickListener(this);

        currentTimeText = (TextView) findViewById(resIdRetriever.execute("id",
                "time_current"));
        totalTimeText = (TextView) findViewById(resIdRetriever.execute("id",
                "time"));
        progressBar = (SeekBar) findViewById(resIdRetriever.execute("id",
                "mediacontroller_progress"));

        TextView time_break_text = (TextView) findViewById(resIdRetriever
                .execute("id", "time_break"));

        // 拼出当前显示
        deviceDescribeText.setText(new StringBuilder(String.valueOf(getString(resIdRetriever
                .execute("string", "galmevel_play_info_forward")))).append(
                deviceName).append(
                getString(resIdRetriever.execute("string",
                        "galmevel_play_info_backward"))).toString());

        // The time labels and progress bar are made visible only for VOD channels; otherwise they
        // keep whatever visibility the layout gives them.
        if (channel.isVOD()) {
            currentTimeText.setVisibility(View.VISIBLE);
            totalTimeText.setVisibility(View.VISIBLE);
            time_break_text.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        volumeBar = (SeekBar) findViewById(resIdRetriever.execute("id",
                "volume_progress"));
        // Dragging the volume bar only changes the icon; the volume is sent once, when the finger
        // lifts in onStopTrackingTouch.
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 松手后设置音量
                setVolume(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // A bar at 0 shows the mute icon and any other value the normal icon; this also
                // runs when code calls setProgress, for example from currentVoice.
                if (progress == 0) {
                    updateMuteIcon("1");
                } else {
                    updateMuteIcon("0");
                }
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts position polling one second after release, then seeks to the dropped
                // second; a bar value of 125 becomes "00:02:05".
                handler.sendEmptyMessageDelayed(REQUEST_DURATION, 1000);
                int x = seekBar.getProgress();
                seekMedia(formatTime(x));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling stops while the thumb is held so position replies do not move it under
                // the finger.
                handler.removeMessages(REQUEST_DURATION);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The current-time label follows the thumb for user drags and for position updates
                // from positionInfo and onSeek alike.
                currentTimeText.setText(formatTime(progress));
                if (fromUser) {
                    handler.removeMessages(REQUEST_DURATION);
                }
            }
        });

        // Three commands go out in this order on creation: play the channel, pause, then resume
        // from "00:00:00". Each result arrives later in OnPlay, OnPause and onResume(boolean).
        startPlayback();
        pausePlayback();
        resumePlayback("00:00:00");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Volume and mute are queried each time the screen becomes visible; the answers land in
        // currentVoice and mute.
        controller.getVoice();
        controller.getMute();
    }

    @Override
    public void onResume(final boolean success) {
        if (success) {
            playing = true;
            Log.d(TAG, "Go on to play success");
        } else {
            playing = false;
            Log.d(TAG, "Go on to play failed.");
        }
        requestDuration();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Success shows the pause icon, failure the play icon.
                updatePlayButton(!success);
            }
        });

    }

    @Override
    public void OnPause(final boolean success) {
        // Duration is requested whatever the result; playing and paused change only on success.
        requestDuration(); // Pause
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                updatePlayButton(success);
                if (success) {
                    paused = true;
                    playing = false;
                }
            }
        });

    }

    @Override
    public void OnPlay(final boolean success) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                updatePlayButton(!success);
                // Position polling starts one second after any play result, even a failed one.
                handler.sendEmptyMessageDelayed(REQUEST_DURATION, 1000);
                if (success) {
                    playing = true;
                    paused = false;
                    requestDuration(); // Play
                }
            }
        });

    }

    @Override
    public void currentVoice(int volume) {
        // -1 signals a failed query; any other value moves the bar, which also updates the mute
        // icon through its change listener.
        if (volume == -1) {
            Log.d(TAG, "get current voice failed");
        } else {
            Log.d(TAG, "get current voice success");
            volumeBar.setProgress(volume);
        }
    }

    @Override
    public void mediaDuration(final String duration) {
        // Strings parseTime cannot read, such as "NOT_IMPLEMENTED", leave mediaDuration at 0.
        this.mediaDuration = parseTime(duration);

        Log.d(TAG, "Get media duration and the value is " + mediaDuration);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A duration is accepted only if it is non-empty, not "NOT_IMPLEMENTED" and parses
                // above 0; otherwise it is requested again after one second, with no limit on
                // retries.
                if (!TextUtils.isEmpty(duration)
                        && !"NOT_IMPLEMENTED".equals(duration)
                        && mediaDuration > 0) {
                    // 更新progress总长度
                    totalTimeText.setText(duration);
                    progressBar.setMax(mediaDuration);
                } else { // 未获取到状态
                    // try again and again
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Log.e(TAG,
                                    "Get media duration failed, retry later.Duration:"
                                            + duration + "intLength:"
                                            + mediaDuration);
                            requestDuration();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public void onSeek(boolean success) {
        if (success) {
            Log.d(TAG, "seek success");
            // The stored seek target is shown on the bar once the renderer accepts the seek.
            progressBar.setProgress(parseTime(this.seekPosition));
        } else {
            Log.d(TAG, "seek failed..");
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Polling continues only while playing; otherwise any queued poll is dropped.
                if (playing) {
                    handler.sendEmptyMessageDelayed(REQUEST_DURATION, 1000);
                } else {
                    handler.removeMessages(REQUEST_DURATION);
                }
            }
        });
    }

    @Override
    public void onSetMute(boolean success) {
        // After a successful mute, a "1" state also sends volume 0; the volume is then read back
        // so the bar matches the renderer.
        if (success) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (muteState.equals("1")) {
                        setVolume(0);
                    }
                    requestVolume();// 获取当前音量
                }
            });
        }
    }

    @Override
    public void onSetVoice(boolean success) {
        if (success) {
            // Puts the last requested volume on the bar once the renderer accepts it.
            volumeBar.setProgress(volume);
        }

    }

    /**
     * Created with no looper argument, so messages run on the thread that constructs the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_DURATION:
                    // Removing queued messages before posting again keeps at most one poll
                    // pending, even when callbacks have already queued one.
                    handler.removeMessages(REQUEST_DURATION);
                    requestPosition();

                    handler.sendEmptyMessageDelayed(REQUEST_DURATION, 1000);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        // Polling is stopped before the controller's listeners are cleared, so no new position
        // request is sent from here.
        handler.removeMessages(REQUEST_DURATION);
        controller.clearStateListener();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the acquire in onResume so the lock is released whenever the screen leaves
        // the foreground.
        wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    @Override
    public void positionInfo(String position) {
        Log.d(TAG, "Get position info and the value is " + position);
        if (!TextUtils.isEmpty(position)
                && !"NOT_IMPLEMENTED".equals(position)) {
            int positionInt = parseTime(position);
            // Only positions in (0, mediaDuration] move the bar; a position of 0 and anything past
            // the known length are ignored.
            if (positionInt > 0 && positionInt <= mediaDuration) {
                progressBar.setProgress(parseTime(position));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The key also goes on to the superclass, and its result is what this method returns.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // The pause button toggles: while playing it pauses; while paused it resumes at the bar's
        // second, with 125 becoming "00:02:05"; in neither state, such as before any play or pause
        // has succeeded, it does nothing.
        if (vid == resIdRetriever.execute("id", "pause")) {
            if (playing) {
                pausePlayback();
            } else {
                if (paused) {
                    resumePlayback(formatTime(progressBar.getProgress()));
                }
            }

        } else if (vid == resIdRetriever.execute("id", "volume")) {
            // A bar at 0 counts as muted; the new state is sent to the renderer.
            String mute = "0";
            // A non-zero bar sends "1", and updateMuteIcon then drops the bar to 0, so the next
            // click sends "0".
            if (volumeBar.getProgress() != 0) {
                mute = "1";
            }
            updateMuteIcon(mute);
            setMuteState(mute);
        } else if (vid == resIdRetriever.execute("id", "back")) {
            finish();
        }
    }

    @Override
    public void mute(String mute) {
        final String state = mute;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // null means the mute query failed; the icon is then changed only when the bar
                // already sits at 0.
                if (state == null) {
                    Log.d(TAG, "get mute failed...");
                    int progress = volumeBar.getProgress();
                    if (progress == 0) {
                        updateMuteIcon("1");
                    }
                } else {
                    Log.d(TAG, "get mute success");
                    updateMuteIcon(state);
                }
            }
        });
    }
}

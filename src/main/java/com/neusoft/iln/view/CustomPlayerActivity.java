/*
 * Full-screen video player built on the SDK's DPlayerActivity that tracks mobile-data use while
 * playing. onResume restarts playback, takes a dim wake lock, and then, based on login state and
 * network type, either posts a message code to PlayerHandler or calls requestFlux, whose
 * PlayInfoListener receives the stopIfLimited flag. A touch on mobile data triggers one extra flux
 * check, computing usedFlux and usedMinutes from fluxLimitMb and the PlayerController's counters.
 * The login that onAuthExpired starts with code 1001 returns through onActivityResult, which
 * re-runs the network decision. Dialog buttons arrive at the ConfirmListener and
 * ThreeButtonListener callbacks.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.dialog.ConfirmDialog;
import com.neusoft.iln.dialog.ConfirmListener;
import com.neusoft.iln.dialog.ThreeButtonDialog;
import com.neusoft.iln.dialog.ThreeButtonListener;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.FlowListRes;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.widget.RoundProgressBar;

import galmevel.ishipinsdk.DPlayerActivity;
import galmevel.sdkcontroller.PlayerController;

import java.util.Timer;
import java.util.TimerTask;

public class CustomPlayerActivity extends DPlayerActivity implements View.OnClickListener,
        ConfirmListener, ThreeButtonListener {

    /**
     * Created in onActivityCreate, and created again in onPause or onResume if it is null.
     */
    PlayerController playerController;
    private Timer fluxTimer;
    private TimerTask fluxTimerTask;
    ThreeButtonDialog warningDialog;
    /**
     * onTouchEvent multiplies this by 1024 before subtracting getRealFlux from it.
     */
    double fluxLimitMb = 0;
    double lastFluxMb = 0;
    double usedFlux;
    double usedMinutes;
    /**
     * Once this is true, later touches skip the flux check. Nothing shown here resets it.
     */
    boolean flowChecked = false;
    TextView fluxText;
    RoundProgressBar progressBar;
    Handler handler = new PlayerHandler(this);
    boolean loginChecked = false;
    FlowListRes fluxInfo;
    /**
     * When true, touches on mobile data skip the flux check.
     */
    boolean playbackBlocked = false;
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onActivityCreate() { // 需要重写的方法
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutInflater.from(this).inflate(R.layout.video_player, null));
        playerController = PlayerController.init(this);
        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // A logged-out touch posts message 15 and is not consumed; the method returns false.
        if (App.getInstance().getUserName() != null && !App.getInstance().getUserName().equals("")) {
            if (NetworkUtil.isWifi()) {
                handler.sendEmptyMessage(16);
            } else if (!NetworkUtil.isWifi() && NetworkUtil.isConnected() && !playbackBlocked) {
                // Skips the check, returning false, if it has already run, if the flux text is not
                // INVISIBLE, or if there is no controller.
                if (flowChecked || fluxText.getVisibility() != View.INVISIBLE || playerController == null) {
                    return handled;
                }
                flowChecked = true;
                // Example: fluxLimitMb 2 gives 2048. Subtracting a getRealFlux of 1048 gives
                // usedFlux 1000. With a code rate of 100, usedMinutes = 1000×8/100/60 ≈ 1.33.
                usedFlux = fluxLimitMb * 1024 - playerController.getRealFlux();
                usedMinutes = (usedFlux * 8.0) / playerController.getCodeRate() / 60.0;
                requestFlux(false);
                handler.sendEmptyMessage(3);
            }
            // Logged-in touches on the Wi-Fi, offline or blocked paths are all consumed.
            handled = true;
        } else {
            handler.sendEmptyMessage(15);
        }
        return handled;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set on the window before super.onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        disable3GDialog(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("CustomPlayerActivity");
        AnalyticsAgent.onPause(this);
        // Releases the lock taken in onResume. wakeLock is null until onResume has run once.
        wakeLock.release();
        if (playerController == null) {
            playerController = PlayerController.init(this);
        }
        if (playerController != null) {
            playerController.pauseOrResumePlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("CustomPlayerActivity");
        AnalyticsAgent.onResume(this);
        if (playerController == null) {
            playerController = PlayerController.init(this);
        }
        if (playerController != null) {
            playerController.play();
        }
        final PowerManager pm = (PowerManager) CustomPlayerActivity.this
                .getSystemService(CustomPlayerActivity.this.POWER_SERVICE);
        // A new dim wake lock is created on every resume and paired with the release in onPause.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        wakeLock.acquire();

        // No user posts 15. Wi-Fi posts 16. Mobile data calls requestFlux(true) when the user
        // token is "1", and posts 17 otherwise. Offline shows a toast.
        if (App.getInstance().getUserName() == null || App.getInstance().getUserName().equals("")) {
            handler.sendEmptyMessage(15);
        } else if (NetworkUtil.isWifi()) {
            handler.sendEmptyMessage(16);
        } else if (!NetworkUtil.isWifi() && NetworkUtil.isConnected()) {
            if ("1".equals(App.getInstance().getUserToken())) {
                requestFlux(true);
            } else {
                handler.sendEmptyMessage(17);
            }
        } else {
            Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    final void showWarningDialog() {
        // The three buttons are answered by the ThreeButtonListener callbacks below.
        warningDialog = new ThreeButtonDialog(this, "温馨提示", "您的流量即将不足，建议购买流量后继续观看", "退出", "继续",
                "订购");
        warningDialog.setListener(this);
        if (warningDialog != null && !warningDialog.isShowing()) {
            warningDialog.show();
        }
    }

    private void initViews() {
        fluxText = (TextView) findViewById(R.id.flux_text);
        progressBar = (RoundProgressBar) findViewById(R.id.round_progressBar);
        fluxText.setOnClickListener(this);
        progressBar.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                playerController.play();
                break;
            case R.id.pause_btn:
                playerController.pauseOrResumePlay();
                break;
            case R.id.gettime:
                // Shows getRealFlux with a KB suffix.
                fluxText.setText("专属流量剩余:" + playerController.getRealFlux() + "KB");
                break;
            case R.id.flux_text:
                // A logged-out user gets an analytics event and ShowLiuLiangAct, then the method
                // returns. A logged-in user falls through to the round_progressBar case, which
                // opens the same screen.
                if (App.getInstance().getUserName() == null || App.getInstance().getUserName().equals("")) {
                    AnalyticsAgent.onEvent(App.getInstance(), "user_go_login_page");
                    Intent i = new Intent();
                    i.setClassName("com.neusoft.iln", "com.neusoft.iln.view.ShowLiuLiangAct");
                    startActivity(i);
                    return;
                }
            case R.id.round_progressBar:
                Intent intent = new Intent();
                intent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.ShowLiuLiangAct");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    final void showFlux() {
        animateInFlux();
    }

    /**
     * Does nothing when offline. It sends the user name as the token header, and PlayInfoListener
     * receives stopIfLimited.
     */
    private void requestFlux(boolean stopIfLimited) {
        if (!NetworkUtil.isConnected()) {
            return;
        }
        ApiRequest myReq = new ApiRequest(Request.Method.GET,
                "http://203.0.113.10:8101/flow/info",
                new PlayInfoListener(this, stopIfLimited), new PlayErrorListener(this));

        myReq.headers.put("token", App.getInstance().getUserName());

        RequestManager.getInstance().add(myReq);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so FluxCheckTask does not run after the activity is destroyed.
        stopFluxTimer();
    }

    @Override
    public void onPositiveClick() {
        finish();
    }

    @Override
    public void onNeutralClick() {
        // Resumes playback if a controller exists.
        if (playerController != null) {
            playerController.play();
        }
    }

    @Override
    public void onNegativeClick() {
        AnalyticsAgent.onEvent(App.getInstance(), "page_to_order");
        // Opens WebAct with web_type_name 1 and records the page_to_order event.
        Intent intent = new Intent(this, WebAct.class);
        intent.putExtra("web_type_name", 1);
        startActivity(intent);
    }

    /**
     * 开启定时任务，每30秒执行一次
     */
    public void startFluxTimer() {
        // Stops any running timer first so only one exists. The first run comes after 30 s and
        // repeats every 30 s on the Timer's own thread.
        stopFluxTimer();
        fluxTimer = new Timer();
        fluxTimerTask = new FluxCheckTask(this);
        fluxTimer.schedule(fluxTimerTask, 30000, 30000);
    }

    /**
     * 关闭定时任务
     */
    final void stopFluxTimer() {
        // The fields are not set to null, so this can run repeatedly. Cancelling an already
        // cancelled Timer or task has no effect.
        if (fluxTimer != null) {
            fluxTimer.cancel();
            fluxTimer.purge();
        }
        if (fluxTimerTask != null) {
            fluxTimerTask.cancel();
        }
    }

    /**
     * Clears the stored user, finishes VideoAct if it is still open, and starts LoginAct for
     * result 1001.
     */
    public void onAuthExpired() {
        Toast.makeText(this, "授权已失效或帐号在其它地方被登录", Toast.LENGTH_SHORT).show();
        UserInfoDao dao = new UserInfoDao(this);
        dao.clearUserInfo();
        if (VideoAct.getCurrentActivity() != null && !VideoAct.getCurrentActivity().isFinishing()) {
            VideoAct.getCurrentActivity().finish();
        }
        AnalyticsAgent.onEvent(App.getInstance(), "user_go_login_page");
        Intent i = new Intent();
        i.setClassName("com.neusoft.iln", "com.neusoft.iln.view.LoginAct");
        startActivityForResult(i, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (App.getInstance().getUserName() != null && !App.getInstance().getUserName().equals("")) {
                    if (NetworkUtil.isWifi()) {
                        // On Wi-Fi, message 13 is posted after 4000 ms.
                        handler.sendEmptyMessageDelayed(13, 4000);
                        fluxText.setText("正在使用Wi-Fi网络");
                    } else if (!NetworkUtil.isWifi() && NetworkUtil.isConnected()) {

                        // requestFlux(true) runs only when the user token and the server URL are
                        // both "1" and App reports a login.
                        if ("1".equals(App.getInstance().getUserToken())
                                && "1".equals(App.getInstance().getServerUrl()) && App.getInstance().isLoggedIn()) {
                            fluxText.setText("正在使用专属流量");
                            requestFlux(true);
                        } else if (!App.getInstance().isLoggedIn()) {
                            fluxText.setText("正在使用2/3/4G网络");
                            if (playerController != null) {
                                playerController.pauseOrResumePlay();
                            }
                            ConfirmDialog warningDialog1 = new ConfirmDialog(this, "温馨提示",
                                    "您处于漫游状态，无法使用专属流量，是否继续观看", "退出观看", "", "继续观看");
                            warningDialog1.setListener(this);
                            warningDialog1.show();
                        } else {
                            fluxText.setText("正在使用2/3/4G网络");
                        }
                    }
                } else {
                    fluxText.setText("登录后看视频更放心哦");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfirm() {
        finish();
    }

    @Override
    public void onCancel() {
        if (playerController != null) {
            playerController.play();
        }
    }

    private void animateInFlux() {
        // Fades the flux text in, and ControlsFadeInListener reacts when the animation ends.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.player_flux_fade_in);
        anim.setAnimationListener(new ControlsFadeInListener(this));
        fluxText.startAnimation(anim);
    }

    final void animateOutFlux() {
        // Fades the flux text out, with ResetButtonAnimListener attached.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.player_flux_fade_out);
        anim.setAnimationListener(new ResetButtonAnimListener(this));
        fluxText.startAnimation(anim);
    }

}

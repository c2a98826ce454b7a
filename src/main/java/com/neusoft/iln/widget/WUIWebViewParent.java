/*
 * Wraps a pull-to-refresh WUIWebView with an error screen, a progress bar and a JavaScript bridge,
 * and carries out what loaded pages ask for. The attribute-set constructor inflates the layout and
 * wires the chrome, web view, refresh and reload listeners, which read and write this class's
 * package-private fields directly. A load starts at loadUrl; ParentChromeClient then runs
 * ProgressTimerTask, whose ticks reach setProgressBar through ParentHandler until the page reports
 * 100. Clicked links pass through appendParams, and the bridge calls back into shareWXMoments and
 * shake.
 */
package com.neusoft.iln.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.DefaultShareCustomizer;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.model.NewsItem;
import com.neusoft.iln.http.model.UserInfoRes;
import com.neusoft.iln.model.webjs.ActivityWebJavaScript;
import com.neusoft.iln.util.CodeUtil;
import com.neusoft.iln.util.CryptoUtil;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.EncryptUtil;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.StringUtil;
import com.neusoft.iln.view.ActivityAct;
import com.neusoft.iln.view.BaseActivity;
import com.neusoft.iln.view.LoginAct;
import com.neusoft.iln.view.VideoAct;
import com.neusoft.iln.view.WebAct;
import com.neusoft.iln.widget.pulltorefresh.PullToRefreshWebView;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WUIWebViewParent extends LinearLayout implements ActivityWebJavaScript.CallBackJavaScriptToWebView {

    RelativeLayout errorLayout;
    LayoutInflater inflater;
    View contentView;
    Context context;
    PullToRefreshWebView refreshView;
    // WebView
    WUIWebView webView;

    TextView titleView;
    private ImageView shareBtn;

    ProgressBar progressBar;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Simulated progress, raised by timerInterval on each timer tick and compared with
     * progressThreshold; stopProgressTimer sets it back to 0.
     */
    int progress = 0;
    /**
     * Highest real progress from the WebView, from 0 to 100. ParentChromeClient raises it and
     * stopProgressTimer zeroes it.
     */
    int lastProgress = 0;
    /**
     * Bar value that ParentChromeClient sets once the page reports 100.
     */
    int doneProgress = 2000;
    /**
     * Below this value the bar shows the simulated progress. At or above it, the bar follows real
     * progress, so the timer alone never fills the bar.
     */
    private int progressThreshold = 1800;
    /**
     * Serves as both the timer period in milliseconds and the step added per tick, so progress
     * reaches 1800 after 180 ticks, about 1.8 seconds.
     */
    int timerInterval = 10;
    /**
     * Same code that ProgressTimerTask posts and ParentHandler matches.
     */
    private final int progressMessage = 9525;

    private ActivityWebJavaScript jsBridge;
    Handler handler;
    // 是否已经登陆
    private boolean loggedIn = false;
    private UserInfoRes userInfo;

    private LinearLayout headerLayout;

    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    /**
     * Last address given to loadUrl; the reload button prefers it over lastUrl.
     */
    String url;
    private Button reloadButton;

    /**
     * Only the handler and context are set here. The views, bridge and vibrator are created by the
     * attribute-set constructor alone, so the view methods and shake need that constructor.
     */
    public WUIWebViewParent(Context context) {
        super(context);
        handler = new ParentHandler(this);
        this.context = context;
    }

    public WUIWebViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ParentHandler(this);

        this.context = context;
        initViews();
        initVibrator();
    }

    private void initViews() {
        // A stored user with a non-empty token counts as logged in; a null user or an empty token
        // leaves loggedIn false.
        UserInfoDao userInfoDao = new UserInfoDao(context);
        userInfo = userInfoDao.getUserInfo();
        if (userInfo != null && userInfo.getToken() != null
                && !userInfo.getToken().equals("")) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }

        jsBridge = new ActivityWebJavaScript(context);
        jsBridge.setOnJavaScriptToWebView(this);

        inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, then added below with MATCH_PARENT params so it fills this
        // layout.
        contentView = inflater.inflate(R.layout.cmn_webview_layout, this, false);
        refreshView = (PullToRefreshWebView) contentView.findViewById(R.id.ptrwv_content);
        refreshView.setOnRefreshListener(new PullRefreshListener(this));
        // The actual WebView lives inside the pull-to-refresh container, and page scripts reach
        // jsBridge under the name bridge.
        webView = refreshView.getRefreshableView();
        /************** jsBridge *****************/
        webView.addJavascriptInterface(jsBridge, "bridge");
        /************** jsBridge *****************/
        errorLayout = (RelativeLayout) contentView.findViewById(R.id.rl_error);
        reloadButton = (Button) contentView.findViewById(R.id.bt_reload);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pb_progress);

        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, lp);

        // These listeners share this instance and change webView, progressBar, url and lastUrl
        // directly.
        reloadButton.setOnClickListener(new ReloadClickListener(this));
        webView.setWebChromeClient(new ParentChromeClient(this));
        webView.setWebViewClient(new ParentWebViewClient(this));
    }

    /**
     * Last link address rebuilt by appendParams and loaded by ParentWebViewClient; the reload
     * button uses it only when url is empty.
     */
    String lastUrl;

    /**
     * Records the address for the reload button and hides the error layout before loading. The
     * progress bar is started later by ParentChromeClient, once progress below 100 arrives while
     * the bar is hidden.
     */
    public void loadUrl(String url) {
        this.url = url;
        showWebView();
        webView.loadUrl(url);
    }

    /**
     * Stops the timer, which also hides the bar and zeroes both counters, before swapping in the
     * error layout.
     */
    public void showError() {
        stopProgressTimer();
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void showWebView() {
        stopProgressTimer();
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Below the threshold, the timer value is shown as it is. From 1800 on, the bar shows 1800 + 2
     * × lastProgress; for example, lastProgress 60 gives 1920. When lastProgress is 100, the timer
     * is stopped instead.
     */
    public void setProgressBar(int progress) {
        if (progress < progressThreshold) {
            progressBar.setProgress(progress);
        } else {
            if (lastProgress != 100) {
                progressBar
                        .setProgress((int) (progressThreshold + lastProgress * 2));
            } else {
                stopProgressTimer();
            }
        }
    }

    /**
     * Each call makes a fresh Timer and task that fire at once and then every timerInterval
     * milliseconds. The old references are overwritten, so callers stop any running timer first,
     * as ParentChromeClient does.
     */
    public void startProgressTimer() {
        progressTimer = new Timer();
        progressTask = new ProgressTimerTask(this);
        progressTimer.schedule(progressTask, 0, timerInterval);
    }

    /**
     * Hides the bar every time, but zeroes progress and lastProgress only when a timer exists; it
     * may be called before any timer has started.
     */
    public void stopProgressTimer() {
        progressBar.setVisibility(View.GONE);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progress = 0;
            lastProgress = 0;
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    /**
     * Walks the parameter names parsed from the link and appends &name=value for each recognised
     * name. Unknown names add nothing, duplicates append twice, and fu and sh only change views.
     * For example, names [hv, lo] on a 1080x1920 screen append &hv=1080*1920 followed by &lo= and
     * the serial number.
     */
    public String appendParams(ArrayList<String> paramList, String url) {
        // While not logged in, the user is re-read from the hosting BaseActivity, so a login
        // completed since construction is picked up.
        if (!loggedIn) {
            userInfo = ((BaseActivity) context).userInfo;
            loggedIn = userInfo != null && userInfo.getToken() != null
                    && !userInfo.getToken().equals("");
        }
        if (paramList != null && paramList.size() > 0) {
            for (int i = 0; i < paramList.size(); i++) {
                if (paramList.get(i).equals("hv")) {
                    url += "&hv=" + App.getInstance().getScreenWidth() + "*"
                            + App.getInstance().getScreenHeight();
                }
                if (paramList.get(i).equals("nt")) {// 网络类型
                    // A network type of -1 is sent as 99; any other value is sent as it is.
                    if (NetworkUtil.getNetworkType() != -1) {
                        url += "&nt="
                                + String.valueOf(NetworkUtil.getNetworkType())
                                .toString();
                    } else {
                        url += "&nt=99";
                    }
                }
                if (paramList.get(i).equals("ss")) {// 设备信息
                    url += "&ss=" + App.getInstance().getAppDeviceId();
                }
                if (paramList.get(i).equals("uu")) {
                    // uu needs both a login and a non-blank WiFi name. Missing either opens
                    // LoginAct with request code 1001 and returns the URL built so far, skipping
                    // the remaining names, and the caller still loads it.
                    if (loggedIn) {
                        if (App.getInstance().getWifiName() == null
                                || App.getInstance().getWifiName().trim()
                                .equals("")) {
                            Intent intent = new Intent(context, LoginAct.class);
                            intent.putExtra("login_back_code",
                                    1001);
                            ((BaseActivity) context).startActivityForResult(
                                    intent, 1001);
                            return url;
                        } else {
                            // The uu value is random letters, then the encoded timestamp-plus-type
                            // code, then the user name and WiFi name joined by | and encrypted
                            // with the same timestamp passed to CryptoUtil. The whole value is
                            // URL-encoded as UTF-8; if any step throws, nothing is appended and
                            // the loop goes on.
                            String id = CodeUtil.getCurrentTimeWithMillis();
                            String type = "0100"
                                    + DeviceUtil.getVersionName(App.getInstance());
                            String code = EncryptUtil.encode((id + type).getBytes());
                            // 用户名添加wifi名
                            String wifiStr = App.getInstance().getUserName()
                                    + "|" + App.getInstance().getWifiName();
                            String encryptCode;
                            try {
                                encryptCode = CryptoUtil
                                        .encrypt(wifiStr, id + "_00000000","00000000");
                                url += "&uu="
                                        + URLEncoder.encode(StringUtil.randomLetters()
                                        + code + encryptCode, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Intent intent = new Intent(context, LoginAct.class);
                        intent.putExtra("login_back_code", 1001);
                        ((BaseActivity) context).startActivityForResult(intent,
                                1001);
                        return url;
                    }
                }
                if (paramList.get(i).equals("lo")) { // serialNumber
                    url += "&lo=" + App.getInstance().getSerialNumber();
                }
                if (paramList.get(i).equals("fu")) {// 不显示顶部
                    if (headerLayout != null) {
                        if (headerLayout != null) {
                            headerLayout.setVisibility(View.GONE);
                        }
                    }
                }
                if (paramList.get(i).equals("sh")) {// 显示分享按钮
                    // The share button and header come from setShareBtn and setHeaderLayout; if
                    // they are not set, sh and fu do nothing.
                    if (shareBtn != null) {
                        shareBtn.setVisibility(View.VISIBLE);
                    }
                }
                if (paramList.get(i).equals("ve")) {// 版本号
                    url += "&ve=" + DeviceUtil.getVersionName(App.getInstance());
                }
                if (paramList.get(i).equals("wh")) {// 是否在辽宁

                    // wh and ph also require a login; without one, LoginAct is opened and the URL
                    // built so far is returned.
                    if (!loggedIn) {
                        Intent intent = new Intent(context, LoginAct.class);
                        intent.putExtra("login_back_code", 1001);
                        ((BaseActivity) context).startActivityForResult(intent,
                                1001);
                        return url;
                    }
                    // userInfo is non-null here, because loggedIn only becomes true together with
                    // a non-null user.
                    url += "&wh=" + userInfo.getIsLN();
                }
                if (paramList.get(i).equals("ct")) {// 车机号
                    url += "&ct=" + App.getInstance().getSerialNumber();
                }
                if(paramList.get(i).equals("ph")){//加密的手机号码

                    if (!loggedIn) {
                        Intent intent = new Intent(context, LoginAct.class);
                        intent.putExtra("login_back_code", 1001);
                        ((BaseActivity) context).startActivityForResult(intent,
                                1001);
                        return url;
                    }
                    url+="&ph="+userInfo.getEncryptPhone();
                }
            }
        }
        return url;
    }

    /**
     * Every code except 50000001 requires login, checked against the activity's loggedIn flag
     * rather than this view's. Without login, an analytics event is recorded and LoginAct is
     * started with request code 1001. Codes missing from the switch do nothing.
     */
    void navigateTo(int pageCode) {
        if (!((BaseActivity) context).loggedIn
                && pageCode != 50000001) {
            //统计代码
            AnalyticsAgent.onEvent(App.getInstance(),"user_go_login_page");
            Intent intent = new Intent();
            intent.setClassName("com.neusoft.iln",
                    "com.neusoft.iln.view.LoginAct");
            ((BaseActivity) context).startActivityForResult(intent,
                    1001);
            return;
        }
        Intent intent;
        switch (pageCode) {
            case 30000008 :// 体验有礼
                //统计代码
                AnalyticsAgent.onEvent(App.getInstance(),"page_to_activity");
                intent = new Intent(context, ActivityAct.class);
                context.startActivity(intent);
                break;
            case 30000001:// 悦读酷听
                //统计代码
                AnalyticsAgent.onEvent(App.getInstance(),"page_to_readbook");
                intent = new Intent(context, WebAct.class);
                intent.putExtra("title",context.getResources().getString(R.string.discovery_newaudio));
                intent.putExtra("currUrl", "http://app.portal.example/wj-app/discovery/url/30000001");
                context.startActivity(intent);
                break;
            case 50000001:// 订购入口
                //统计代码
                AnalyticsAgent.onEvent(App.getInstance(),"page_to_order");
                intent = new Intent();
                intent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.WebAct");
                intent.putExtra("web_type_name", 1);
                context.startActivity(intent);
                break;
            case 30000003:// 视频入口
                //统计代码
                AnalyticsAgent.onEvent(App.getInstance(),"page_to_video");
                intent = new Intent(context, VideoAct.class);
                intent.putExtra("play_model", "video");
                context.startActivity(intent);
                break;
            case 30000004: // 电视入口
                //统计代码
                AnalyticsAgent.onEvent(App.getInstance(),"page_to_tv");
                intent = new Intent(context, VideoAct.class);
                intent.putExtra("play_model", "tv");
                context.startActivity(intent);
                break;
        }
    }

    public WUIWebView getmWebView() {
        return webView;
    }

    public void setmWebView(WUIWebView mWebView) {
        this.webView = mWebView;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    public ImageView getShareBtn() {
        return shareBtn;
    }

    public void setShareBtn(ImageView shareBtn) {
        this.shareBtn = shareBtn;
    }

    /**
     * Called by the JavaScript bridge with a JSON string, which NewsItem parses into the title,
     * web URL, content and picture URL passed to shareToMoments.
     */
    @Override
    public void shareWXMoments(String json) {

        NewsItem item = new NewsItem();
        item.parse(json);
        if (item != null) {
            shareToMoments(item.getTitle(), item.getWebUrl(), item.getContent(), item.getPicUrl());
        }
    }

    @Override
    public void shake() {
        vibrator.vibrate(1000);
        playShakeSound();
    }

    /**
     * 微信朋友圈分享
     */
    private void shareToMoments(String title, String url, String content, String imageUrl) {
        if (!loggedIn) {
            //统计代码
            AnalyticsAgent.onEvent(App.getInstance(),"user_go_login_page");
            Intent intent = new Intent();
            intent.setClassName("com.neusoft.iln",
                    "com.neusoft.iln.view.LoginAct");
            ((FragmentActivity) context).startActivityForResult(intent,
                    1001);
        } else {
            ShareSDK.initSDK(context);
            OnekeyShare oks = new OnekeyShare();
            oks.setSilent(true);
            oks.setPlatform("WechatMoments");
            oks.setNotification(R.drawable.ic_launcher,
                    context.getString(R.string.app_name));
            oks.setTitle(title);
            oks.setText(title + url);
            DefaultShareCustomizer customizer = new DefaultShareCustomizer();
            customizer.setTitle(content);
            customizer.setUrl(url);
            customizer.setImageUrl(imageUrl);
            oks.setShareContentCustomizeCallback(customizer);
            oks.show(context);
            oks.setCallback(new ShareCallback(this));
        }
    }

    /**
     * 初始化晃动
     */
    private void initVibrator() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 播放点歌提示音
     */
    private void playShakeSound() {
        // Any previous player is stopped and released first, so only one sound plays at a time.
        // The asset shake.mp3 is prepared synchronously; if it is missing or the player fails, the
        // error is printed and nothing plays.
        try {
            stopShakeSound();
            mediaPlayer = new MediaPlayer();
            // 提示音文件
            AssetFileDescriptor descriptor = context.getAssets().openFd("shake.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停掉点歌提示音
     */
    public void stopShakeSound() {
        // Clearing the field makes a second call do nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * ParentChromeClient fills this view with the page title only while it is empty.
     */
    public void setTv_Title(TextView tvTitle) {
        this.titleView = tvTitle;
    }
}

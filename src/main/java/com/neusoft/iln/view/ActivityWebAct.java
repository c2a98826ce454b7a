/*
 * Shows the web page of one activity, chosen by the position ActivityAct passes, and exposes a
 * JavaScript bridge through which the page can trigger a shake (vibration plus an asset sound) or
 * a silent share. onCreate must run findViews, bindListeners, initData and initVibrator in that
 * order before loading, because initData needs the web view and also sets url. Login and reload
 * are linked: a login started with request code 1001 sets needsRefresh, and onResume then reloads
 * lastUrl once. requestActivityInfo and sendCachedRequest queue ApiRequests on RequestManager, and
 * separate listener classes that receive this activity handle the replies.
 */
package com.neusoft.iln.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.common.DefaultShareCustomizer;
import com.neusoft.iln.database.ActivityDao;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.ActivityData;
import com.neusoft.iln.http.model.NewsItem;
import com.neusoft.iln.http.model.ShareRequest;
import com.neusoft.iln.model.webjs.ActivityWebJavaScript;
import com.neusoft.iln.util.CodeUtil;
import com.neusoft.iln.util.CryptoUtil;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.ToastUtil;
import com.neusoft.iln.widget.WUIWebViewParent;

import java.io.IOException;
import java.util.ArrayList;

public class ActivityWebAct extends BaseActivity implements View.OnClickListener,
        ActivityWebJavaScript.CallBackJavaScriptToWebView {

    /**
     * Holds the last created instance. onCreate sets it and nothing here clears it.
     */
    private static Activity currentActivity;
    private LinearLayout headerLayout;
    TextView titleView;
    /* 网页视图控件 */
    WUIWebViewParent webView;
    /* JavaScript调用Java接口 */
    private ActivityWebJavaScript jsBridge;
    /* 分享按钮 */
    private ImageView shareButton;
    private ImageView backButton;
    private String activityId;
    private String title;
    /* 文章的全部内容的网址 */
    String url;
    /**
     * Only onCreate assigns this, so a reload after login always returns to the first URL, not to
     * any page the user navigated to.
     */
    private String lastUrl;
    /**
     * The etag of the selected row. requestActivityInfo sends it as If-None-Match.
     */
    private String cacheTag;
    /* 活动列表中的位置 */
    int position;
    ArrayList<ActivityData> activities;
    /* 振动器 */
    private Vibrator vibrator;
    /* 播放器 */
    private MediaPlayer mediaPlayer;
    private final int shakeMsgWhat = 9527;
    private final int stopMsgWhat = 9526;
    /**
     * onActivityResult sets this for request 1001, and onResume consumes it once.
     */
    private boolean needsRefresh = false;
    private Runnable webRunnable = new NetworkReconnectRunnable(this);
    Handler webHandler = new ActivityWebHandler(this);

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        currentActivity = this;

        findViews();
        bindListeners();
        initData();
        initVibrator();
        // Stores the starting URL before the first load so that onResume can reload it after a
        // login.
        lastUrl = url;
        webView.loadUrl(url);
        requestActivityInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("ActivityWeb");
        AnalyticsAgent.onResume(this);
        // Clears the flag before loading so that a later resume with no new login does not reload
        // again.
        if (needsRefresh) {
            needsRefresh = false;
            webView.loadUrl(lastUrl);
        }
    }

    private void findViews() {
        headerLayout = (LinearLayout) findViewById(R.id.common_head_layout);
        shareButton = (ImageView) findViewById(R.id.act_subscribe_share);
        backButton = (ImageView) findViewById(R.id.iv_head_back_btn);
        webView = (WUIWebViewParent) findViewById(R.id.detail_page_webview);
        titleView = (TextView) findViewById(R.id.tv_head_title);
        webView.setShareBtn(shareButton);
        webView.setHeaderLayout(headerLayout);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void initData() {
        jsBridge = new ActivityWebJavaScript(this);
        jsBridge.setOnJavaScriptToWebView(this);
        // The position arrives as a string extra. Integer.valueOf throws if the extra is missing
        // or not numeric; for example, "3" becomes 3. The index must be valid for the freshly read
        // list, or get throws IndexOutOfBoundsException.
        position = Integer.valueOf(getIntent().getStringExtra("activity_position")).intValue();
        ActivityDao store = new ActivityDao(this);
        activities = store.getActivities();
        // The id, URL, title and etag are read once. Later changes to the store are not seen by
        // this screen.
        activityId = String.valueOf(activities.get(position).getId());
        url = activities.get(position).getUrl();
        title = activities.get(position).getTitle();
        cacheTag = activities.get(position).getEtag();
        // Page scripts reach jsBridge under the name "bridge". It is added before the loadUrl in
        // onCreate, so the first page load already sees it.
        webView.getmWebView().addJavascriptInterface(jsBridge, "bridge");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_back_btn:
                AppActivityManager.getInstance().finishTopActivity();
                break;
            case R.id.act_subscribe_share:
                // loggedIn is inherited. A logged-out tap opens LoginAct with plain startActivity,
                // so returning from it does not set needsRefresh, unlike in showShareDialog.
                if (loggedIn) {
                    ShareSDK.initSDK(this);
                    OnekeyShare oks = new OnekeyShare();
                    oks.setNotification(R.drawable.icon, getString(R.string.app_name));
                    oks.setTitle(getString(R.string.share));
                    oks.setText(title + url);
                    DefaultShareCustomizer customizer = new DefaultShareCustomizer();
                    customizer.setTitle(title);
                    customizer.setUrl(url);
                    oks.setShareContentCustomizeCallback(customizer);
                    oks.show(this);
                    oks.setCallback(new ShareActionListener(this));
                } else {
                    AnalyticsAgent.onEvent(App.getInstance(), "user_go_login_page");
                    Intent i = new Intent();
                    i.setClassName("com.neusoft.iln", "com.neusoft.iln.view.LoginAct");
                    startActivity(i);
                }
                break;
            // Retries the original URL only when connected. Otherwise it shows a toast.
            case R.id.loading_fail:
                if (NetworkUtil.isConnected()) {
                    webView.loadUrl(url);
                    webView.showWebView();
                } else {
                    ToastUtil.showResId(this, R.string.network_unavailable);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("ActivityWeb");
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 1001, the code showShareDialog uses to start LoginAct, is handled. resultCode is
        // ignored, so a cancelled login also triggers the reload.
        switch (requestCode) {
            case 1001:
                needsRefresh = true;
                break;

            default:
                break;
        }

    }

    /**
     * Encrypts "nonce_activityId" with the user's encrypted phone and the activityId; for example,
     * nonce T and id 42 give the plaintext "T_42". Any exception, including a null userInfo,
     * leaves the content unset, but the URL is still initialised and the request is returned.
     */
    private ShareRequest readCache(String nonce) {
        ShareRequest req = new ShareRequest();
        try {
            req.setContent(CryptoUtil.encrypt(userInfo.getEncryptPhone(), nonce + "_" + activityId, activityId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        req.initUrl();
        return req;
    }

    final void sendCachedRequest() {
        // The same nonce goes into the encrypted content and into setDate, so the two values
        // always match.
        String nonce = CodeUtil.getCurrentTimeWithMillis();
        ShareRequest sp = readCache(nonce);
        sp.initUrl();
        if (NetworkUtil.isConnected()) {
            // Posts the JSON body to the share URL with "/" and the activity id appended.
            ApiRequest myReq = new ApiRequest(Request.Method.POST, sp.getUrl() + "/" + activityId,
                    sp.toJsonString(),
                    new ShareResponseListener(this), new WebErrorListener(this));
            myReq.setDate(nonce);
            try {
                myReq.headers.put("token", App.getInstance().getUserName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestManager.getInstance().add(myReq);
            // Stores the tag of this request in the inherited requestTag, replacing any earlier
            // one.
            requestTag = myReq.getTag();
        } else {
            showToast("网络不给力！！");
        }
    }

    /**
     * Fetches the details for activityId with a conditional GET. Errors go to
     * WebIgnoreErrorListener.
     */
    private void requestActivityInfo() {

        if (NetworkUtil.isConnected()) {

            ApiRequest myReq = new ApiRequest(Request.Method.GET, "http://api.example/app/activities/info/"
                    + activityId,
                    new WebListResponseListener(this), new WebIgnoreErrorListener(this));
            // Uses cacheTag when it is non-null and non-empty, and "0" otherwise.
            String etag = "0";
            if (cacheTag != null) {
                etag = cacheTag;
                if (etag == null || etag.equals("")) {
                    etag = "0";
                }
            }
            try {
                myReq.headers.put("token", App.getInstance().getUserName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            myReq.headers.put("If-None-Match", etag);

            RequestManager.getInstance().add(myReq);
            requestTag = myReq.getTag();
        } else {
            showToast("网络不给力");
        }
    }

    /**
     * 分享到微信朋友圈，未登录时先跳转登录
     * 
     * @param title 分享内容的标题
     * @param url 分享内容的url
     * @param text 分享内容的文字
     * @param imageUrl 分享内容的图片url
     */
    private void showShareDialog(String title, String url,String text,String imageUrl) {
        // Shares silently to the WechatMoments platform. The customizer receives text as its title
        // and also gets the image URL. When logged out, the code starts LoginAct for result 1001
        // so that returning reloads the page.
        if (loggedIn) {
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            oks.setSilent(true);
            oks.setPlatform("WechatMoments");
            oks.setNotification(R.drawable.icon, getString(R.string.app_name));
            oks.setTitle(title);
            oks.setText(title + url);
            DefaultShareCustomizer customizer = new DefaultShareCustomizer();
            customizer.setTitle(text);
            customizer.setUrl(url);
            customizer.setImageUrl(imageUrl);
            oks.setShareContentCustomizeCallback(customizer);
            oks.show(this);
            oks.setCallback(new ShareCompleteListener(this));
        } else {
            AnalyticsAgent.onEvent(App.getInstance(), "user_go_login_page");
            Intent i = new Intent();
            i.setClassName("com.neusoft.iln", "com.neusoft.iln.view.LoginAct");
            startActivityForResult(i, 1001);
        }
    }

    /**
     * 初始化振动器
     */
    private void initVibrator() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    protected void onDestroy() {
        // Releases the media player and stops the web view's progress timer so neither outlives
        // the activity.
        super.onDestroy();
        stopShakeSound();
        webView.stopProgressTimer();
    }

    private void playShakeSound() {
        try {

            // Releases any earlier player first, so repeated shakes replace the sound instead of
            // piling up players.
            stopShakeSound();
            mediaPlayer = new MediaPlayer();
            // 获取assets下的音频文件
            AssetFileDescriptor afd = getAssets().openFd("shake.mp3");
            // The asset descriptor points into the package file, so the start offset and length
            // are what select shake.mp3. prepare runs synchronously before start.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            // 进行播放前准备
            mediaPlayer.prepare();
            // 播放
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            // Errors are only printed. A partly set-up player stays in mediaPlayer and is released
            // by the next stopShakeSound.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopShakeSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Setting the field to null makes the method safe to call repeatedly, as onDestroy and
            // each playShakeSound both do.
            mediaPlayer = null;
        }
    }

    @Override
    public void shareWXMoments(String newsBean) {
        // Parses the bridge string into a NewsItem, then shares its title, web URL, content as
        // text, and picture URL.
        NewsItem mNewsBean = new NewsItem();
        mNewsBean.parse(newsBean);
        if (mNewsBean != null) {
            showShareDialog(mNewsBean.getTitle(),mNewsBean.getWebUrl(),mNewsBean.getContent(),mNewsBean.getPicUrl());
        }
    }

    @Override
    public void shake() {
        // Vibrates for 1000 ms and then plays the sound, on every bridge call.
        vibrator.vibrate(1000);
        // 播放音频文件
        playShakeSound();
    }

}

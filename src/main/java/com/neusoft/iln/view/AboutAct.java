/*
 * Shows the About screen: the app's version name and logo, plus rows that open help, privacy, a
 * chat app's account entry and a weibo profile. onCreate inflates the layout, binds the views,
 * fills in the version and then registers this activity as the single click listener, so onClick
 * routes every tap by view id. onResume and onPause bracket the time the screen is visible with
 * paired page-start and page-end analytics calls.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.ToastUtil;

import java.util.List;

/**
 * 关于页面
 */
public class AboutAct extends BaseActivity implements View.OnClickListener {

    private String tag = "AboutAct";

    private ImageView backButton;
    private TextView titleView;
    private TextView versionText;
    private ImageView logoView;
    private RelativeLayout helpLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout weiboLayout;
    private RelativeLayout wechatLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_about);
        // Views must be bound first, because showVersion and setClickListeners both dereference
        // the fields that bindViews assigns.
        bindViews();
        showVersion();
        setClickListeners();
    }

    private void showVersion() {
        // The version name is read from DeviceUtil for the app context and shown after a "V "
        // prefix.
        versionText.setText("V " + DeviceUtil.getVersionName(App.getInstance()));
        logoView.setImageResource(R.drawable.ic_about_logo);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
    }

    private void bindViews() {
        versionText = (TextView) findViewById(R.id.tv_version_number);
        backButton = (ImageView) findViewById(R.id.btn_top_back);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        logoView = (ImageView) findViewById(R.id.iv_about_logo);
        helpLayout = (RelativeLayout) findViewById(R.id.rl_about_help);
        privacyLayout = (RelativeLayout) findViewById(R.id.rl_about_privacy);
        wechatLayout = (RelativeLayout) findViewById(R.id.rl_about_wechat);
        weiboLayout = (RelativeLayout) findViewById(R.id.rl_about_weibo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back:
                // Back goes through AppActivityManager, so the activity it tracks as top is the
                // one that closes.
                AppActivityManager.getInstance().finishTopActivity();
                break;
            case R.id.rl_about_help:
                AnalyticsAgent.onEvent(App.getInstance(), "about_to_business");
                // Opens WebAct by explicit package and class name, passing the page title and the
                // help page address as the title and currUrl extras.
                Intent helpIntent = new Intent();
                helpIntent.setClassName("com.neusoft.iln",
                        "com.neusoft.iln.view.WebAct");
                helpIntent.putExtra("title", getResources().getString(
                        R.string.about_my_help));
                helpIntent.putExtra("currUrl",
                        "http://app.portal.example/wj-app-info/help/index.html");
                startActivity(helpIntent);
                break;
            case R.id.rl_about_privacy:
                AnalyticsAgent.onEvent(App.getInstance(), "about_to_privacy");
                Intent privacyIntent = new Intent();
                privacyIntent.setClassName("com.neusoft.iln",
                        "com.neusoft.iln.view.WebAct");
                // Unlike help, no currUrl is sent; the only extra is web_type_name with the value
                // 4.
                privacyIntent.putExtra("web_type_name", 4);
                startActivity(privacyIntent);
                break;
            // 跳转到微信
            case R.id.rl_about_wechat:
                // Opens the chat app only when its package is installed; otherwise a toast says
                // the client is missing.
                if (DeviceUtil.isPackageInstalled(this, "com.tencent.mm")) {
                    // Installed builds with version code 350 or higher get the package's own
                    // launch intent with a custom action and extra. Lower versions get an explicit
                    // ACTION_VIEW to a named activity instead.
                    if(DeviceUtil.getVersionCode(this, "com.tencent.mm") >= 350){
                        Intent intent = getPackageManager()
                                .getLaunchIntentForPackage("com.tencent.mm");
                        intent.setAction("ChinaMobile_WLAN");
                        intent.putExtra("LauncherUI_From_Biz_Shortcut", true);
                        // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than
                        // stacking it on this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.tencent.mm",
                                "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI");
                        intent.setData(Uri.parse(""));
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showText(this, "您手机上未安装微信客户端");
                }
                break;
            case R.id.rl_about_weibo:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                // When the weibo app is installed, its app scheme link opens the profile directly;
                // otherwise the same profile is opened as a web page.
                if (DeviceUtil.isPackageInstalled(this, "com.sina.weibo")) {
                    i.setData(Uri.parse("sinaweibo://userinfo/?uid=1000000001"));
                    startActivity(i);
                } else {
                    i.setData(Uri
                            .parse("http://weibo.com/u/1000000001"));
                    // Checks that at least one activity can handle the web link before starting
                    // it, because startActivity with no matching handler throws
                    // ActivityNotFoundException. With no handler, a toast says no browser is
                    // installed.
                    List<ResolveInfo> activities = getPackageManager()
                            .queryIntentActivities(i, 0);
                    if (activities == null || activities.size() <= 0) {
                        ToastUtil.showText(this, "您手机上未安装浏览器");
                    } else {
                        startActivity(i);
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause pair with the page start and resume in onResume, so each visible
        // period is reported once.
        AnalyticsAgent.onPageEnd("About");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("About");
        AnalyticsAgent.onResume(this);
    }

}

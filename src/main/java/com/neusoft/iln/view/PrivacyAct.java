/*
 * Displays the bundled privacy.html page in a WUIWebView inside the shared help layout, with a
 * fixed title and a back control that closes the top activity. initData sets the title, so it must
 * run after initViews has looked up titleText.
 */
package com.neusoft.iln.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.widget.WUIWebView;

public class PrivacyAct extends BaseActivity implements View.OnClickListener {
    private RelativeLayout titleBar;
    private WUIWebView webView;
    private ImageView backButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_act);
        initViews();
        initData();
        bindListeners();
    }

    private void initData() {
        titleText.setText("免责声明");
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.btn_reload);
        webView = (WUIWebView) findViewById(R.id.help_web_view);
        titleText = (TextView) findViewById(R.id.title_name);
        backButton = (ImageView) findViewById(R.id.back_to_main_view);
        // The page is a local asset, so unlike the network-backed screens no reachability check
        // runs before the load.
        webView.loadUrl("file:///android_asset/privacy.html");
    }

    @Override
    public void onClick(View v) {
        // Only the back control is registered with this listener, so no other id reaches the
        // switch.
        switch (v.getId()) {
        case R.id.back_to_main_view:
            AppActivityManager.getInstance().finishTopActivity();
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume for the analytics
        // agent to pair the two calls.
        AnalyticsAgent.onPageEnd("Privacy");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("Privacy");
        AnalyticsAgent.onResume(this);
    }
}

/*
 * Shows nearby Wi-Fi networks in a pull-to-refresh list inside a drawer, beside a web page that
 * can call back into the fragment for shake and share actions. Scan results from WifiManager
 * become AccessPoint rows through WifiScanner and are shown through WifiListAdapter. A tap on a
 * row routes by category to a direct connect, a password dialog or a disconnect.
 * WifiConnectionManager reports the outcome through the ConnectionListener methods, which call
 * refreshWifi to publish the connection to App, report it to the server and notify the listener.
 * Receivers are registered in onCreateView and unregistered in onDestroy, and Wi-Fi broadcasts and
 * network replies reach the UI as messages posted to handler.
 */
package com.neusoft.iln.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.analytics.agent.AnalyticsAgent;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.biz.wifi.AccessPoint;
import com.neusoft.iln.biz.wifi.ConnectionListener;
import com.neusoft.iln.biz.wifi.ScanHandler;
import com.neusoft.iln.biz.wifi.WifiConnectionManager;
import com.neusoft.iln.biz.wifi.WifiScanner;
import com.neusoft.iln.common.DefaultShareCustomizer;
import com.neusoft.iln.common.ResultHolder;
import com.neusoft.iln.common.WifiListAdapter;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.LogoRes;
import com.neusoft.iln.http.model.MacCheckReq;
import com.neusoft.iln.http.model.NewsItem;
import com.neusoft.iln.http.model.OkResponse;
import com.neusoft.iln.http.model.ShopMacReq;
import com.neusoft.iln.model.webjs.ActivityWebJavaScript;
import com.neusoft.iln.model.webjs.ActivityWebJavaScript.CallBackJavaScriptToWebView;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.HandlerUtil;
import com.neusoft.iln.util.Logger;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.StringUtil;
import com.neusoft.iln.util.ToastUtil;
import com.neusoft.iln.widget.AlertDialogBuilder;
import com.neusoft.iln.widget.ConfirmDialog;
import com.neusoft.iln.widget.DropDownListView;
import com.neusoft.iln.widget.RefreshListener;
import com.neusoft.iln.widget.WUIWebViewParent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click, connection-result, JavaScript-callback and pull-to-refresh listener for its
 * own views, so one instance owns all list, dialog and drawer state.
 */
public class NetFragment extends BaseFragment implements View.OnClickListener, ConnectionListener,
        CallBackJavaScriptToWebView, RefreshListener {
    private final String TAG4 = "NetFra";

    /**
     * Cached across onCreateView calls, so the view tree, adapters and listeners are built only on
     * the first call.
     */
    private View rootView;
    WifiManager wifiManager;
    TextView headerText;
    WUIWebViewParent webView;
    RelativeLayout contentLayout;
    private DropDownListView listView;
    private ImageView emptyIcon;
    private RelativeLayout emptyView;
    private TextView wifiToggleHint;
    private IntentFilter wifiIntentFilter;

    private AlertDialogBuilder dialogBuilder;
    private ConfirmDialog dialog;
    private ScanHandler scanner;

    private WifiScanner resultProcessor;
    WifiConnectionManager wifiConnector;

    private Boolean initialized = true;
    private WifiListAdapter adapter = null;
    /**
     * Rows shown in the list; index 0 is treated as the connected or connecting access point by
     * connectAp, refreshWifi and onConnectReset. refreshList can replace the whole list object.
     */
    ArrayList<AccessPoint> apList = null;

    private Boolean connected = false;
    private Boolean wifiEnabled = false;

    /**
     * Monitor for refreshWifi, so two connection events never interleave their updates to apList,
     * currentBssid and App state.
     */
    Object lock = new Object();
    /**
     * While true, scheduleRefresh queues no further refresh task.
     */
    private Boolean refreshPending = false;

    // 摇一摇
    private ActivityWebJavaScript jsBridge;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;

    //网络管理
    private ImageView menuButton;
    private ImageView mapButton;
    private ConnectivityManager connectivityManager;
    /**
     * Set by onActivityResult for request code 1001 and consumed by the next onResume, which
     * reloads homeUrl in the web view.
     */
    private boolean returnFromLogin = false;
    /**
     * BSSID that was last published and reported; refreshWifi skips the report when the top row
     * still has this BSSID, and resetConnection clears it.
     */
    private String currentBssid;

    //链接ListView
    LinearLayout listContainer;

    /**
     * Page reloaded in the web view after returning from the login screen.
     */
    String homeUrl = "http://www.baidu.com/";

    public DrawerLayout drawerLayout;
    /**
     * Flipped only by the menu button, so it follows the button presses rather than drawer swipes.
     */
    boolean drawerOpen = false;

    float downX = 0, downY = 0, upX = 0, upY = 0;

    /**
     * Index of the row the user tapped to connect, or -1 when no tapped connection is pending;
     * connectAp and onConnectSuccess act on it only when it is not -1, and both result callbacks
     * set it back to -1.
     */
    int selectedPosition = -1;
    AccessPoint currentAp;
    /**
     * Access point seen connected on the previous refresh; disconnectOldAp compares its SSID with
     * the new one.
     */
    private AccessPoint lastAp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is detached from its old parent first, because a View can
        // have only one parent and adding it again would throw IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_container, container, false);
            initViews();
            initListView();
            bindListeners();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Both registrations are undone in onDestroy.
        wifiConnector.registerReceivers();
        context.registerReceiver(wifiReceiver, wifiIntentFilter);
        Logger.logDebug("NetFra", "显示NetFra");
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.logDebug("NetFra", "触发了");
        if (isVisibleToUser) {
            Logger.logDebug("NetFra", "visible true");
        } else {
            Logger.logDebug("NetFra", "visible false");
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Order matters: the bridge must exist before it is added to the web view, wifiManager before
     * ScanHandler, and wifiConnector before initListView builds the adapter from it.
     */
    private void initViews() {
        jsBridge = new ActivityWebJavaScript(getActivity());
        jsBridge.setOnJavaScriptToWebView(this);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_rl);
        headerText = (TextView) rootView.findViewById(R.id.header_text);
        webView = (WUIWebViewParent) rootView.findViewById(R.id.activity_web_pager);
        // Exposes jsBridge to the page's JavaScript as "bridge"; its calls come back through shake
        // and shareWXMoments.
        webView.getmWebView().addJavascriptInterface(jsBridge, "bridge");
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        menuButton = (ImageView) rootView.findViewById(R.id.menu);
        mapButton = (ImageView) rootView.findViewById(R.id.map);
        wifiToggleHint = (TextView) rootView.findViewById(R.id.empty_hint2);
        listContainer = (LinearLayout) rootView.findViewById(R.id.connectnetwork);
        listView = (DropDownListView) rootView.findViewById(R.id.myList);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        scanner = new ScanHandler(wifiManager);
        apList = new ArrayList<AccessPoint>();
        resultProcessor = new WifiScanner(context);
        wifiConnector = new WifiConnectionManager(context);
        wifiConnector.setListener(this);
        // Wi-Fi on/off, scan completion and connectivity changes are the three broadcasts
        // wifiReceiver gets once the filter is registered in onCreateView.
        wifiIntentFilter = new IntentFilter();
        wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        wifiIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        dialogBuilder = getDialogBuilder();
        contentLayout.setOnTouchListener(new SwipeTouchListener(this));
    }

    /**
     * Must run after initViews, since it reads rootView, wifiConnector and wifiManager.
     */
    private void initListView() {
        adapter = new WifiListAdapter(context, wifiConnector);
        listView.setAdapter(adapter);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_box);
        // The empty box's first child is the icon that setWifiStateIcon swaps.
        emptyIcon = (ImageView) emptyView.getChildAt(0);
        listView.setEmptyView(emptyView);
        setWifiStateIcon(wifiManager.isWifiEnabled());
    }

    private void bindListeners() {
        emptyView.setOnClickListener(this);
        wifiToggleHint.setOnClickListener(this);
        listView.setonRefreshListener(this);
        menuButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        listContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
        listView.setOnItemClickListener(new WifiItemClickListener(this));
        drawerLayout.setDrawerListener(new DrawerStateListener(this));
    }

    /**
     * Coalesces bursts of refresh requests: the first call posts one WifiStateRefreshTask 100 ms
     * later, and calls made while refreshPending is true are dropped, so three calls within 100 ms
     * yield one task.
     */
    final void scheduleRefresh() {
        if (!refreshPending) {
            refreshPending = true;
            handler.postDelayed(new WifiStateRefreshTask(this), 100);
        }
    }

    /**
     * With Wi-Fi on it shows the empty-list icon and hides the hint; with Wi-Fi off it shows the
     * disabled icon and the hint whose click turns Wi-Fi on in onClick.
     */
    private void setWifiStateIcon(Boolean wifiEnabled) {
        if (wifiEnabled) {
            emptyIcon.setImageResource(R.drawable.wifi_empty);
            wifiToggleHint.setVisibility(View.GONE);
        } else {
            emptyIcon.setImageResource(R.drawable.wifi_disabled);
            wifiToggleHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes a tapped row by its category: 1 asks to disconnect, 3 connects at once, and 4 asks
     * for a password. Any other category connects when it is 2 or the row already holds a
     * non-empty password, and otherwise asks for one. A category-5 row with password "abc"
     * connects, and one with a null password opens the dialog.
     */
    void onApClick(AccessPoint ap, View view) {
        AnalyticsAgent.onEvent(App.getInstance(), "net_link_wifi");
        if (ap != null) {
            switch (ap.getCategory()) {
                case 1:
                    showDisconnectDialog(view, ap);
                    break;
                case 3:
                    connectAp(ap);
                    break;
                case 4:
                    showPasswordDialog(view, ap);
                    break;
                default:
                    if (ap.getCategory() == 2
                            || (ap.getPassword() != null && !ap.getPassword().equals(""))) {
                        connectAp(ap);
                    } else {
                        showPasswordDialog(view, ap);
                    }
                    break;
            }
        }
    }

    /**
     * Acts only while a row is selected: it hands the AP to wifiConnector, then moves the row to
     * the top and marks row 0 as connecting. The old top row loses its connected flag before the
     * move, so with selectedPosition 3 the tapped row goes to index 0 and the former top shifts to
     * index 1.
     */
    void connectAp(AccessPoint ap) {
        if (selectedPosition != -1) {
            currentAp = ap;
            wifiConnector.setHotspot(ap);
            wifiConnector.connectPendingHotspot();
            apList.get(0).setConnected(false);
            apList.remove(selectedPosition);
            apList.add(0, ap);
            // A fresh adapter is built and set, not just notified, so the list redraws from the
            // reordered apList.
            adapter = new WifiListAdapter(context, wifiConnector);
            adapter.setItems(apList);
            listView.setAdapter(adapter);
            adapter.setConnectingPosition(0);
        }
    }

    /**
     * For the current network it shows a confirmation whose neutral button goes to
     * ForgetWifiListener and whose positive button cancels. For any other row it disables that
     * network id at once without asking.
     */
    void showDisconnectDialog(View view, final AccessPoint ap) {
        if (ap.isCurrent()) {
            dialogBuilder = getDialogBuilder();
            dialog = (ConfirmDialog) dialogBuilder.create();
            if (!dialog.isShowing()) {
                dialog.setTitle(Html.fromHtml(StringUtil.wrapFont(ap
                        .getSsid())));
                TextView bv = new TextView(context);
                bv.setTextColor(getResources().getColor(R.color.green));
                bv.setTextSize(16);
                bv.setPadding(20, 0, 20, 0);
                bv.setText("您确定要断开与 " + ap.getSsid() + " 的连接吗？");
                dialog.setView(bv);
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "确定",
                        new ForgetWifiListener(this));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new CancelClickListener(this));
                dialog.show();
            }
        } else {
            wifiConnector.disableNetwork(ap.getNetworkId());
        }
    }

    /**
     * EAP networks get a layout with identity and password fields, and other types get a password
     * field only. In both, the negative button connects through a confirm listener that receives
     * the fields and the AP, and the positive button closes the dialog.
     */
    private void showPasswordDialog(View view, final AccessPoint ap) {
        dialogBuilder = getDialogBuilder();
        dialog = (ConfirmDialog) dialogBuilder.create();
        if (!dialog.isShowing()) {
            // getSecurity must not return null here, or equals throws NullPointerException.
            if (!ap.getSecurity().equals("EAP")) {
                dialog.setTitle(Html.fromHtml(StringUtil.wrapFont(ap.getSsid())));
                View pwdView = LayoutInflater.from(context).inflate(
                        R.layout.dialog_connect_to_wifi, null);
                dialog.setView(pwdView);
                final EditText pwdText = (EditText) pwdView
                        .findViewById(R.id.password_editText);
                TextView nwType = (TextView) pwdView
                        .findViewById(R.id.network_type_textView);
                // The monospace font applies to the field's text, so a shown password stays easy
                // to read character by character.
                pwdText.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                nwType.setText("安全类型：" + ap.getSecurity());
                CheckBox showPwd = (CheckBox) pwdView
                        .findViewById(R.id.show_password_checkBox);
                showPwd.setOnClickListener(new PasswordEchoToggleListener2(
                        this, showPwd, pwdText));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "马上连接",
                        new WifiPasswordConfirmListener(this, pwdText, ap));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new CancelDialogListener(this));
            } else {
                dialog.setTitle(Html.fromHtml(StringUtil.wrapFont(ap.getSsid())));
                View pwdView = LayoutInflater.from(context).inflate(
                        R.layout.dialog_connect_to_wifi_eap, null);
                dialog.setView(pwdView);
                final EditText identityText = (EditText) pwdView
                        .findViewById(R.id.identity_editText);
                final EditText pwdText = (EditText) pwdView
                        .findViewById(R.id.password_editText);
                TextView nwType = (TextView) pwdView
                        .findViewById(R.id.network_type_textView);
                identityText.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                pwdText.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                nwType.setText("安全类型：" + ap.getSecurity());
                CheckBox showPwd = (CheckBox) pwdView
                        .findViewById(R.id.show_password_checkBox);
                showPwd.setOnClickListener(new PasswordEchoToggleListener(this, showPwd, pwdText));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "马上连接",
                        new WifiAccountConfirmListener(this, identityText,
                                pwdText, ap));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DismissDialogListener(this));
            }
            dialog.show();
        }
    }

    /**
     * Reads the latest scan results. With none it empties the list, and otherwise it rebuilds rows
     * through buildAccessPoints then filterAccessPoints, but only while Wi-Fi is on, so the list
     * stays cleared when it is off.
     */
    private void refreshList() {
        List<ScanResult> scanResults = null;
        if (wifiManager != null) {
            scanResults = wifiManager.getScanResults();
        }
        if (scanResults == null || scanResults.size() <= 0) {
            showEmptyState();
            setWifiStateIcon(wifiManager.isWifiEnabled());
        } else {
            apList.clear();
            if (wifiManager.isWifiEnabled()) {
                apList = (ArrayList<AccessPoint>) resultProcessor
                        .filterAccessPoints(resultProcessor
                                .buildAccessPoints(scanResults));
            }
            // Ends the pull-to-refresh animation only on this branch, after results arrive.
            listView.finishRefresh();
            adapter = new WifiListAdapter(context, wifiConnector);
            adapter.setItems(apList);
            listView.setAdapter(adapter);
            // Keeps the connecting marker on row 0 across refreshes while a tapped connection is
            // still pending and the top row reports connected.
            if (selectedPosition != -1 && !apList.isEmpty() && apList.get(0).isConnected()) {
                adapter.setConnectingPosition(0);
            }
            setWifiStateIcon(wifiManager.isWifiEnabled());
        }
    }

    /**
     * Under lock it refreshes the list, then checks the top row. If connected1 is true and that
     * row is connected, the timeout is cancelled and the AP is recorded. A BSSID not yet reported
     * is published to App, reported to the server and sent to the listener with code 999. Every
     * other case goes through disconnectFromNetwork. The return value is always false.
     */
    public Boolean refreshWifi(Boolean connected1) {
        synchronized (lock) {
            this.refreshList();
            if (connected1) {
                DeviceUtil.refreshState(context);
                // Refresh wifi info.
                if (apList != null && apList.size() > 0) {
                    AccessPoint ap = apList.get(0);
                    // Has connected wifi.
                    if (ap.isConnected()) {
                        connected = false;
                        wifiConnector.cancelTimeout();
                        disconnectOldAp(ap);
                        lastAp = ap;
                        connected = true;
                        // Already refresh this info.
                        if (ap.getBssid().equals(currentBssid)) {
                            // Ignore.
                        } else {
                            currentBssid = ap.getBssid();
                            App.getInstance().setConnected(connected);
                            App.getInstance().setMacAddress(ap.getBssid());
                            App.getInstance().setLastSsid(ap.getSsid());
                            // Report check connect action to server.
                            ShopMacReq macReq = buildReport(ap);
                            reportConnection(macReq);
                            // updateRunnable runs on a new thread each time, so this method never
                            // waits for it.
                            new Thread(updateRunnable).start();
                            ResultHolder result3 = new ResultHolder();
                            result3.code = 999;
                            result3.data = ap;
                            listener.onItemSelected(result3);
                        }
                    }
                    // None connected wifi
                    else {
                        disconnectFromNetwork();
                    }
                } else {
                    disconnectFromNetwork();
                }
            } else {
                disconnectFromNetwork();
            }
        }
        return false;
    }

    /**
     * Sends a MAC check for the new BSSID and clears the uploading flag only when the previous
     * connected AP had a different SSID; when lastAp is null nothing is sent.
     */
    private void disconnectOldAp(AccessPoint ap) {
        if (lastAp != null && !lastAp.getSsid().equals(ap.getSsid())) {
            sendConnectRequest(ap.getBssid());
            App.getInstance().setUploading(false);
        }
    }

    /**
     * Clearing currentBssid makes the next connection to the same AP be reported again; the
     * listener gets code 899 with no data.
     */
    private void resetConnection() {
        currentBssid = null;
        ResultHolder result = new ResultHolder();
        result.code = 899;
        listener.onItemSelected(result);
    }

    // 没有网络连接
    private void disconnectFromNetwork() {
        connected = false;
        App.getInstance().setConnected(connected);
        App.getInstance().setUploading(false);
        App.getInstance().setMacAddress("00000000000000000");
        App.getInstance().setLastSsid("00000000");
        new Thread(updateRunnable).start();
        if (!NetworkUtil.isOnline() || !DeviceUtil.checkState(App.getInstance())) {
            drawerLayout.openDrawer(contentLayout);
        }
        resetConnection();
        if (!NetworkUtil.isNetworkAvailable()) {
            HandlerUtil.sendMessage(handler, 100);
        }
    }

    /**
     * initUrl runs before setMac, and sendConnectRequest reads both values back to build the
     * address.
     */
    private MacCheckReq createConnectRequest(String mac) {
        MacCheckReq request = new MacCheckReq();
        request.initUrl();
        request.setMac(mac);
        return request;
    }

    // 发送连接请求
    private void sendConnectRequest(String mac) {
        MacCheckReq req = createConnectRequest(mac);
        if (NetworkUtil.isNetworkAvailable()) {
            ApiRequest request = new ApiRequest(Request.Method.GET, req.getUrl() + "/" + req.getMac(), new ResponseStringListener(this),
                    new ErrorResponseListener(this));
            RequestManager.getInstance().add(request);
            requestTag = request.getTag();
        } else {
            HandlerUtil.sendMessage(handler, 100);
        }
    }

    /**
     * Message 2020 on a failed OkResponse, 2019 on success.
     */
    final void handleConnectResult(String responseData) {
        OkResponse response = new OkResponse();
        response.parse(responseData);
        if (response.failed) {
            HandlerUtil.sendMessage(handler, 2020);
        } else {
            HandlerUtil.sendMessage(handler, 2019);
        }
    }

    /**
     * Reuses 2020, so the handler cannot tell a transport error from a server-side failure.
     */
    void onVolleyError(VolleyError error) {
        HandlerUtil.sendMessage(handler, 2020);
    }

    /**
     * Connection and scan broadcasts both post 101, the same message Wi-Fi on/off changes post, so
     * every Wi-Fi event ends in one handler path.
     */
    void onWifiConnected(Context context, Intent intent) {
        Logger.logDebug("NetFra", "wificonnected setConnectBox");
        handler.sendEmptyMessage(101);
    }

    void onWifiScanned(Context context, Intent intent) {
        Logger.logDebug("NetFra", "wifiscaned setConnectBox");
        handler.sendEmptyMessage(101);
    }

    /**
     * Only the disabled, enabled and unknown states act; the transitional enabling and disabling
     * states are ignored.
     */
    void onWifiStateChanged(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED: // 1，WiFi未打开
                Logger.logDebug("NetFra", "wifidis setConnectBox");
                handler.sendEmptyMessage(101);
                break;
            case WifiManager.WIFI_STATE_ENABLED: // 3，WiFi已打开
                Logger.logDebug("NetFra", "wifien setConnectBox");
                handler.sendEmptyMessage(101);
                break;
            case WifiManager.WIFI_STATE_UNKNOWN: // 4，WiFi处于未知状态
                ToastUtil.showText(context, "未知错误");
                break;
        }
    }

    /**
     * Empties the list and pushes it to the existing adapter without replacing it.
     */
    private void showEmptyState() {
        apList.clear();
        apList.addAll(apList);
        adapter.setItems(apList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Created with the fragment, so it exists before onCreateView registers it.
     */
    private BroadcastReceiver wifiReceiver = new WifiBroadcastReceiver(this);

    /**
     * Clears the rows before scanning so stale entries are not kept; true only means a scan was
     * scheduled, and results come later through the scan-results broadcast.
     */
    public boolean startScan() {
        boolean scanning = false;
        apList.clear();
        if (scanner != null) {
            scanner.scheduleScan();
            scanning = true;
        }
        return scanning;
    }

    @Override
    public void onRefresh() {
        if (!wifiManager.isWifiEnabled()) {
            listView.cancelRefresh();
            ToastUtil.showResId(context, R.string.toast_enable_wifi);
        } else {
            startScan();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("Net");
        // Runs once per login return because the flag is cleared before the reload.
        if (returnFromLogin) {
            returnFromLogin = false;
            webView.loadUrl(homeUrl);
        }
    }

    @Override
    public void onStart() {
        Logger.logDebug("NetFra", "onStart");
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("Net");
        // Dismissed on pause so a dialog's window is not left attached to a paused activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        Logger.logDebug("NetFra", "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.logDebug("NetFra", "onDestroy");
        context.unregisterReceiver(wifiReceiver);
        wifiConnector.unregisterReceivers();
        super.onDestroy();
        // 摇一摇响声销毁
        stopShakeSound();
        webView.stopProgressTimer();
    }

    /**
     * Creates the builder on first use and reuses it afterwards.
     */
    private AlertDialogBuilder getDialogBuilder() {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialogBuilder(context);
        }
        return dialogBuilder;
    }

    /**
     * Receives every message code posted in this class, from broadcasts as well as from network
     * callbacks.
     */
    Handler handler = new WifiStateHandler(this);

    private Runnable delayedRunnable = new NetworkCheckEmptyTask(this);

    /**
     * Shared by refreshWifi and disconnectFromNetwork, each of which runs it on a new thread.
     */
    Runnable updateRunnable = new NetworkCheckTask2(this);

    /**
     * The menu button toggles the drawer using drawerOpen, the map button opens NearAct, and the
     * hint turns Wi-Fi on only when it is off and the tap is not a fast repeat. A tap on the empty
     * box reaches the default branch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                if (!drawerOpen) {
                    drawerOpen = true;
                    drawerLayout.openDrawer(contentLayout);
                } else {
                    drawerOpen = false;
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.map:
                AnalyticsAgent.onEvent(App.getInstance(), "net_to_map");
                Intent mapIntent = new Intent(context, NearAct.class);
                startActivity(mapIntent);
                break;
            case R.id.empty_hint2:
                AnalyticsAgent.onEvent(App.getInstance(), "net_toggle_wifi");
                if (!wifiManager.isWifiEnabled() && !HandlerUtil.isFastClick()) {
                    wifiManager.setWifiEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs HttpGetTask on its own thread and does nothing when no network is available.
     */
    private void reportConnection(ShopMacReq request) {
        if (NetworkUtil.isNetworkAvailable()) {
            Thread thread = new Thread(new HttpGetTask(this, request));
            thread.start();
        }
    }

    /**
     * Reads the body as UTF-8 and joins lines without separators, returning the trimmed text, or
     * "" when it is blank or any exception occurs; the reader is closed in finally either way. For
     * lines "  {a}" and "{b} " the result is "{a}{b}".
     */
    String readResponse(HttpURLConnection connection) {
        StringBuilder sb = new StringBuilder("");
        BufferedReader in = null;
        String line = null;
        try {
            in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            if (sb.toString().trim().length() > 0) {
                return sb.toString().trim();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Message 2023 carries the parsed LogoRes on success; a failure posts 2024 with no data.
     */
    final void handleReportResult(String responseData) {
        LogoRes response = new LogoRes();
        response.parse(responseData);
        if (!response.failed) {
            HandlerUtil.sendMessageWithData(handler, 2023, response);
        } else {
            HandlerUtil.sendMessage(handler, 2024);
        }
    }

    /**
     * Converts the BSSID to the reported form: "aa:bb:cc:dd:ee:ff" becomes "AA-BB-CC-DD-EE-FF",
     * and a null BSSID is replaced by a fixed string. initUrl runs after the fields are set.
     */
    private ShopMacReq buildReport(AccessPoint ap) {
        ShopMacReq macReq = new ShopMacReq();
        String mac = ap.getBssid();
        String ssid = ap.getSsid();
        if (mac != null) {
            mac = mac.replaceAll(":", "-").toUpperCase();
        } else {
            mac = "00000000000000000";
        }
        macReq.setIsp(ssid);
        macReq.setMac(mac);
        macReq.initUrl();
        return macReq;
    }

    // 连接热点成功
    @Override
    public void onConnectSuccess() {
        if (selectedPosition != -1) {
            drawerLayout.closeDrawer(contentLayout);
            refreshWifi(true);
            adapter.clearConnecting(selectedPosition);
            selectedPosition = -1;
        } else {
            refreshWifi(wifiManager.isWifiEnabled());
        }
    }

    // 热点连接失败
    @Override
    public void onConnectReset() {
        if (!apList.isEmpty()) {
            apList.get(0).setConnected(false);
        }
        adapter.setItems(apList);
        adapter.clearConnecting(selectedPosition);
        selectedPosition = -1;
    }

    @Override
    public void shareWXMoments(String json) {
        NewsItem item = new NewsItem();
        item.parse(json);
        if (item != null) {
            shareContent(item.getTitle(), item.getWebUrl(), item.getContent(),
                    item.getPicUrl());
        }
    }

    @Override
    public void shake() {
        vibrator.vibrate(1000);
        playShakeSound();
    }

    // 微信分享
    private void shareContent(String paramString1, String paramString2,
                              String paramString3, String paramString4) {
        if (!loggedIn) {
            AnalyticsAgent.onEvent(App.getInstance(), "user_go_login_page");
            Intent localIntent = new Intent();
            localIntent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.LoginAct");
            startActivity(localIntent);
        } else {
            // 初始化分享
            ShareSDK.initSDK(getActivity());
            final OnekeyShare localOnekeyShare = new OnekeyShare();
            localOnekeyShare.setSilent(true);
            localOnekeyShare.setPlatform("WechatMoments");
            localOnekeyShare.setNotification(R.drawable.ic_launcher,
                    getString(R.string.app_name));
            localOnekeyShare.setTitle(paramString1);
            localOnekeyShare.setText(paramString1 + paramString2);
            // 设置分享内容的回调
            DefaultShareCustomizer callback = new DefaultShareCustomizer();
            callback.setTitle(paramString3);
            callback.setUrl(paramString2);
            callback.setImageUrl(paramString4);
            localOnekeyShare.setShareContentCustomizeCallback(callback);
            localOnekeyShare.show(this.getActivity());
            // 设置分享回调
            localOnekeyShare.setCallback(new ShareResultListener(this));
        }
    }

    // 摇一摇
    private void playShakeSound() {
        // Any sound already playing is stopped first, so rapid shakes restart the sound instead of
        // overlapping. The asset is read by descriptor with its offset and length because it lies
        // inside the package file, and prepare runs synchronously on the calling thread.
        try {
            this.stopShakeSound();
            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor assetFileDescriptor = this.getActivity()
                    .getAssets().openFd("shake.mp3");
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the player and nulls the field, so repeated calls, including the one in onDestroy,
     * do nothing.
     */
    private void stopShakeSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1001 only sets a flag; the reload itself happens in the onResume that
        // follows.
        switch (requestCode) {
            case 1001:
                returnFromLogin = true;
                break;
            default:
                break;
        }
    }
}

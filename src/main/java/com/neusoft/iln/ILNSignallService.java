/*
 * Background service that listens for Wi-Fi scan-result and connectivity broadcasts and checks the
 * filtered access point list for an SSID matching a fixed pattern. It updates notifications and
 * the SSID flag in App to match. When it first sees that network it sends a GET request describing
 * the access point. Request outcomes are turned into handler messages by handleLoginResult and
 * handleError. onCreate registers the receiver before building the managers, and onDestroy
 * unregisters it and cancels all notifications.
 */
package com.neusoft.iln;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.neusoft.iln.biz.wifi.AccessPoint;
import com.neusoft.iln.biz.wifi.WifiScanner;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.LogoRes;
import com.neusoft.iln.http.model.ShopMacReq;
import com.neusoft.iln.util.HandlerUtil;
import com.neusoft.iln.util.Logger;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.NotificationHelper;

import java.util.List;

public class ILNSignallService extends Service {

    private IntentFilter scanFilter;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private WifiScanner wifiParser;
    private boolean scanPending = false;
    private boolean wifiConnected;

    boolean dataSent = false;

    boolean requestPending = false;

    /**
     * Created when the service object is constructed and holds a reference to this service; it is
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

    Handler handler = new SignallHandler(this);

    private void initServices() {
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        wifiParser = new WifiScanner(this);
        // the managers are ready: scan results and connectivity changes may now be reported
        requestPending = true;
        dataSent = true;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind, so the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerScanReceiver();
        initServices();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the single registration in onCreate; unregistering a receiver that was
        // never registered would throw.
        this.unregisterReceiver(wifiReceiver);
        Logger.logDebug("ILNSignallService", "destory");
        NotificationHelper.getInstance().cancelAll();
    }

    /**
     * 注册seekWifi广播
     */
    private void registerScanReceiver() {
        this.scanFilter = new IntentFilter();
        scanFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        scanFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(wifiReceiver, scanFilter);
    }

    /**
     * 处理热点扫描数据
     */
    public void handleScanResults(List<AccessPoint> accessPointList) {

        boolean isILN = false;
        AccessPoint mILN = null;
        // Together with the loop's i <= ILNCount test, this limits the check to indices 0, 1 and
        // 2. For example, a match at index 3 of a five-entry list is never seen.
        int ILNCount = 2;
        if (accessPointList != null && accessPointList.size() > 0) {
            for (int i = 0; i < accessPointList.size() && i <= ILNCount; i++) {

                // String.matches needs the whole SSID to match, so this is a prefix test:
                // "i-LiaoNing-Free" matches, but "x-i-LiaoNing" does not.
                if (accessPointList.get(i).getSsid().matches("^i-LiaoNing.*")) {
                    isILN = true;
                    mILN = accessPointList.get(i);
                    if (!mILN.isConnected()) {
                        wifiConnected = false;
                        NotificationHelper.getInstance().cancel(10005);
                    } else {
                        wifiConnected = true;
                        String string = "已连接至爱辽宁,快去体验飞速上网吧~";
                        // The pattern string itself is stored as the flag, not the SSID of the
                        // access point.
                        App.getInstance().setSsid("^i-LiaoNing.*");
                        NotificationHelper.getInstance().cancel(10001);
                        NotificationHelper.getInstance()
                                .notifyActivityFlag(
                                        string,
                                        "爱辽宁",
                                        string,
                                        this,
                                        "com.neusoft.iln.view.MainAct",false);
                    }
                    // Only the first matching entry is handled; any later matches are ignored.
                    break;
                }

            }

            if (isILN) {
                // The upload runs only when the flag was not already set. The connected branch
                // above sets the flag first, so in practice this path is taken for a matching
                // entry that is not connected. Once set, the flag blocks repeat uploads until a
                // scan with no match clears it.
                if (!App.getInstance().getSsid().equals("^i-LiaoNing.*")) {
                    App.getInstance().setSsid("^i-LiaoNing.*");
                    uploadNetwork(mILN);
                }
            } else {
                // Clearing the flag here lets the next sighting of the network trigger a new
                // upload.
                App.getInstance().setSsid("");
                NotificationHelper.getInstance().cancel(10001);
                NotificationHelper.getInstance().cancel(10005);
            }
        } else {
            App.getInstance().setSsid("");
            NotificationHelper.getInstance().cancel(10001);
            NotificationHelper.getInstance().cancel(10005);
        }
        Logger.logDebug("ILNSignallService", isILN + "");
    }

    void scanAndReport(String str) {
        List<ScanResult> scanResults;
        List<AccessPoint> accessPointList;
        // If Wi-Fi is off or the scan list is empty, nothing is called, so the flag and
        // notifications keep their previous state.
        if (wifiManager.isWifiEnabled()) {
            scanResults = wifiManager.getScanResults();
            if (scanResults != null && scanResults.size() > 0) {
                // The raw results are converted and then filtered by WifiScanner before the match
                // check sees them.
                accessPointList = wifiParser.buildAccessPoints(scanResults);
                accessPointList = wifiParser.filterAccessPoints(accessPointList);//收到屏蔽过的wifi线性表
                handleScanResults(accessPointList);
            }
        }
    }

    // 添加发送网络信息请求
    private void uploadNetwork(AccessPoint point) {
        if (NetworkUtil.isAvailable()) {
            ShopMacReq params = buildParams(point);
            // The path is built as url/osType/isp/mac, where isp is the SSID and mac is the
            // normalised BSSID.
            ApiRequest request = new ApiRequest(Request.Method.GET,
                    params.getUrl() + "/" + params.getOsType() + "/" + params.getIsp() + "/" + params.getMac(),
                    new ServiceResponseListener(this), new ServiceErrorListener(this));
            RequestManager.getInstance().add(request);
        } else {
            // The request is skipped when no network is available, but the SSID flag is already
            // set, so later scans do not retry.
            HandlerUtil.sendMessage(handler, 100);
        }
    }

    void handleLoginResult(String result) {
        LogoRes res = new LogoRes();
        res.parse(result);
        // A successful parse posts message 2023 carrying the parsed object, and a failed parse
        // posts 2024.
        if (!res.failed) {
            HandlerUtil.sendMessageWithData(handler, 2023, res);
        } else {
            // 自动登录失败
            HandlerUtil.sendMessage(handler, 2024);
        }
    }

    /**
     * A transport error posts the same 2024 message as a failed parse, so the handler cannot tell
     * the two apart.
     */
    void handleError(VolleyError error) {
        // 自动登录失败
        HandlerUtil.sendMessage(handler, 2024);
    }

    /**
     * 设置请求参数
     */
    private ShopMacReq buildParams(AccessPoint accessPoint) {
        ShopMacReq params = new ShopMacReq();
        String mac = accessPoint.getBssid();
        String ssid = accessPoint.getSsid();
        if (mac != null) {
            // A BSSID such as "aa:bb:cc:dd:ee:ff" becomes "AA-BB-CC-DD-EE-FF", the same
            // normalisation used by App.setMacAddress.
            mac = mac.replaceAll(":", "-").toUpperCase();
        } else {
            mac = "00000000000000000";
        }

        params.setIsp(ssid);
        params.setMac(mac);
        // initUrl is called only after the ISP and MAC have been set on the request object.
        params.initUrl();

        return params;
    }
}

/*
 * Runs Wi-Fi scan requests on its looper and retries a refused startScan one second later.
 */
package com.neusoft.iln.biz.wifi;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

/**
 * Starts a Wi-Fi scan from the looper. If the system refuses to start it, it tries again every
 * second, at most three times; the results arrive as SCAN_RESULTS_AVAILABLE broadcasts.
 */
public class ScanHandler extends Handler
{
    private static final int MAX_TRIES = 3;

    private final WifiManager wifiManager;
    private int tries;

    public ScanHandler(WifiManager wifiManager)
    {
        this.wifiManager = wifiManager;
    }

    /**
     * A request while one is pending replaces it.
     */
    public void scheduleScan()
    {
        removeMessages(0);
        tries = 0;
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg)
    {
        // tries counts refused starts: the first and second refusals give 1 and 2 and each
        // schedules a retry, and the third gives 3 and stops, so a request makes at most three
        // startScan calls.
        if (!wifiManager.startScan() && ++tries < MAX_TRIES)
        {
            sendEmptyMessageDelayed(0, 1000);
        }
    }
}

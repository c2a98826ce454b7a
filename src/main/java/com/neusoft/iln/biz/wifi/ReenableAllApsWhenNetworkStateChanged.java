package com.neusoft.iln.biz.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Connecting to one network enables it exclusively, which disables every other saved network.
 * start() watches the Wi-Fi network state until that attempt ends (connected, or disconnected
 * after it began) and then enables all saved networks again, so the device keeps joining them
 * on its own later. The state that registering delivers is the old network's and is ignored. The
 * watcher is registered on the application context, once.
 */
public class ReenableAllApsWhenNetworkStateChanged extends BroadcastReceiver
{
    private static ReenableAllApsWhenNetworkStateChanged active;

    private final Context appContext;
    private boolean attemptSeen;

    private ReenableAllApsWhenNetworkStateChanged(Context appContext)
    {
        this.appContext = appContext;
    }

    public static synchronized void start(Context context)
    {
        if (active != null)
        {
            active.attemptSeen = false;
            return;
        }
        Context appContext = context.getApplicationContext();
        active = new ReenableAllApsWhenNetworkStateChanged(appContext);
        appContext.registerReceiver(active, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info == null || isInitialStickyBroadcast())
        {
            return;
        }
        NetworkInfo.DetailedState state = info.getDetailedState();
        if (state == NetworkInfo.DetailedState.CONNECTED
                || (attemptSeen && (state == NetworkInfo.DetailedState.DISCONNECTED
                        || state == NetworkInfo.DetailedState.FAILED)))
        {
            reenableAll();
            stop();
        }
        else if (state != NetworkInfo.DetailedState.DISCONNECTED
                && state != NetworkInfo.DetailedState.IDLE)
        {
            attemptSeen = true;
        }
    }

    private void reenableAll()
    {
        WifiManager manager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configurations = manager.getConfiguredNetworks();
        if (configurations == null)
        {
            return;
        }
        for (WifiConfiguration config : configurations)
        {
            if (config.status == WifiConfiguration.Status.DISABLED)
            {
                manager.enableNetwork(config.networkId, false);
            }
        }
    }

    private void stop()
    {
        synchronized (ReenableAllApsWhenNetworkStateChanged.class)
        {
            appContext.unregisterReceiver(this);
            if (active == this)
            {
                active = null;
            }
        }
    }
}

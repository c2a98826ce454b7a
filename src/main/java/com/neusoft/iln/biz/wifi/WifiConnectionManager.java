/*
 * Drives one Wi-Fi connection attempt to a chosen AccessPoint and reports the outcome. A caller
 * sets the hotspot and listener, calls registerReceivers, and then calls connectPendingHotspot.
 * That method classifies the hotspot through connectToHotspot, then either adds a new
 * configuration or re-enables the saved one through WifiNetworkHelper, and arms a 14-second
 * timeout when that succeeds. onWifiStateChanged and onSupplicantStateChanged turn state changes
 * into codes posted to ConnectHandler, which cancels the timeout, resets state and informs the
 * listener. The static connectingNetworkId is written by WifiNetworkHelper and cleared here.
 */
package com.neusoft.iln.biz.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.neusoft.iln.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class WifiConnectionManager
{
    /**
     * The timer and its task for the pending timeout. Both are null while no timeout is armed, and
     * startTimeout and cancelTimeout rely on that.
     */
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    private WifiManager wifiManager;
    Context context;
    /**
     * The configuration that connectToHotspot matched for the hotspot, or null. Only the reconnect
     * branch of connectPendingHotspot uses it.
     */
    private WifiConfiguration savedConfig;
    private String securityType;
    AccessPoint hotspot;
    /**
     * These three flags are recomputed by each connectToHotspot call and read by
     * connectPendingHotspot to choose between adding a network, reconnecting, or doing nothing.
     */
    private boolean noSavedConfig = false;
    private boolean secured = false;
    private boolean shouldReconnect = false;
    Object lock = new Object();
    /**
     * Cleared at the start of each attempt and set by ConnectHandler for every message it handles.
     */
    public boolean messageReceived = false;
    ConnectionListener listener;

    /**
     * The handler is created with the object, so it binds to the Looper of the thread that
     * constructs this manager. Messages posted from the timer thread run there.
     */
    Handler handler = new ConnectHandler(this);

    public WifiConnectionManager(Context context)
    {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Static so that WifiNetworkHelper can record the id it is enabling. resetConnectState puts it
     * back to INVALID_NETWORK_ID.
     */
    public static int connectingNetworkId = WifiConfiguration.INVALID_NETWORK_ID;

    /**
     * Stops any armed timeout and drops both references. A cancelled Timer cannot schedule again,
     * so this lets the next startTimeout create a fresh one. The method does nothing when no
     * timeout is armed.
     */
    public void cancelTimeout()
    {
        if (timeoutTimer != null)
        {
            timeoutTimer.purge();
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (timeoutTask != null)
        {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * First calls connectToHotspot on the stored hotspot to refresh the flags. It returns early
     * for a null or IBSS hotspot, for which connectToHotspot has already shown a toast. The
     * timeout is armed only when the helper reports success, so a failed add or enable leaves no
     * timer and no later handler message.
     */
    public void connectPendingHotspot()
    {
        connectToHotspot(hotspot);
        if (hotspot == null || isIbssHotspot(hotspot))
        {
            return;
        }
        boolean success = false;
        if (noSavedConfig)
        {
            // The platform setting for how many open networks to keep, defaulting to 10. It
            // becomes the cap that removeExcessOpenNetworks applies when an open network is added.
            int maxOpenNetworks = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.WIFI_NUM_OPEN_NETWORKS_KEPT, 10);
            if (secured)
            {
                // secured holds the result of isOpenType, so this branch handles open types and
                // passes no password.
                success = WifiNetworkHelper.addAndConnectNetwork(context, wifiManager, hotspot,
                        null, maxOpenNetworks);
            }
            else
            {
                // A non-EAP secured network needs a password. An EAP network needs a password and
                // an alias, and the alias is passed as the user name. When a required value is
                // null, nothing is added and success stays false.
                if (false == hotspot.getSecurity().equals("EAP"))
                {
                    if (hotspot.getPassword() != null)
                    {
                        success = WifiNetworkHelper.addAndConnectNetwork(context, wifiManager,
                                hotspot, hotspot.getPassword(), maxOpenNetworks);
                    }
                }
                else
                {
                    if (hotspot.getPassword() != null && hotspot.getAlias() != null)
                    {
                        success = WifiNetworkHelper.addAndConnectSecuredNetwork(context, wifiManager,
                                hotspot, hotspot.getAlias(), hotspot.getPassword(), maxOpenNetworks);
                    }
                }
            }
            if (success)
            {
                startTimeout();
            }
        }
        else if (shouldReconnect)
        {
            // Reached only when a saved configuration exists but is neither marked CURRENT nor the
            // active connection. An already-connected hotspot gets no action and no timeout.
            success = WifiNetworkHelper.connectConfiguration(context, wifiManager, savedConfig, false);
            if (success)
            {
                startTimeout();
            }
        }
    }

    /**
     * ConnectHandler calls this for the failure, timeout, password and cancel codes. It clears the
     * shared connecting id and then notifies the listener.
     */
    final void resetConnectState()
    {
        connectingNetworkId = WifiConfiguration.INVALID_NETWORK_ID;
        if (listener != null)
        {
            listener.onConnectReset();
        }
    }

    /**
     * Classifies the hotspot without starting a connection. It resolves the security code, looks
     * up a matching saved configuration and resets the flags. It then sets noSavedConfig when
     * there is no match, and shouldReconnect when a match exists but the hotspot is neither
     * CURRENT nor the live connection.
     */
    public void connectToHotspot(AccessPoint hotspot)
    {
        if (hotspot == null)
        {
            Toast.makeText(context, "请选择一个正确的热点进行连接。", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isIbssHotspot(hotspot))
        {
            Toast.makeText(context, "暂不支持连接个人热点。", Toast.LENGTH_SHORT).show();
            return;
        }
        securityType = WifiNetworkHelper.securityResolver.getSecurityCode(hotspot);
        // The lookup needs a non-empty SSID and a BSSID. If either is missing it returns null, and
        // the hotspot is then treated as unsaved.
        savedConfig = WifiNetworkHelper.findConfigurationByHotspot(wifiManager, hotspot, securityType);
        messageReceived = false;
        noSavedConfig = false;
        shouldReconnect = false;
        if (savedConfig == null)
        {
            noSavedConfig = true;
        }
        else
        {
            boolean savedNetworkCurrent = (savedConfig.status == WifiConfiguration.Status.CURRENT);
            boolean connected = false;
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null
                    && TextUtils.equals(wifiInfo.getSSID(), hotspot.getSsid())
                    && TextUtils.equals(wifiInfo.getBSSID(), hotspot.getBssid()))
            {
                connected = true;
            }
            if (!savedNetworkCurrent && !connected)
            {
                shouldReconnect = true;
            }
        }
        secured = WifiNetworkHelper.securityResolver.isOpenType(securityType);
    }

    /**
     * Removes the network and persists the change. ConnectHandler calls this on a supplicant
     * error.
     */
    public void removeNetwork(int netId)
    {
        wifiManager.removeNetwork(netId);
        wifiManager.saveConfiguration();
    }

    public void disableNetwork(int netId)
    {
        wifiManager.disableNetwork(netId);
        wifiManager.disconnect();
    }

    /**
     * Only the error flag is read. Any supplicant error is reported as code 3, whatever the state
     * and error value are.
     */
    final void onSupplicantStateChanged(SupplicantState state, boolean hasError, int error)
    {
        if (hasError)
        {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Acts only on NETWORK_STATE_CHANGED broadcasts while a hotspot is set. NetworkStateText turns
     * the detailed state into text, and the code matches on that text. A connected prefix cancels
     * the timeout and posts 0, delayed 500 ms, when the SSID is the hotspot's; otherwise it posts
     * 5. Text containing the failure word posts 1.
     */
    final void onWifiStateChanged(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action) && hotspot != null)
        {
            NetworkInfo networkInfo = (NetworkInfo) intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null)
            {
                Logger.logDebug("handleWifiConnectionStateChanged", networkInfo.getDetailedState() + " " + networkInfo.getDetailedState().toString());
                String state = NetworkStateText.describeState(context, wifiManager.getConnectionInfo()
                        .getSSID(), networkInfo.getDetailedState());

                if (wifiManager.getConnectionInfo().getSSID() != null && state.startsWith("已连接"))
                {
                    String ssid = null;
                    cancelTimeout();
                    ssid = wifiManager.getConnectionInfo().getSSID();
                    // On API levels above 16 the live SSID is compared with the hotspot SSID
                    // wrapped in quotes; on lower levels it is compared with the raw SSID. For
                    // example, hotspot Home matches "\"Home\"" on the newer path.
                    if (Build.VERSION.SDK_INT > 16)
                    {
                        if (ssid.equals("\"" + hotspot.getSsid() + "\""))
                        {
                            Toast.makeText(context, "成功连接到:" + hotspot.getSsid(), Toast.LENGTH_SHORT)
                                    .show();
                            // Code 0 both broadcasts state 5 and reports success. Code 5, used for
                            // a different network, only reports success.
                            handler.sendEmptyMessageDelayed(0, 500L);
                        }
                        else
                        {
                            Toast.makeText(context, "成功连接到:" + ssid, Toast.LENGTH_SHORT)
                                    .show();
                            handler.sendEmptyMessage(5);
                        }
                    }
                    else
                    {
                        if (ssid.equals(hotspot.getSsid()))
                        {
                            Toast.makeText(context, "成功连接到:" + hotspot.getSsid(), Toast.LENGTH_SHORT)
                                    .show();
                            handler.sendEmptyMessageDelayed(0, 500L);
                        }
                        else
                        {
                            Toast.makeText(context, "成功连接到:" + ssid, Toast.LENGTH_SHORT)
                                    .show();
                            handler.sendEmptyMessage(5);
                        }
                    }

                }
                if (state.contains("失败"))
                {
                    handler.sendEmptyMessage(1);
                }

            }
        }
    }

    /**
     * "IBSS" in the capabilities string marks an ad-hoc network. Both connect methods refuse such
     * networks.
     */
    private boolean isIbssHotspot(AccessPoint hotspot)
    {
        return hotspot.getCapabilities().indexOf("IBSS") != -1;
    }

    private IntentFilter stateFilter;

    /**
     * Must be called before connecting so that network and supplicant state broadcasts reach
     * stateReceiver.
     */
    public void registerReceivers()
    {
        stateFilter = new IntentFilter();
        stateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        stateFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        context.registerReceiver(stateReceiver, stateFilter);
    }

    private BroadcastReceiver stateReceiver = new WifiStateReceiver(this);

    /**
     * Sends a broadcast with a custom action and an int "state" extra. ConnectHandler sends 5 once
     * the chosen hotspot is confirmed connected.
     */
    void broadcastState(int state)
    {
        Intent intent = new Intent("com.neusoft.iln.network_receive");
        intent.putExtra("state", state);
        context.sendBroadcast(intent);
    }

    public void setHotspot(AccessPoint hotspot)
    {
        this.hotspot = hotspot;
    }

    /**
     * Arms a single 14 000 ms daemon timer that posts code 2 when it expires. If either reference
     * already exists, nothing new is scheduled, so repeated calls do not stack timeouts.
     */
    public void startTimeout()
    {
        if (timeoutTimer == null || timeoutTask == null)
        {
            timeoutTimer = new Timer(true);
            timeoutTask = new ConnectTimeoutTask(this);
            timeoutTimer.schedule(timeoutTask, 14000L);
        }
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException if registerReceivers was not
     * called first.
     */
    public void unregisterReceivers()
    {
        context.unregisterReceiver(stateReceiver);
    }

    public void setListener(ConnectionListener listener)
    {
        this.listener = listener;
    }
}

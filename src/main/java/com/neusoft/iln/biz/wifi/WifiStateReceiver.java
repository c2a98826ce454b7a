/*
 * Sorts Wi-Fi broadcasts by action and forwards each to the owning WifiConnectionManager; other
 * actions are ignored.
 */
package com.neusoft.iln.biz.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

/**
 * Hands network-state and supplicant-state broadcasts to the WifiConnectionManager that
 * registered it.
 */
class WifiStateReceiver extends BroadcastReceiver
{
    final WifiConnectionManager owner;

    WifiStateReceiver(WifiConnectionManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action))
        {
            owner.onWifiStateChanged(context, intent);
        }
        else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action))
        {
            // Passed on as read; it is null when the broadcast has no new-state extra.
            SupplicantState state = (SupplicantState) intent
                    .getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            // hasError is read separately because getIntExtra returns the default 0 when the extra
            // is absent, which could not be told apart from an error code of 0.
            boolean hasError = intent.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR);
            int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
            owner.onSupplicantStateChanged(state, hasError, error);
        }
    }
}

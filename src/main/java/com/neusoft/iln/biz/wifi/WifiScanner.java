/*
 * Builds the hotspot list in two passes. buildAccessPoints wraps every scan result, looks up its
 * saved configuration and marks the entry whose BSSID matches the current connection.
 * filterAccessPoints then drops hidden entries, keeps one entry per SSID and sorts with
 * DisplayOrder. Both passes use the Wi-Fi and connectivity services fetched once in the
 * constructor.
 */
package com.neusoft.iln.biz.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Turns scan results into the hotspot list: each AccessPoint gets its saved network id and
 * whether it is the current connection, then the list is filtered and ordered for display.
 */
public class WifiScanner
{
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;

    public WifiScanner(Context context)
    {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public ArrayList<AccessPoint> buildAccessPoints(List<ScanResult> results)
    {
        ArrayList<AccessPoint> points = new ArrayList<AccessPoint>();
        // Null results give an empty list. The connection info is read once for the whole batch,
        // so every entry is compared with the same BSSID.
        if (results == null)
        {
            return points;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        String currentBssid = info == null ? null : info.getBSSID();
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifiConnected = wifiNetwork != null && wifiNetwork.isConnected();
        for (ScanResult result : results)
        {
            AccessPoint point = new AccessPoint(result);
            WifiConfiguration saved = WifiNetworkHelper.findConfigurationByHotspot(wifiManager, point,
                    WifiNetworkHelper.securityResolver.getSecurityCode(point));
            if (saved != null)
            {
                point.setNetworkId(saved.networkId);
            }
            // BSSIDs are compared ignoring case. An entry that is current while Wi-Fi is not yet
            // connected is not marked connected, so it does not sort first.
            boolean current = currentBssid != null && currentBssid.equalsIgnoreCase(point.getBssid());
            point.setCurrent(current);
            point.setConnected(current && wifiConnected);
            points.add(point);
        }
        return points;
    }

    /**
     * Drops hidden hotspots (no SSID) and keeps one entry per SSID (the current one, else the
     * strongest). Order: connected first, then preferred, then saved, then by signal.
     */
    public ArrayList<AccessPoint> filterAccessPoints(List<AccessPoint> points)
    {
        // LinkedHashMap keeps first-seen order and Collections.sort is stable, so hotspots equal
        // under DisplayOrder stay in scan order.
        LinkedHashMap<String, AccessPoint> bySsid = new LinkedHashMap<String, AccessPoint>();
        if (points != null)
        {
            for (AccessPoint point : points)
            {
                if (point.getSsid().length() == 0)
                {
                    continue;
                }
                AccessPoint kept = bySsid.get(point.getSsid());
                // A current entry is never replaced; otherwise a current newcomer or a stronger
                // one wins. Example: the same SSID at -70 and then -60 keeps -60, and at equal
                // levels the first one stays.
                if (kept == null || (!kept.isCurrent()
                        && (point.isCurrent() || point.getLevel() > kept.getLevel())))
                {
                    bySsid.put(point.getSsid(), point);
                }
            }
        }
        ArrayList<AccessPoint> list = new ArrayList<AccessPoint>(bySsid.values());
        Collections.sort(list, new DisplayOrder());
        return list;
    }

    private static class DisplayOrder implements Comparator<AccessPoint>
    {
        @Override
        public int compare(AccessPoint a, AccessPoint b)
        {
            if (a.isConnected() != b.isConnected())
            {
                return a.isConnected() ? -1 : 1;
            }
            if (a.isPreferred() != b.isPreferred())
            {
                return a.isPreferred() ? -1 : 1;
            }
            if (a.isSaved() != b.isSaved())
            {
                return a.isSaved() ? -1 : 1;
            }
            // Sorts by descending signal: a = -50 and b = -80 give -30, so the stronger a comes
            // first. dBm values are small, so the subtraction cannot overflow.
            return b.getLevel() - a.getLevel();
        }
    }
}

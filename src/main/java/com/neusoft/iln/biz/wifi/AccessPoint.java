/*
 * Holds one scanned hotspot for the Wi-Fi list. The scan data is fixed at construction, while
 * WifiScanner and the UI later set the saved network id, the current and connected flags and the
 * entered credentials. The security code is worked out once and drives both the security label and
 * the open or locked category. The preferred-prefix table drives both the display order and the
 * display name.
 */
package com.neusoft.iln.biz.wifi;

import android.net.wifi.ScanResult;

/**
 * One hotspot of the Wi-Fi list, built by WifiScanner from a scan result, the saved
 * configurations and the current connection.
 * <p>
 * Category: 1 connected, 2 saved, 3 open, 4 needs a password. Frequency is the signal strength
 * in percent (0-100).
 */
public class AccessPoint
{
    /** SSID prefixes of the operator and partner hotspots, shown first and with a description. */
    private static final String[][] PREFERRED = {
            { "i-LiaoNing", "爱辽宁免费WiFi" },
            { "MyWiFi", "免费WiFi" },
            { "CMCC", "中国移动WLAN" },
            { "City-Net", "本地生活，无线精彩" } };

    private final String ssid;
    private final String bssid;
    private final String capabilities;
    /**
     * Resolved once in the constructor and read by getSecurity and getCategory.
     */
    private final String securityCode;
    private final int level;
    /**
     * -1 means there is no saved configuration, and isSaved tests exactly this value.
     */
    private int networkId = -1;
    /**
     * WifiScanner sets current from a BSSID match, and sets connected only when the Wi-Fi network
     * is also up, so a hotspot still associating is current but not connected.
     */
    private boolean current;
    private boolean connected;
    private String password;
    private String alias;

    AccessPoint(ScanResult result)
    {
        // A null SSID or null capabilities become empty strings, so the later startsWith and
        // contains calls need no null checks; BSSID is kept as given.
        ssid = result.SSID == null ? "" : result.SSID;
        bssid = result.BSSID;
        capabilities = result.capabilities == null ? "" : result.capabilities;
        level = result.level;
        // Assigned last because the resolver receives this object and may read the fields set
        // above, such as capabilities.
        securityCode = WifiNetworkHelper.securityResolver.getSecurityCode(this);
    }

    public String getSsid()
    {
        return ssid;
    }

    public String getBssid()
    {
        return bssid;
    }

    public String getCapabilities()
    {
        return capabilities;
    }

    /**
     * Security type for display: "EAP", "WPA/WPA2 PSK", "WEP" or "无".
     */
    public String getSecurity()
    {
        return WifiConfigurator.labelOf(securityCode);
    }

    /**
     * Signal level in dBm mapped linearly to 0-100 (-100 dBm or less is 0, -50 dBm or more 100).
     */
    public int getFrequency()
    {
        // Example: -70 dBm gives 2 * 30 = 60; -110 gives -20, clamped to 0; -40 gives 120, clamped
        // to 100.
        int percent = 2 * (level + 100);
        return percent < 0 ? 0 : (percent > 100 ? 100 : percent);
    }

    int getLevel()
    {
        return level;
    }

    public int getNetworkId()
    {
        return networkId;
    }

    void setNetworkId(int networkId)
    {
        this.networkId = networkId;
    }

    /**
     * Whether a saved configuration exists for this hotspot.
     */
    boolean isSaved()
    {
        return networkId != -1;
    }

    /**
     * Whether this is the hotspot the device is associated with (set at scan time; not changed
     * by setConnected).
     */
    public boolean isCurrent()
    {
        return current;
    }

    void setCurrent(boolean current)
    {
        this.current = current;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void setConnected(boolean connected)
    {
        this.connected = connected;
    }

    /**
     * The first matching rule wins: a connected hotspot is 1 even if saved, and a saved one is 2
     * even if locked, so only unsaved hotspots are split into open (3) and password (4).
     */
    public int getCategory()
    {
        if (connected)
        {
            return 1;
        }
        if (isSaved())
        {
            return 2;
        }
        if (WifiNetworkHelper.securityResolver.isOpenType(securityCode))
        {
            return 3;
        }
        return 4;
    }

    public boolean isPreferred()
    {
        return preferredIndex() != -1;
    }

    /**
     * The description of a preferred hotspot, otherwise the security type.
     */
    public String getDisplayName()
    {
        int i = preferredIndex();
        return i == -1 ? getSecurity() : PREFERRED[i][1];
    }

    private int preferredIndex()
    {
        // Tests the prefixes in table order with a case-sensitive startsWith and returns the first
        // hit, so "MyWiFi-Home" gives index 1.
        for (int i = 0; i < PREFERRED.length; i++)
        {
            if (ssid.startsWith(PREFERRED[i][0]))
            {
                return i;
            }
        }
        return -1;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * The identity (user name) of an EAP hotspot.
     */
    public String getAlias()
    {
        return alias;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }
}

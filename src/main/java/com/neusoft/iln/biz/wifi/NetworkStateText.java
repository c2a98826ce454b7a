/*
 * Turns a Wi-Fi DetailedState and an SSID into a short Chinese status line; the states that
 * concern a particular network include its name.
 */
package com.neusoft.iln.biz.wifi;

import android.content.Context;
import android.net.NetworkInfo.DetailedState;

/**
 * Chinese text for the state of a Wi-Fi connection. A connected state starts with "已连接" and
 * a failed one contains "失败"; no other text does either.
 */
class NetworkStateText
{
    private NetworkStateText()
    {
    }

    static String describeState(Context context, String ssid, DetailedState state)
    {
        // A null SSID counts as empty, and one pair of surrounding quotes is stripped: "\"Home\""
        // becomes Home, while a lone quote (length 1) is left as is.
        String name = ssid == null ? "" : ssid;
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
        {
            name = name.substring(1, name.length() - 1);
        }
        // A null state gives "" here, because switching on a null enum would throw.
        if (state == null)
        {
            return "";
        }
        switch (state)
        {
            case IDLE:
                return "空闲";
            case SCANNING:
                return "正在扫描";
            case CONNECTING:
                return "正在连接" + name;
            case AUTHENTICATING:
                return "正在进行身份验证";
            case OBTAINING_IPADDR:
                return "正在从" + name + "获取IP地址";
            case CONNECTED:
                return "已连接到" + name;
            case SUSPENDED:
                return "已暂停";
            case DISCONNECTING:
                return "正在断开与" + name + "的连接";
            case DISCONNECTED:
                return "已断开连接";
            case FAILED:
                return "连接失败";
            default:
                // Any state without Chinese text falls back to its enum name, for example BLOCKED.
                return state.toString();
        }
    }
}

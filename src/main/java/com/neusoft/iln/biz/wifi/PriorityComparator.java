/*
 * Orders WifiConfiguration objects by ascending priority, using the sign of the priority
 * difference. The raw compare casts both arguments, so only configurations may be passed to it.
 */
package com.neusoft.iln.biz.wifi;

import android.net.wifi.WifiConfiguration;

import java.util.Comparator;

final class PriorityComparator implements Comparator
{
    PriorityComparator()
    {
    }

    @Override
    public int compare(Object a, Object b)
    {
        return comparePriority((WifiConfiguration) a, (WifiConfiguration) b);
    }

    public int comparePriority(WifiConfiguration a, WifiConfiguration b)
    {
        return a.priority - b.priority;
    }
}

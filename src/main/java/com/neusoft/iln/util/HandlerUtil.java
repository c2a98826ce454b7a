/*
 * Helpers for posting Handler messages, plus a debounce check for clicks. isFastClick keeps its
 * last accepted time in a static field shared by every caller in the process. The send methods log
 * only through Logger, whose methods are empty, before sending.
 */
package com.neusoft.iln.util;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;

/**
 * @描述：向handler发送消息的工具类。
 */
public class HandlerUtil
{

    private static long lastClickTime = 0;
    private static long lastSignalTime = 0;

    /**
     * 判断是否在800毫秒内重复点击
     * 
     * @return
     */
    public static Boolean isFastClick()
    {
        // Only an accepted click moves lastClickTime, so the 800 ms window runs from the last
        // accepted one: clicks at 1000, 1500 and 1900 ms give false, true, false. A zero or
        // negative gap also counts as accepted.
        Boolean flag = false;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD > 0 && timeD < 800)
        {
            flag = true;
        }
        else
        {
            lastClickTime = time;
            flag = false;
        }
        return flag;
    }

    /**
     * 发送handler message
     */
    public static void sendMessage(Handler handler, int what)
    {
        // A null handler makes the call a silent no-op.
        if (handler != null)
        {
            Logger.logDebug("ThreadUtils", "[线程通讯工具类]:msgwhat:" + what);
            Message msg = handler.obtainMessage();
            msg.what = what;
            handler.sendMessage(msg);
        }
    }

    /**
     * 发送handler message
     */
    public static void sendMessageWithData(Handler handler, int what, Object data)
    {
        if (handler != null)
        {
            // Every branch logs the same line with the what code only; data itself is never
            // logged, and any value, null included, is attached as msg.obj.
            if (data instanceof String)
            {
                Logger.logDebug("ThreadUtils", "[线程通讯工具类]:msgwhat:" + what);
            }
            else if (data instanceof List<?>)
            {
                Logger.logDebug("ThreadUtils", "[线程通讯工具类]:msgwhat:" + what);
            }
            else if (data instanceof Map<?, ?>)
            {
                Logger.logDebug("ThreadUtils", "[线程通讯工具类]:msgwhat:" + what);
            }
            else
            {
                Logger.logDebug("ThreadUtils", "[线程通讯工具类]:msgwhat:" + what);
            }
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }
}

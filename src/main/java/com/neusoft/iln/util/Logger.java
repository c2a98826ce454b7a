package com.neusoft.iln.util;

/**
 * 
 * @描述: 通用日志工具类（当前不输出日志）.
 */
public class Logger
{
    /**
     * 输出对象内容（空实现）
     * 
     * @param obj
     */
    public static void logObject(Object obj)
    {
    }

    /**
     * 输出调试内容（空实现）
     * 
     * @param TAG
     * @param obj
     */
    public static void logDebug(String TAG, Object obj)
    {
    }

    /**
     * 输出错误内容（空实现）
     */
    public static void logError(String Tag, Object obj)
    {
    }

    /**
     * 输出异常（空实现）
     */
    public static void logException(String TAG, Object obj, Throwable tr)
    {
    }

    /**
     * 输出警告（空实现）
     * 
     * @param tag
     * @param obj
     */
    public static void logWarn(String tag, Object obj)
    {
    }
}

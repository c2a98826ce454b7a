/*
 * Formats the current local time as digit strings and reformats timestamp strings, building a new
 * SimpleDateFormat on every call; the parsing methods return null instead of throwing when the
 * input does not match the expected pattern.
 */
package com.neusoft.iln.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 
 * 
 * @描述：时间格式工具类
 */
public class CodeUtil extends CommonBase
{

    /**
     * 构造函数
     */
    public CodeUtil()
    {
    }

    /**
     * 获取当前系统时间yyyyMMddHHmmss
     * 
     * @return String
     */
    public static String getCurrentTime()
    {
        String result = "";
        // Fourteen digits, year through second, in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar calendar = Calendar.getInstance();
        result = format.format(calendar.getTime());
        return result;
    }

    /**
     * 获取当前系统时间yyyyMMddHHmmssSSS，String型，不是long型
     * 
     * @return String
     */
    public static String getCurrentTimeWithMillis()
    {
        String result = "";
        // Seventeen digits: the fourteen of getCurrentTime plus three of milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");// milli
        Calendar calendar = Calendar.getInstance();
        result = String.valueOf(format.format(calendar.getTime())).toString();
        return result;
    }

    /**
     * 调整时间格式(月日)
     *
     * @param specifiedDay
     * @return
     */
    public static String toMonthDay(String specifiedDay){
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat st = new SimpleDateFormat("MM-dd");
        String strTime = null;
        try {
            // Input must match yyyy-MM-dd HH:mm:ss; the output keeps only MM-dd, and a
            // ParseException leaves strTime null.
            strTime = st.format(sf.parse(specifiedDay));
        } catch (ParseException e) {
        }
        return strTime;
    }

    /**
     * 年月日中文样式
     *
     * @param date
     * @return
     */
    public static String toChineseDate(String date){
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat st = new SimpleDateFormat("yyyy年MM月dd日");
        String str = null;
        try {
            // Input is the fourteen-digit yyyyMMddHHmmss form that getCurrentTime produces; output
            // is yyyy年MM月dd日, or null when parsing fails.
            str = st.format(sf.parse(date));
        } catch (ParseException e) {
        }
        return str;
    }
}

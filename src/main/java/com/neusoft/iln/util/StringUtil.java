/*
 * Static string helpers for URLs, phone and mail checks, and a fixed table of cities. The three
 * city arrays are parallel: index i of cityNames, cityCodes and cityCoordinates describes one
 * city, so each lookup scans one array and returns the same index of another. getNeusoftParam and
 * parseParamPairs work together to pull the neusoft_param value from a URL and cut it into
 * two-character pieces.
 */
package com.neusoft.iln.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @描述：字符串工具类。
 */
public class StringUtil extends CommonBase
{
    /**
     * Order matters to getCityCodeByName and getCityNameByName, which return the first name
     * contained in the input; a new city must go into all three arrays at the same index.
     */
    public static String[] cityNames = new String[] { "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦", "铁岭",
            "朝阳", "葫芦岛", };
    public static String[] cityCodes = { "210100", "210200", "210300", "210400", "210500", "210600",
            "210700", "210800", "210900", "211000", "211100", "211200", "211300", "211400" };
    /**
     * Each entry is two decimal numbers joined by "&".
     */
    public static String[] cityCoordinates = { "123.4286499&41.79793571", "121.61315918&38.9145445", 
            "122.99125671&41.11039943", "123.91616821&41.87518512", "123.80767822&41.29431726",
            "124.32128906&40.12849106", "121.13182068&41.11971105", "122.23045349&40.66709791", 
            "121.65161133&42.01257056", "123.18214417&41.2695495", "122.07046509&41.12540083", 
            "123.84269714&42.29000868", "120.45066833&41.57795694", "120.85510254&40.75557964", };

    /**
     * Indexed from 1 by randomLetters, which reads entry j - 1.
     */
    public static String[] letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    // //////////////////////////////////////////////////////////////[URL]
    /**
     * 拼接URL参数
     * 
     * @param url
     * @param param
     * @return
     */
    public static String appendParam(String url, String param)
    {
        // Only a "?" after the first character counts: "a.html" with "x=1" gives "a.html?x=1", and
        // "a.html?y=2" gives "a.html?y=2&x=1".
        if (url.indexOf("?") > 0)
        {
            return url + "&" + param;
        }
        else
        {
            return url + "?" + param;
        }
    }

    /**
     * 去除字符串前 full:
     * 
     * @param url
     * @return
     */
    public static String stripFullPrefix(String url)
    {
        // Input without the prefix yields "" rather than the input itself.
        if (url.startsWith("full:"))
        {
            return url.substring(5);
        }
        return "";
    }

    /**
     * 获取 “?” 参数的值。
     * 
     * @param url
     * @return
     */
    public static String getQueryValue(String url)
    {
        String result = "";
        if (url.indexOf("?") > 0)
        {
            // Takes the text between the first and second "?", then the piece between the first
            // and second "=": "a?id=5&b=6" gives "5&b".
            result = url.split("[?]", -1)[1];
            if (result.indexOf("=") > 0)
            {
                result = result.split("=", -1)[1];
            }
        }
        return result;
    }

    /**
     * 获取电话号码(tel:、sms:)
     * 
     * @param url
     * @return
     */
    public static String getPhoneNumber(String url)
    {
        String result = "";
        // "sms:123?body=x" gives "123", "tel:123" gives "123", and any other scheme gives "".
        if (url.startsWith("sms:"))
        {
            if (url.indexOf("?") > 0)
            {
                result = url.split("[?]")[0].substring(4);
            }
            else
            {
                result = url.substring(4);
            }
        }
        else if (url.startsWith("tel:"))
        {
            result = url.substring(4);
        }
        return result;
    }

    /**
     * 获取Menu类型
     * 
     * @param type
     * @return
     */
    public static int parseViewType(String type)
    {
        int result = 1000;
        // 1000 is returned when the prefix is missing or nothing follows it; "view:3" gives 3, and
        // a non-numeric suffix throws NumberFormatException.
        if (type.startsWith("view:") && !type.substring(5).equals(""))
        {
            result = Integer.parseInt(type.substring(5));
        }
        return result;
    }

    /**
     * 检查string，为空或null，返回0
     *
     * @param value
     * @return
     */
    public static int parseIntOrZero(String value)
    {
        if(value==null || value.equals("")){
            return 0;
        }
        // Anything other than null or "" goes to Integer.valueOf, so " " or "12a" throws
        // NumberFormatException.
        return Integer.valueOf(value);
    }

    /**
     * 检查string，为空或null，返回false
     *
     * @param str
     * @return
     */
    public static Boolean isNonEmpty(String str) {
        // Whitespace-only text also counts as empty here.
        if (str == null || str.equals("") || str.trim().equals("")) {
            return false;
        }
        return true;
    }

    /**
     * 替换 ； 显示自动换行
     * <br>
     * 时间的 ； 不做处理
     * @param stringValue
     * @return
     */
    public static String replaceSemicolons(String stringValue) {
        if(stringValue != null)
        {
            // The pattern is the full-width "；", so an ASCII ";" is left alone; null passes
            // through unchanged.
            stringValue = stringValue.replaceAll("；", "；<br>");
        }

        return stringValue;
    }

    /**
     * 设置字体颜色和大小
     */
    public static String wrapFont(String str) {
        // str is inserted without escaping, and null becomes the text "null".
        String html = "<font color='#000000' size='10'>" + str + "</font>";
        return html;
    }

    /**
     * 非空验证
     *
     * @param mString
     * @return
     */
    public static Boolean isBlank(String mString) {
        // Also true for the literal text "null", while whitespace-only strings give false, unlike
        // isNonEmpty. The literals are the receivers of equals, so a null argument does not throw.
        return "".equals(mString) || "null".equals(mString) || mString == null ? true : false;
    }

    /**
     * 邮件格式正则判定
     *
     * @param strEmail
     * @return
     */
    public static boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher mc = p.matcher(strEmail);
        if (mc.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 手机号码正则判定
     *
     * @param strPhoneNumber
     * @return
     */
    public static boolean isPhoneNumber(String strPhoneNumber) {
        // Exactly eleven digits, the first being 1.
        String strPattern = "^1\\d{10}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher mc = p.matcher(strPhoneNumber);
        if (mc.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取城市名称
     * @param cityCode
     * @return
     */
    public static String getCityName(String cityCode){
        for(int i=0;i<cityCodes.length;i++){
            // Exact match on the code; no match gives "".
            if(cityCode.equals(cityCodes[i])){
                return cityNames[i];
            }
        }
        return "";
    }

    /**
     * 获取城市坐标
     * @param cityCode
     * @return
     */
    public static String getCityCoordinate(String cityCode){
        for(int i=0;i<cityCodes.length;i++){
            if(cityCode.equals(cityCodes[i])){
                return cityCoordinates[i];
            }
        }
        return "";
    }
    
    /**
     * 根据城市名称（字符串）获取城市代码
     * @param cityName
     * @return
     */
    public static String getCityCodeByName(String cityName){
        for(int i=0;i<cityNames.length;i++){
            // Uses contains rather than equals, so "大连市" gives "210200"; the first array entry
            // found in the input wins.
            if(cityName.contains(cityNames[i])){
                return cityCodes[i];
            }
        }
        
        return "";
    }
    
    /**
     * 根据城市名称（字符串）获取标准城市名称
     * @param cityName
     * @return
     */
    public static String getCityNameByName(String cityName){
        for(int i=0;i<cityNames.length;i++){
            if(cityName.contains(cityNames[i])){
                return cityNames[i];
            }
        }
        
        return "";
    }
    

    /**
     * 获取url中指定参数的值
     * @param url
     * @return
     */
    public static String getNeusoftParam (String url)
    {
        // Keeps only the text after the first "neusoft_param=", cut at the first "&", "|" or "#",
        // since the character class also holds "|": "x?neusoft_param=A1B2&y=1" gives "A1B2".
        String[] urlArray= url.split("neusoft_param=");
        String result = "";

        if (urlArray.length > 1)
        {
            String urlLast = urlArray[1];
            String[] urlLastArray = urlLast.split("[&|#]");
            result = urlLastArray[0];
        }
        return result;
    }

    /**
     * 将url中的参数值按两位拆分成数组
     * @param url
     * @return
     */
    public static ArrayList<String> parseParamPairs (String url)
    {
        String param = getNeusoftParam(url);

        ArrayList<String> pairs = new ArrayList<String>();

        // An absent or empty value returns null, not an empty list.
        if (param == null || param.equals("")) return null;
        for (int i = 0, len = param.length(); i < len; i += 2)
        {
            // A trailing odd character is dropped: "A1B2C" gives ["A1", "B2"].
            if(i + 2 > param.length()) break;
            pairs.add(param.substring(i, 2+i));
        }
        return pairs;
    }

    /**
     * 产生两位大写字母
     * @return
     */
    public static String randomLetters(){
        String ret = "";
        for (int i = 0; i < 2; i++)
        {
            // j is an integer from 1 to 30; values 27 to 30 all map to "Z", so Z is five times as
            // likely as any other letter.
            int j = (int)(Math.random() * 3 * 10 + 1);
            if (j < 0)
            {
                ret += "A";
            }
            else if (j > 26)
            {
                ret += "Z";
            }
            else
            {
                ret += letters[j - 1];
            }
        }
        return ret;
    }
}

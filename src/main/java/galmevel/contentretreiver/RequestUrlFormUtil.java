/*
 * Builds the server URLs for web content, update checks and content queries by joining a base
 * address, a fixed path and the app key read from AppInfo. The methods that take a baseUrl
 * argument reject a null or empty base and build from that argument. The three WithCurrentHost
 * methods skip that check and use the static baseUrl field instead, which setBaseUrl can replace.
 * Each call reads the app key and the field at call time.
 */
package galmevel.contentretreiver;

import android.content.Context;
import android.text.TextUtils;

import galmevel.base.AppInfo;

public class RequestUrlFormUtil {

    /**
     * Default host for the WithCurrentHost methods. The methods with a baseUrl parameter shadow
     * this field and never read it.
     */
    private static String baseUrl = "http://cms.example";

    /**
     * Package-private. It changes only URLs built after the call, since nothing is cached.
     */
    static void setBaseUrl(String baseUrl) {
        RequestUrlFormUtil.baseUrl = baseUrl;
    }

    /**
     * 获取请求的网页地址
     *
     * @param context Android上下文
     * @param baseUrl 平台基础地址
     * @return 请求的网页服务器客户端地址
     */
    public static String formRequestUrl(Context context, String baseUrl) {
        // TextUtils.isEmpty is true for both null and "", so either input throws before AppInfo is
        // touched.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("Url is null");
        }

        AppInfo appInfo = AppInfo.getInstance(context);
        String appKey = appInfo.getAppKey();

        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl).append("/app")
                .append("/").append(appKey).append("/web").append("/ver_0.0.1a.json");

        return sb.toString();
    }

    /**
     * 获取更新的包地址
     *
     * @param context Android上下文
     * @param baseUrl 平台基础地址
     * @return 请求的网页服务器客户端地址
     */
    public static String formUpdateUrl(Context context, String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("Url is null");
        }

        AppInfo appInfo = AppInfo.getInstance(context);
        String appKey = appInfo.getAppKey();

        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl).append("/app")
                .append("/").append(appKey).append("/version").append("/android.json");

        return sb.toString();
    }

    /**
     * 获取请求剧集内容的服务器地址
     *
     * @param context  Android上下文
     * @param baseUrl  平台基础地址
     * @param seriesId 剧集ID
     * @param page     页码
     * @param pageSize 未使用，每页固定100个
     * @return 请求的服务器客户端地址
     */
    @Deprecated
    public static String formSeriesUrl(Context context, String baseUrl, int seriesId, int page, int pageSize) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("Url is null");
        }

        AppInfo appInfo = AppInfo.getInstance(context);
        String appKey = appInfo.getAppKey();

        StringBuilder sb = new StringBuilder();
        // The pagesize value is the literal 100, whatever pageSize holds. Example: seriesId 7,
        // page 2 gives ".../api_cms/series/7?appkey=k&page=2&pagesize=100".
        sb.append(baseUrl).append("/api_cms")
                .append("/series").append("/").append(seriesId)
                .append("?")
                .append("appkey").append("=").append(appKey)
                .append("&").append("page").append("=").append(page)
                .append("&").append("pagesize").append("=").append(100);

        return sb.toString();
    }

    /**
     * 获取指定剧集内容的列表Url
     */
    public static String formSeriesUrlWithCurrentHost(Context context, int seriesId, int page, int pageSize) {

        // No empty check here. The host comes from the static field, so the result depends on the
        // last setBaseUrl call.
        AppInfo appInfo = AppInfo.getInstance(context);
        String appKey = appInfo.getAppKey();

        StringBuilder sb = new StringBuilder();
        // Same query as formSeriesUrl plus a fixed ver parameter. pageSize is ignored here too,
        // and 100 is sent.
        sb.append(baseUrl).append("/api_cms")
                .append("/series").append("/").append(seriesId)
                .append("?")
                .append("appkey").append("=").append(appKey)
                .append("&").append("page").append("=").append(page)
                .append("&").append("pagesize").append("=").append(100)
                .append("&").append("ver").append("=").append("v1.1.2");
        return sb.toString();
    }

    /**
     * 获取单个内容的url
     */
    public static String formOneUrlWithCurrentHost(Context context, int id) {
        AppInfo appInfo = AppInfo.getInstance(context);
        String appKey = appInfo.getAppKey();
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl).append("/api_cms")
                .append("/one").append("/").append(id)
                .append("?")
                .append("appkey").append("=").append(appKey)
                .append("&").append("ver").append("=").append("v1.1.2");
        return sb.toString();
    }

    /**
     * 获取列表的url
     */
    public static String formListUrlWithCurrentHost(Context context, int id, int page, int pageSize) {
        AppInfo appInfo = AppInfo.getInstance(context);
        String appKey = appInfo.getAppKey();
        StringBuilder sb = new StringBuilder();
        // Unlike the series URLs, the caller's pageSize is sent as given.
        sb.append(baseUrl).append("/api_cms")
                .append("/list").append("/").append(id)
                .append("?")
                .append("appkey").append("=").append(appKey)
                .append("&").append("page").append("=").append(page)
                .append("&").append("pagesize").append("=").append(pageSize)
                .append("&").append("ver").append("=").append("v1.1.2");
        return sb.toString();
    }
}

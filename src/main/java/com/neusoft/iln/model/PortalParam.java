/*
 * Carries the values a portal page needs: the free and paid start-page URLs, the user's name, IP,
 * MAC and unique id, the AC name, the current SSID and AP MAC, the isWJAuth flag, the WAN IP and a
 * flow number. Callers fill the fields through setters and then call setParamsUrl, which freezes
 * most of them into a query string that getParamsUrl returns.
 */
package com.neusoft.iln.model;

/**
 * Portal页面所需参数
 */
public class PortalParam{

    /**可免费访问的首页URL */
    private String freeIndexURL;
    /**付费用户访问的首页URL */
    private String payIndexURL;
    /**用户名*/
    private String username;
    /**用户IP*/
    private String userIP;
    /**用户Mac*/
    private String userMac;
    /**唯一用户标示*/
    private String Uuid;
    /**AC名字*/
    private String acName;
    /**当前加载的ssid*/
    private String ssid;
    /**
     * Stored and returned as given, and copied into the query string under the same name.
     */
    private String isWJAuth;
    /**连接IP*/
    private String wanIP;
    /**流水号*/
    private String flowID;

    /**
     * Filled only by setParamsUrl and null until that method has run.
     */
    private String paramURL;
    /**当前AP MAC 地址信息*/
    private String wlanapmac;

    public String getFlowID() {
        return flowID;
    }

    public void setFlowID(String flowID) {
        this.flowID = flowID;
    }

    public String getFreeIndexURL() {
        return freeIndexURL;
    }

    public void setFreeIndexURL(String freeIndexURL) {
        this.freeIndexURL = freeIndexURL;
    }

    public String getPayIndexURL() {
        return payIndexURL;
    }

    public void setPayIndexURL(String payIndexURL) {
        this.payIndexURL = payIndexURL;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserIP() {
        return userIP;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }

    public String getUserMac() {
        return userMac;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }

    public String getUuid() {
        return Uuid;
    }

    /**
     * The field is spelled with a capital U, so the plain assignment already targets the field
     * without needing this.
     */
    public void setUuid(String uuid) {
        Uuid = uuid;
    }

    public String getWlanapmac() {
        return wlanapmac;
    }

    public void setWlanapmac(String wlanapmac) {
        this.wlanapmac = wlanapmac;
    }

    public String getAcName() {
        return acName;
    }

    public void setAcName(String acName) {
        this.acName = acName;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getIsWJAuth() {
        return isWJAuth;
    }

    public void setIsWJAuth(String isWJAuth) {
        this.isWJAuth = isWJAuth;
    }

    public String getWanIP() {
        return wanIP;
    }

    public void setWanIP(String wanIP) {
        this.wanIP = wanIP;
    }

    /**
     * Takes a snapshot, so every setter must run first. Values go in raw, with no URL encoding,
     * and an unset field appears as the text null. For example, with flowID "42", username "u" and
     * nothing else set, the string starts "flowID=42&username=u&userIP=null". The free and paid
     * index URLs are not included.
     */
    public void setParamsUrl() {
        paramURL = "flowID=" + flowID + "&username=" + username
                + "&userIP=" + userIP + "&userMac=" + userMac
                + "&Uuid=" + Uuid + "&wlanapmac=" + wlanapmac
                + "&acName=" + acName + "&ssid=" + ssid
                + "&isWJAuth=" + isWJAuth + "&wanIP=" + wanIP;
    }

    /**
     * Returns the last snapshot; a setter called afterwards is not reflected until setParamsUrl
     * runs again.
     */
    public String getParamsUrl() {
        return paramURL;
    }

}

/*
 * Gathers device and environment details through public fields or setters and serializes them into
 * the JSON body of a report posted to the sysenv endpoint set by initUrl. Values are stored as
 * given except the MAC address, which setMac normalizes. toJsonString reads the fields at call
 * time, so every setter must run before it.
 */
package com.neusoft.iln.http.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

 public class DeviceInfoRequest extends BaseReq {
    public int platform = 1;
    public String sysId;
    public String mac;
    public String phone;
    public String time;
    public String modelNumber;
    public String brand;
    public String resolution;
    public String mobileOperator;
    public String osVersion;
    public String softVersion;
    public String imei;
    public String imsi;
    public String longitude;
    public String latitude;

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    /**
     * Replaces every colon with a hyphen and upper-cases the result, so "a4:5e:60:e8:1f:0b"
     * becomes "A4-5E-60-E8-1F-0B". A null input is stored as an empty string, so the mac key is
     * present in the body once this setter has run. Assigning the public field directly skips this
     * normalization.
     */
    public void setMac(String mac) {
        if (mac != null){
            mac = mac.replaceAll(":","-");
            mac = mac.toUpperCase();
        }else{
            mac = "";
        }
        this.mac = mac;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setMobileOperator(String mobileOperator) {
        this.mobileOperator = mobileOperator;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Fields are renamed to the server's keys, for example modelNumber to "mode_numb", resolution
     * to "reso_rati" and mobileOperator to "t_mobile"; platform is not written. org.json drops
     * null fields rather than sending them, and a JSONException is logged with null returned.
     */
    public String toJsonString() {
        String result = null;
        try {
            JSONObject jsonData = new JSONObject();//创建一个空的json对象
            jsonData.put("longitude",longitude);//向json对象中添加数据
            jsonData.put("latitude", latitude);
            jsonData.put("time", time);
            jsonData.put("phone", phone);
            jsonData.put("mode_numb",modelNumber);
            jsonData.put("reso_rati",resolution);
            jsonData.put("brand",brand);
            jsonData.put("t_mobile",mobileOperator);
            jsonData.put("os_vers",osVersion);
            jsonData.put("soft_vers",softVersion);
            jsonData.put("imei",imei);
            jsonData.put("imsi",imsi);
            jsonData.put("sys_id",sysId);
            jsonData.put("mac", mac);

            result = jsonData.toString();//把jsonData对象转换成字符串，用于post请求
        } catch (JSONException e) {
            Log.e(DeviceInfoRequest.class.getName(), "[请求信息类]:组包失败，详细信息：" + e.toString());
        }
        return result;
    }

    public void initUrl() {
        this.url = "http:////app.service.example/wj-app/report/sysenv";
    }
}

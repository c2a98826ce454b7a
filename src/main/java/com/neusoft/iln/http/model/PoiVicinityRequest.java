/*
 * Request for POIs near a point: buildBody puts longitude, latitude and distance into a JSON body
 * under longitude, latitude and q_distance, and initUrl sets the fixed endpoint.
 */
package com.neusoft.iln.http.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类用途：周边POI对象请求envelope对象
 */

public class PoiVicinityRequest extends BaseReq {
    private String longitude;
    private String latitude;
    private String distance;

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    private int version = 1;

    public String buildBody() {
        String mBody = null;
        try {
            JSONObject jobj = new JSONObject();
            // A null value removes its key in org.json, so unset fields are left out of the body.
            jobj.put("longitude", longitude);
            jobj.put("latitude", latitude);
            jobj.put("q_distance", distance);
            mBody = jobj.toString();
        } catch (JSONException e) {
            Log.e(PoiVicinityRequest.class.getName(), "[请求信息类]:组包失败，详细信息：" + e.toString());
            // Returns null when the body can't be built.
            return null;
        }
        return mBody;
    }

    public void initUrl() {
        url = "http:////service.example/wj-app/poi/vicinity";
    }

}

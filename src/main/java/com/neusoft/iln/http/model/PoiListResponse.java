/*
 * Holds the POI list decoded by Gson from the string under poi_infos; the list starts empty, not
 * null.
 */
package com.neusoft.iln.http.model;

import com.google.gson.Gson;
import com.neusoft.iln.model.PoiIntro;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * poi列表对象封装
 * 
 * 
 */
public class PoiListResponse extends BaseRes {

    private List<PoiIntro> poiList = new ArrayList<PoiIntro>();

    public List<PoiIntro> getPoiList() {
        return poiList;
    }

    @Override
    boolean parseFields(JSONObject jobj) {
        if (jobj != null) {
            // The TypeToken subclass keeps the generic List<PoiIntro> type for Gson.
            Type type = new PoiListTypeToken(this).getType();
            List<PoiIntro> parsed = (List<PoiIntro>) new Gson().fromJson(jobj.optString("poi_infos"), type);
            // A missing key gives "", which Gson decodes to null, so the earlier list is kept;
            // malformed JSON throws from fromJson.
            if (parsed != null) {
                poiList = parsed;
            }
        }
        return true;
    }
}

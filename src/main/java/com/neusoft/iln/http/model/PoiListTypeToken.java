/*
 * Subclasses Gson's TypeToken so the List<PoiIntro> type survives erasure; the owner is only
 * stored.
 */
package com.neusoft.iln.http.model;

import com.google.gson.reflect.TypeToken;
import com.neusoft.iln.model.PoiIntro;

import java.util.List;

/**
 * POI列表的泛型类型标记
 */
class PoiListTypeToken extends TypeToken<List<PoiIntro>> {
    final PoiListResponse owner;

    PoiListTypeToken(PoiListResponse owner) {
        this.owner = owner;
    }
}

/*
 * Volley error callback that forwards any failure of the POI detail request unchanged to
 * PoiAct.onPoiInfoError.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PoiErrorListener implements Response.ErrorListener {
    final PoiAct activity;

    PoiErrorListener(PoiAct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.onPoiInfoError(error);
    }
}

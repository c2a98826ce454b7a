/*
 * Volley success callback that passes the raw response string through handleResponse to
 * PoiAct.onPoiInfoLoaded without parsing it.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;

class PoiResponseListener implements Response.Listener<String> {
    final PoiAct activity;

    PoiResponseListener(PoiAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String result) {
        this.activity.onPoiInfoLoaded(result);
    }
}

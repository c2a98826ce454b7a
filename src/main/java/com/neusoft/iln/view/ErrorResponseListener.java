/*
 * Volley error callback that forwards every request failure unchanged to NetFragment.onVolleyError
 * and keeps no state beyond the page reference.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {
    final NetFragment page;

    ErrorResponseListener(NetFragment page) {
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.page.onVolleyError(error);
    }
}

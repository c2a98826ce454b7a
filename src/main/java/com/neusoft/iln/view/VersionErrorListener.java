/*
 * Volley error callback for the version request; every error goes to
 * UserFragment.onVersionRequestError, which posts message 2022.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VersionErrorListener implements Response.ErrorListener {
    final UserFragment fragment;

    VersionErrorListener(UserFragment instance) {
        this.fragment = instance;
    }

    public void onErrorResponse(VolleyError error) {
        fragment.onVersionRequestError(error);
    }
}

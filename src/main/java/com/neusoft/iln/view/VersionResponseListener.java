/*
 * Volley success callback for the version request: the response text passes through handleResponse
 * to UserFragment.handleVersionResponse, which parses it, caches it and posts the result.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;

class VersionResponseListener implements Response.Listener<String> {
    final UserFragment fragment;

    VersionResponseListener(UserFragment instance) {
        this.fragment = instance;
    }

    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        fragment.handleVersionResponse(response);
    }
}

/*
 * Volley success callback that passes the response string through deliverResponse to
 * NetFragment.handleConnectResult without changing it.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;

class ResponseStringListener implements Response.Listener<String> {
    final NetFragment page;

    ResponseStringListener(NetFragment page) {
        this.page = page;
    }

    @Override
    public void onResponse(String response) {
        deliverResponse(response);
    }

    public void deliverResponse(String result) {
        this.page.handleConnectResult(result);
    }
}

/*
 * Volley request whose result is the response body decoded as a String and handed to a listener on
 * delivery. A caller may give a raw string body, sent in place of Volley's own body, and a timeout
 * used for a single attempt with no retries. getHeaders adds JSON content headers plus device,
 * date, bssid and app-version headers, built from App and DeviceUtil each time Volley asks for
 * them.
 */
package com.neusoft.iln.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.neusoft.iln.App;
import com.neusoft.iln.util.CodeUtil;
import com.neusoft.iln.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Request类型：API网络请求对象
 */
public class ApiRequest extends Request<String> {
    private String body;
    private String date;

    /**
     * Milliseconds; only the first constructor replaces this default.
     */
    private int timeout = 4000;

    /**
     * getHeaders writes into this same map on every call, so entries a caller put beforehand are
     * kept unless they share a key with the fixed headers.
     */
    public HashMap<String, String> headers = new HashMap<String, String>();

    private Response.Listener<String> listener;

    @Override
    protected void deliverResponse(String response) {
        notifyListener(response);
    }

    public ApiRequest(int method, String url, int timeout, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        body = null;
        this.timeout = timeout;
    }
    
    public ApiRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        body = null;
    }

    public ApiRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] data = null;
        if (body == null) {
            data = super.getBody();
        } else {
            data = body.getBytes();
        }
        return data;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset named in the response headers, or Volley's default when none is
            // named; an unsupported name falls back to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * @Annotate:设置超时机制
     */
    @Override
    public RetryPolicy getRetryPolicy() {
        // Zero retries with a backoff multiplier of 1.0 means one attempt that fails once timeout
        // milliseconds pass.
        return new DefaultRetryPolicy(timeout, 0, 1.0f);
    }

    /**
     * @Annotate:设置请求头
     */
    @Override
    public Map<String, String> getHeaders() {
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json; charset=UTF-8");

        headers.put("sysId", DeviceUtil.getSysId(App.getInstance()));
        // The date is fixed on the first call, so headers built again for the same request carry
        // the same Date value.
        if (getDate() == null || getDate().equals("")) {
            setDate(CodeUtil.getCurrentTime());
        }
        headers.put("Date", getDate());
        // With no MAC address known, a fixed all-zero bssid is sent instead.
        if (App.getInstance().getMacAddress() == null || App.getInstance().getMacAddress().equals("")) {
            headers.put("bssid", "00000000000000000");
        } else {
            headers.put("bssid", App.getInstance().getMacAddress());
        }
        // A version code of 12, for example, becomes "01|12".
        headers.put("appCode", "01|" + String.valueOf(DeviceUtil.getVersionCode(App.getInstance())));

        return headers;
    }

    /**
     * 封装监听器通知方法
     * 
     * @param response
     */
    protected void notifyListener(String response) {
        // With no listener, the parsed response is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

}

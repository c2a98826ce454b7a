/*
 * Background Runnable that sends one GET request built from a ShopMacReq and passes the reply to
 * the page. It connects and reads synchronously, with 8-second connect and read timeouts, so it
 * has to run off the main thread. Only a 200, 301 or 302 status reaches page.readResponse and
 * page.handleReportResult; other statuses and IO failures end with no callback. The connection is
 * disconnected on every exit path.
 */
package com.neusoft.iln.view;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.neusoft.iln.http.model.ShopMacReq;

class HttpGetTask implements Runnable {
    final NetFragment page;
    final ShopMacReq urlParams;

    HttpGetTask(NetFragment page, ShopMacReq shopMacReq) {
        this.page = page;
        this.urlParams = shopMacReq;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            // The path is url/osType/isp/mac, and only the isp segment is URL-encoded, so an isp
            // of "a b" becomes "a+b" while mac goes in as given.
            URL url = new URL(this.urlParams.getUrl() + "/" + this.urlParams.getOsType() + "/" + URLEncoder.encode(this.urlParams.getIsp(), "UTF-8") + "/" + this.urlParams.getMac());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setReadTimeout(8000);
            conn.setConnectTimeout(8000);
            // Redirects are not followed, so for a 301 or 302 the body is read from this server's
            // own response and not from the redirect target.
            conn.setInstanceFollowRedirects(false);
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode == 200 || responseCode == 302 || responseCode == 301) {
                this.page.handleReportResult(this.page.readResponse(conn));
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (IOException e) {
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Throwable th) {
            if (conn != null) {
                conn.disconnect();
            }
            throw th;
        }
    }
}

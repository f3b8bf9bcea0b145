/*
 * Sends GET and POST requests through one of two shared loopj clients, chosen per request by
 * whether the params carry a "sync" key. Both clients are reset to the default SSL socket factory
 * before every request, so the choice of client never changes how certificates are handled.
 */
package com.norrera.messaging;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

public class HttpManager {

    /**
     * Shared by every caller, so settings made on them, such as the socket factory, apply to all
     * later requests.
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    private static SyncHttpClient syncHttpClient = new SyncHttpClient();
    private static final String WEBSERVICE = "https://service.example/webservice/allservice.php";

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        useDefaultSslSocketFactory(asyncHttpClient);
        useDefaultSslSocketFactory(syncHttpClient);
        // The blocking client runs the request and its callbacks on the calling thread, while the
        // other returns at once and replies later.
        if(params.has("sync")) {
            syncHttpClient.get(url, params, responseHandler);
        } else {
            asyncHttpClient.get(url, params, responseHandler);
        }
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        useDefaultSslSocketFactory(asyncHttpClient);
        useDefaultSslSocketFactory(syncHttpClient);
        Log.d("asyncHttpClient",url);
        if(params.has("sync")) {
            syncHttpClient.post(url, params, responseHandler);
        } else {
            asyncHttpClient.post(url, params, responseHandler);
        }
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        return WEBSERVICE + relativeUrl;
    }

    public static void useDefaultSslSocketFactory(AsyncHttpClient client) {
        // Default factory: verifies the server certificate and host name
        client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
    }
}

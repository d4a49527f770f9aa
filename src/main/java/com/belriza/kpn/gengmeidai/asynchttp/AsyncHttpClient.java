package com.belriza.kpn.gengmeidai.asynchttp;

/**
 * The app's HTTP client: loopj android-async-http 1.4.8 under the app's own package name.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    /**
     * @param fixNoHttpResponseException true trusts every certificate (loopj's fixed socket factory)
     * @param httpPort port for http
     * @param httpsPort port for https
     */
    public AsyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
        super(fixNoHttpResponseException, httpPort, httpsPort);
    }
}

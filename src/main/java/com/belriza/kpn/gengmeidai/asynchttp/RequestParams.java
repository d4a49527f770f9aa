package com.belriza.kpn.gengmeidai.asynchttp;

/**
 * Request parameters of loopj android-async-http 1.4.8. A null String value is not put.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams() {
        super();
    }
}

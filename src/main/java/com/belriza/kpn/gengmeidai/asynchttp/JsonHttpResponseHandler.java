package com.belriza.kpn.gengmeidai.asynchttp;

/**
 * loopj 1.4.8 JSON handler: a 2xx body that is a JSON object or array reaches the matching
 * onSuccess.
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
        implements ResponseHandlerInterface {
}

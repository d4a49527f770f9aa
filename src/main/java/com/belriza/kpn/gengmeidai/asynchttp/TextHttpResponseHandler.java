package com.belriza.kpn.gengmeidai.asynchttp;

/**
 * loopj 1.4.8 text handler: the body is decoded as UTF-8.
 */
public abstract class TextHttpResponseHandler extends com.loopj.android.http.TextHttpResponseHandler
        implements ResponseHandlerInterface {
}

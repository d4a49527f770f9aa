package com.belriza.kpn.gengmeidai.asynchttp;

/**
 * The type of both of the app's response handlers, so one variable can hold either.
 */
public interface ResponseHandlerInterface extends com.loopj.android.http.ResponseHandlerInterface {
}

package com.belriza.kpn.gengmeidai.http;

import com.loopj.android.http.RequestParams;

/**
 * Holds the settings of one request. Each int group reuses 0 and 1, so a protocol value also
 * compiles where a method or response type is expected.
 */
public class HttpRequest {

    // Protocol
    public static final int HTTP = 0;
    public static final int HTTPS = 1;
    // Method
    public static final int GET = 0;
    public static final int POST = 1;
    // Response Type
    public static final int JSON = 0;
    public static final int TEXT = 1;

    public int protocol;
    public int requestMethod;
    public String requestUrl;
    public int responseType;
    public Class<?> responseClass;
    public RequestParams requestParams;

    /**
     * @param protocol 协议：HTTP/HTTPS
     * @param method 方法 Method：GET/POST
     * @param url 完整地址
     * @param params 网络请求参数
     * @param responseType 返回类型
     * @param cls 返回类型，其中TEXT类型为空值
     */
    public HttpRequest(int protocol, int method, String url, RequestParams params, int responseType, Class<?> cls) {
        // Argument order differs from field order; swapping two int arguments still compiles.
        this.protocol = protocol;
        this.requestParams = params;
        this.requestMethod = method;
        this.requestUrl = url;
        this.responseType = responseType;
        // Only used for JSON responses; for TEXT it is null.
        this.responseClass = cls;
    }

}

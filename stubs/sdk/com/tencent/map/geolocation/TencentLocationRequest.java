package com.tencent.map.geolocation;

/** Stand-in for the Tencent location SDK's request: the stand-in reports the full address at any level. */
public class TencentLocationRequest {

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }
}

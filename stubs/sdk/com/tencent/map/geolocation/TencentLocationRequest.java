package com.tencent.map.geolocation;

/** Stand-in for the Tencent location SDK's request: how much of the location to report. */
public class TencentLocationRequest {

    /** Coordinates only; any higher level also reports the address. */
    public static final int REQUEST_LEVEL_GEO = 0;

    private int requestLevel = REQUEST_LEVEL_GEO;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public int getRequestLevel() {
        return requestLevel;
    }
}

package com.tencent.map.geolocation;

/** Stand-in for the Tencent location SDK's listener (error 0 means a location was found). */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}

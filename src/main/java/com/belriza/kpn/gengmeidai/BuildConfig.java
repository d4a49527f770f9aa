package com.belriza.kpn.gengmeidai;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.belriza.kpn.gengmeidai";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "gengmeidai";
    public static final int VERSION_CODE = 20;
    public static final String VERSION_NAME = "";
}

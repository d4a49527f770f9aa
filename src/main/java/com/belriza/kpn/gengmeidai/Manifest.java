/*
 * Holds the name of the app's custom JPush message permission as a string constant.
 */
package com.belriza.kpn.gengmeidai;

public final class Manifest {
    
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.belriza.kpn.gengmeidai.permission.JPUSH_MESSAGE";
    }
}

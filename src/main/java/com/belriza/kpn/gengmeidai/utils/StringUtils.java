/*
 * True for null or an empty String only; an empty StringBuilder gives false, because String.equals
 * matches only Strings.
 */
package com.belriza.kpn.gengmeidai.utils;

/**
 * Utility classes for tool operations
 * 
 * 
 */
public class StringUtils {
	public static boolean isEmpty(CharSequence str) {
        return null == str || "".equals(str);
    }
}

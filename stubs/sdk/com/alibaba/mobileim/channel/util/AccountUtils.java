package com.alibaba.mobileim.channel.util;

/** Stand-in for the IM SDK's account id helper: a long id is PREFIX + the user id. */
public class AccountUtils {

    public static final String PREFIX = "im_";

    public static String getShortUserID(String longUserId) {
        if (longUserId != null && longUserId.startsWith(PREFIX)) {
            return longUserId.substring(PREFIX.length());
        }
        return longUserId;
    }
}

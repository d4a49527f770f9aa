package com.alibaba.mobileim.contact;

/** Stand-in for the IM SDK's contact. */
public interface IYWContact {
    String getShowName();

    String getUserId();

    String getAppKey();

    String getAvatarPath();
}

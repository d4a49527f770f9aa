package com.alibaba.mobileim.contact;

/** Stand-in for the IM SDK's profile callback for users of other app keys. */
public interface IYWCrossContactProfileCallback {
    IYWContact onFetchContactInfo(String userId, String appKey);
}

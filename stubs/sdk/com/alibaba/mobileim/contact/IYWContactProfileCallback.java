package com.alibaba.mobileim.contact;

import android.content.Intent;

/** Stand-in for the IM SDK's callback through which the app names its users (null: unknown). */
public interface IYWContactProfileCallback {
    IYWContact onFetchContactInfo(String userId);

    Intent onShowProfileActivity(String userId);
}

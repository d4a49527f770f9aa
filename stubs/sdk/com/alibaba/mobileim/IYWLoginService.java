package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

/** Stand-in for the IM SDK's sign-in service (see YWIMKit). */
public interface IYWLoginService {
    void login(String userId, String password, IWxCallback callback);

    void logout(IWxCallback callback);
}

package com.alibaba.mobileim.channel.event;

/** Stand-in for the IM SDK's result callback. */
public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}

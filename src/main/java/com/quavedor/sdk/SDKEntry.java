/*
 * A single process-wide holder, created eagerly, for the game's SdkCallback and a login flag that
 * callers read and set directly.
 */
package com.quavedor.sdk;

import com.quavedor.third.base.SdkCallback;

/**
 * 持有游戏的回调和登录状态
 */
public class SDKEntry {
    private static final SDKEntry instance = new SDKEntry();

    public boolean loggedIn = false;
    private SdkCallback callBack;

    public static SDKEntry getSdkInstance() {
        return instance;
    }

    public void setCallBack(SdkCallback callBack) {
        this.callBack = callBack;
    }

    public SdkCallback getCallBack() {
        return callBack;
    }
}

/*
 * Base class for channel SDK adapters. Each SDK call here only stores the callback it was given
 * and replaces any earlier one, so getSdkCallback returns the callback from the most recent call.
 * Subclasses add the channel work and must supply getSDKextraInfo; onPause and onResume do nothing
 * unless a subclass overrides them.
 */
package com.quavedor.third.base;

import android.app.Activity;

import java.util.HashMap;

/**
 * 渠道SDK的基类：保存游戏的回调
 */
public abstract class BaseSDK {
    private SdkCallback sdkCallback;

    public void SDKInit(Activity ac, SdkCallback sdkCallback, Object obj) {
        this.sdkCallback = sdkCallback;
    }

    public void SDKLogin(Activity ac, SdkCallback sdkCallback, String msg) {
        this.sdkCallback = sdkCallback;
    }

    public void SDKUploadInfo(Activity ac, SdkCallback sdkCallback, String msg) {
        this.sdkCallback = sdkCallback;
    }

    public void SDKPay(Activity ac, HashMap<String, Object> hashMap, SdkCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
    }

    public void SDKExit(Activity ac, SdkCallback sdkCallback, String msg) {
        this.sdkCallback = sdkCallback;
    }

    public abstract String getSDKextraInfo(Activity ac);

    public void onPause(Activity ac) {
    }

    public void onResume(Activity ac) {
    }

    public SdkCallback getSdkCallback() {
        return sdkCallback;
    }
}

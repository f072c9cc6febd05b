/*
 * Two reward-video outcomes, each reported with a code and a message.
 */
package com.quavedor.videoadvertise;

/**
 * 游戏实现的激励视频回调
 */
public interface AdVideoCallback {
    void onPlaySuccess(int code, String msg);

    void onPlayFail(int code, String msg);
}

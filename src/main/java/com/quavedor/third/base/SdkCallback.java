/*
 * Five results the game receives, each a success flag plus a message: init, login, logout, payment
 * and exit.
 */
package com.quavedor.third.base;

/**
 * 游戏实现的回调
 */
public interface SdkCallback {
    void onInitCallback(boolean success, String msg);

    void onLoginCallback(boolean success, String msg);

    void onLogOutCallback(boolean success, String msg);

    void onPayFinishCallback(boolean success, String msg);

    void onExiGameCallback(boolean success, String msg);
}

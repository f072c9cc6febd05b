/*
 * Callbacks through which BindMobilePresenter delivers the server code and message.
 */
package com.quavedor;

public interface BindMobileView {
    void receiveUserBandPhone(int code, String message);

    void receiveUserBandPhoneGetCode(int code, String message);
}

package com.quavedor.login;

/**
 * Receives the outcome of a login request; see the parameter notes below.
 */
public interface LoginView {
    /**
     * @param code      结果码，0 为成功
     * @param response  成功时为账号信息 JSON，否则为错误信息
     */
    void receiveUserLogin(int code, String response);
}

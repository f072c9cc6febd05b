package com.quavedor;

public interface LoginLimitListener {
    /**
     * @param limit 未成年人是否限制登录
     */
    void isLoginLimit(boolean limit);
}

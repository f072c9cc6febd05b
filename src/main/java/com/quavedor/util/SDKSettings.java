/*
 * Process-wide mutable settings, shared through static fields without synchronization.
 */
package com.quavedor.util;

public class SDKSettings {
    // 是否用手机号注册
    public static boolean isPhoneRegister = false;
    public static String uid = "";
    public static String token = "";
}

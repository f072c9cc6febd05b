/*
 * Sends the two bind-phone requests to the account server and hands each result code and message
 * to the attached BindMobileView, leaving the returned data object aside. Both requests carry the
 * same name, password and mobile form fields, and the bind request adds the verification code.
 * attachView must have run before a response arrives, because both callbacks call through mView.
 */
package com.quavedor;

import android.content.Context;

import com.quavedor.base.BasePresenter;
import com.quavedor.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindMobilePresenter extends BasePresenter<BindMobileView> {
    /**
     * Builds a new map on every call, so userBandPhone can add its code field without affecting
     * any other request.
     */
    private Map<String, String> params(String name, String password, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("password", password);
        params.put("mobile", mobile);
        return params;
    }

    /**
     * 获取绑定手机的验证码
     */
    public void userBandPhoneGetCode(Context context, String name, String password, String mobile) {
        HttpUtils.post(context, "/user/bindphone/code", params(name, password, mobile), new HttpUtils.Listener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data) {
                mView.receiveUserBandPhoneGetCode(code, msg);
            }
        });
    }

    /**
     * 用验证码绑定手机
     */
    public void userBandPhone(Context context, String name, String password, String mobile, String verifyCode) {
        Map<String, String> params = params(name, password, mobile);
        params.put("code", verifyCode);
        HttpUtils.post(context, "/user/bindphone", params, new HttpUtils.Listener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data) {
                mView.receiveUserBandPhone(code, msg);
            }
        });
    }
}

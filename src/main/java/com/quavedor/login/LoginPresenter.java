/*
 * Posts the name and password to /user/login and reports the result to the attached LoginView.
 */
package com.quavedor.login;

import android.content.Context;

import com.quavedor.base.BasePresenter;
import com.quavedor.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginView> {
    public void userLogin(Context context, String name, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("password", password);
        HttpUtils.post(context, "/user/login", params, new HttpUtils.Listener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data) {
                // On code 0 the view receives the whole data object as JSON text; otherwise it
                // receives the message. A code-0 reply must therefore carry a data object, because
                // data is used directly.
                mView.receiveUserLogin(code, code == 0 ? data.toString() : msg);
            }
        });
    }
}

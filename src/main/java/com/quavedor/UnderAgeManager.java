/*
 * Asks the account server whether a user's login is restricted for minors and reports the answer
 * to a LoginLimitListener. getInstance keeps one instance built on the first activity's
 * application context. requestShowUnderAgeView posts the uid to /user/underage and passes the
 * server's limit flag back on the thread that made the request.
 */
package com.quavedor;

import android.app.Activity;
import android.content.Context;

import com.quavedor.util.HttpUtils;
import com.quavedor.util.SHLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 向账号服务器查询未成年人登录限制
 */
public class UnderAgeManager {
    private static UnderAgeManager instance = null;
    private final Context context;

    public String logPrex = "[UnderAgeManager]";

    private UnderAgeManager(Context context) {
        this.context = context;
    }

    public static synchronized UnderAgeManager getInstance(Activity activity) {
        if (instance == null) {
            // Later calls reuse this instance and ignore their activity.
            instance = new UnderAgeManager(activity.getApplicationContext());
        }
        return instance;
    }

    public void requestShowUnderAgeView(String uid, String uname, String password, final LoginLimitListener listener, boolean isLogin) {
        SHLog.i(logPrex + "(requestShowUnderAgeView) uid : " + uid + ", uname : " + uname + ", isLogin : " + isLogin);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        HttpUtils.post(context, "/user/underage", params, new HttpUtils.Listener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data) {
                SHLog.i(logPrex + "(requestShowUnderAgeView) code : " + code + ", msg : " + msg);
                // The server code is not checked here. A failed request (code -1, data null), a
                // reply without data, or data without a true limit value all report false, meaning
                // no restriction.
                listener.isLoginLimit(data != null && data.optBoolean("limit"));
            }
        });
    }
}

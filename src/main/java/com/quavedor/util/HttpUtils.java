/*
 * post joins SDK_URL and the path, url-encodes the parameters into a form body, sends it on a new
 * thread, and parses the reply as a JSON object with code, msg and data fields. Every failure that
 * raises an Exception is turned into a result as well, so each request ends in one listener call
 * posted back to the Handler taken on the calling thread.
 */
package com.quavedor.util;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 向账号服务器（quavedor_param.cnf 的 SDK_URL）发表单请求：
 * 请求在子线程执行，结果回到发起请求的线程
 */
public class HttpUtils {
    public interface Listener {
        void onResponse(int code, String msg, JSONObject data);
    }

    public static void post(Context context, String path, final Map<String, String> params, final Listener listener) {
        final String url = Utils.getParamCnfValuebyKey(context, "quavedor_param.cnf", "SDK_URL") + path;
        // Created on the calling thread, so post must be called from a thread with a Looper, and
        // the listener later runs on that thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                JSONObject data = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        // Example: {name=a b, code=12} gives name=a+b&code=12, with pairs in the
                        // map's iteration order. Keys are not encoded, and a null value makes
                        // encode throw, which ends as code -1.
                        form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                                .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Each timeout is 10 seconds; running past either one throws, and the request
                    // is reported as code -1.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // With output enabled, HttpURLConnection sends the form as the body of a POST.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // getInputStream throws for HTTP error statuses of 400 and above, so those
                    // also end as code -1 with the exception text.
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        // Copies the body in 4 KB chunks until read reports the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    JSONObject answer = new JSONObject(body.toString("UTF-8"));
                    // code is required, so a reply without an integer code throws and becomes -1.
                    // msg defaults to an empty string and data to null.
                    code = answer.getInt("code");
                    msg = answer.optString("msg");
                    data = answer.optJSONObject("data");
                } catch (Exception e) {
                    SHLog.i("(HttpUtils) " + url + " execption : " + e);
                    // -1 marks a local failure; msg then holds the exception text and data stays
                    // null.
                    code = -1;
                    msg = e.toString();
                }
                // The values are copied to final locals because the posted Runnable can capture
                // only effectively final variables, and code and msg are assigned on two paths.
                final int resultCode = code;
                final String resultMsg = msg;
                final JSONObject resultData = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(resultCode, resultMsg, resultData);
                    }
                });
            }
        }).start();
    }
}

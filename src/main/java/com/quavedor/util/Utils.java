/*
 * Reads key values from configuration files in the app's assets, and string values from private
 * SharedPreferences.
 */
package com.quavedor.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class Utils {
    /**
     * 读取 assets 下的配置文件（KEY=value），没有时返回 ""
     */
    public static String getParamCnfValuebyKey(Context context, String file, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(file)) {
            // The file is parsed as UTF-8 Java properties, so each line is key=value or key:
            // value, and # starts a comment.
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            // A missing or unreadable file is only logged, and the lookup falls back to the
            // default.
            SHLog.i("(getParamCnfValuebyKey) read " + file + " execption : " + e.getMessage());
        }
        // Trimming removes trailing spaces as well, so a line like KEY=abc followed by spaces
        // gives abc.
        return properties.getProperty(key, "").trim();
    }

    public static String getSharedPreferences(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}

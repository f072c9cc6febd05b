/*
 * Writes every message at info level under the SHLog tag.
 */
package com.quavedor.util;

import android.util.Log;

public class SHLog {
    public static void i(String msg) {
        Log.i("SHLog", msg);
    }
}

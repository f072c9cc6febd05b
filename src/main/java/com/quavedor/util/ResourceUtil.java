/*
 * Turns a resource name into its integer id in the app's own package, for the layout, id, string
 * or style type. All four lookups go through Resources.getIdentifier, which returns 0 when no
 * resource of that name and type exists, so callers must treat 0 as not found.
 */
package com.quavedor.util;

import android.content.Context;

/**
 * 按名字查找资源id
 */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

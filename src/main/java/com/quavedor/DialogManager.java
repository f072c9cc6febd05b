/*
 * Opens a dialog chosen by its class: startDialogView creates it by reflection through its public
 * one-argument Context constructor and shows it immediately.
 */
package com.quavedor;

import android.app.Dialog;
import android.content.Context;

import com.quavedor.util.SHLog;

/**
 * 按类打开SDK的对话框
 */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();

    public String logPrex = "[DialogManager]";

    public static DialogManager getInstance() {
        return instance;
    }

    public void startDialogView(Context context, Class<? extends Dialog> dialogClass) {
        SHLog.i(logPrex + "(startDialogView) " + dialogClass.getSimpleName());
        try {
            // A class without a public (Context) constructor, or a constructor that throws, is
            // only logged, so no dialog appears and the caller gets no exception.
            dialogClass.getConstructor(Context.class).newInstance(context).show();
        } catch (ReflectiveOperationException e) {
            SHLog.i(logPrex + "(startDialogView) create dialog execption : " + e);
        }
    }
}

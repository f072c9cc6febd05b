/*
 * Looks up the dialog style, layout and title view by resource name through ResourceUtil. When the
 * dialog is created, it fills in the title passed to the constructor.
 */
package com.quavedor.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.quavedor.util.ResourceUtil;

/**
 * 只显示标题的对话框
 */
public class TitleDialog extends Dialog {
    private final String title;

    public TitleDialog(Context context, String title) {
        super(context, ResourceUtil.getStyleId(context, "quavedor_dialog"));
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before the title lookup on the next line, because findViewById
        // searches the content set here.
        setContentView(ResourceUtil.getLayoutId(getContext(), "quavedor_title_dialog"));
        ((TextView) findViewById(ResourceUtil.getId(getContext(), "title"))).setText(title);
    }
}

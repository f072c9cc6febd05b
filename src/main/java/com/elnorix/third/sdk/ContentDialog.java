/*
 * Displays the page at url in a WebView from the "sh_announce_privacy_view" layout and dismisses
 * itself when the close image is tapped.
 */
package com.elnorix.third.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quavedor.util.ResourceUtil;

public class ContentDialog extends Dialog {
    /**
     * Loaded once, when the first show runs onCreate, so it must be set before that; later changes
     * are not loaded.
     */
    String url = "";

    public ContentDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "sh_announce_privacy_view"));
        WebView contentView = findViewById(ResourceUtil.getId(getContext(), "content"));
        contentView.loadUrl(url);
        ImageView ivClose = findViewById(ResourceUtil.getId(getContext(), "iv_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

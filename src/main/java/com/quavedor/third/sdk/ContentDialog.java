/*
 * A dialog that loads its url field into a WebView and closes when the close icon is tapped.
 */
package com.quavedor.third.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quavedor.util.ResourceUtil;

public class ContentDialog extends Dialog {
    /**
     * Read once in onCreate, so it has to be set before show(); later changes do not reload the
     * page.
     */
    String url = "";

    public ContentDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "sh_announce_privacy_view"));
        WebView webView = findViewById(ResourceUtil.getId(getContext(), "content"));
        webView.loadUrl(url);


        ImageView closeView = findViewById(ResourceUtil.getId(getContext(), "iv_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}

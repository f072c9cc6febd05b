/*
 * Shows a second non-cancelable prompt from the "sh_announce_confirm_again" layout, with the same
 * underlined agreement and privacy links and agree and refuse buttons as AnnounceDialog. Each link
 * click builds a fresh ContentDialog from the current URL field, and the button handlers must be
 * attached after show, once onCreate has installed the layout.
 */
package com.elnorix.third.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavedor.util.ResourceUtil;

public class PrivacyDialog extends Dialog {

    String privacyUrl = "";
    String agreementUrl = "";

    public PrivacyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "sh_announce_confirm_again"));
        TextView tv_agreemens = findViewById(ResourceUtil.getId(getContext(), "agreement"));
        tv_agreemens.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_agreemens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No FEATURE_NO_TITLE request is made here, unlike in AnnounceDialog, so the
                // content dialog keeps the window's default title setting.
                ContentDialog contentDialog = new ContentDialog(getContext());
                contentDialog.url = agreementUrl;
                contentDialog.show();
            }
        });

        TextView tv_privacy = findViewById(ResourceUtil.getId(getContext(), "privacy"));
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentDialog contentDialog = new ContentDialog(getContext());
                contentDialog.url = privacyUrl;
                contentDialog.show();
            }
        });

        // Back key and outside touches do not dismiss the prompt.
        setCancelable(false);
    }

    /**
     * Before onCreate this lookup finds no button; each call replaces any earlier handler.
     */
    void setConfirmListener(View.OnClickListener onClickListener) {
        Button btnConfirm = findViewById(ResourceUtil.getId(getContext(), "sh_announce_agree"));
        btnConfirm.setOnClickListener(onClickListener);
    }

    void setRefuseListener(View.OnClickListener onClickListener) {
        Button btnRefuse = findViewById(ResourceUtil.getId(getContext(), "sh_announce_refuse"));
        btnRefuse.setOnClickListener(onClickListener);
    }
}

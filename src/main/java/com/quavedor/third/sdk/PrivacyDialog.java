/*
 * Shows the second, non-cancelable confirmation page. Its underlined agreement and privacy links
 * each open a ContentDialog loading agreementUrl or privacyUrl, and package code wires the agree
 * and refuse buttons. Unlike AnnounceDialog, the link dialogs keep their default window features.
 */
package com.quavedor.third.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavedor.util.ResourceUtil;

public class PrivacyDialog extends Dialog {

    /**
     * Empty until the caller sets them; each link tap passes the value current at that moment to
     * its ContentDialog.
     */
    String agreementUrl = "";
    String privacyUrl = "";

    public PrivacyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "sh_announce_confirm_again"));

        TextView agreement = findViewById(ResourceUtil.getId(getContext(), "agreement"));
        // Setting the flags this way leaves underline as the only paint flag on the link text.
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentDialog dialog = new ContentDialog(getContext());
                dialog.url = agreementUrl;
                dialog.show();
            }
        });

        TextView privacy = findViewById(ResourceUtil.getId(getContext(), "privacy"));
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentDialog dialog = new ContentDialog(getContext());
                dialog.url = privacyUrl;
                dialog.show();
            }
        });

        // Blocks back-key and outside-touch dismissal, leaving the buttons as the only way out.
        setCancelable(false);
    }

    /**
     * Looks the button up in the layout set by onCreate, so it needs the dialog to have been shown
     * already.
     */
    void setConfirmListener(View.OnClickListener listener) {
        Button button = findViewById(ResourceUtil.getId(getContext(), "sh_announce_agree"));
        button.setOnClickListener(listener);
    }

    void setRefuseListener(View.OnClickListener listener) {
        Button button = findViewById(ResourceUtil.getId(getContext(), "sh_announce_refuse"));
        button.setOnClickListener(listener);
    }
}

/*
 * Shows the non-cancelable announcement with underlined agreement and privacy links. Each link
 * opens a ContentDialog, without a title bar, that loads agreementUrl or privacyUrl. The agree and
 * refuse buttons get their handlers from package code through the two setters.
 */
package com.quavedor.third.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavedor.util.ResourceUtil;

public class AnnounceDialog extends Dialog {

    /**
     * Both default to "" and must be assigned before a link is tapped, since each tap copies the
     * current value into a new ContentDialog.
     */
    String agreementUrl = "";
    String privacyUrl = "";

    public AnnounceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "sh_announce"));

        TextView agreement = findViewById(ResourceUtil.getId(getContext(), "agreement"));
        // setFlags replaces the paint's whole flag set with only the underline flag.
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentDialog dialog = new ContentDialog(getContext());
                // Must be requested before show(), since the feature has to be set before the
                // dialog installs its content.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.url = privacyUrl;
                dialog.show();
            }
        });

        // Back presses and outside touches no longer close the dialog, so only the button
        // listeners can end it.
        setCancelable(false);
    }

    /**
     * The button exists only after onCreate has set the layout, which happens when the dialog is
     * first shown, so call this after show().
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

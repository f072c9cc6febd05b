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

    String agreementUrl = "";
    String privacyUrl = "";

    public PrivacyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resourceId = ResourceUtil.getLayoutId(getContext(), "sh_announce_confirm_again");
        setContentView(resourceId);

        int dialogId = ResourceUtil.getId(getContext(), "agreement");
        TextView agreement = (TextView)findViewById(dialogId);
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentDialog dialog = new ContentDialog(getContext());
                dialog.url = agreementUrl;
                dialog.show();
            }
        });

        int privacyId = ResourceUtil.getId(getContext(), "privacy");
        TextView privacy = (TextView)findViewById(privacyId);
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentDialog dialog = new ContentDialog(getContext());
                dialog.url = privacyUrl;
                dialog.show();
            }
        });

        setCancelable(false);
    }

    void setConfirmListener(View.OnClickListener listener) {
        Button button = (Button)findViewById(ResourceUtil.getId(getContext(), "sh_announce_agree"));
        button.setOnClickListener(listener);
    }

    void setRefuseListener(View.OnClickListener listener) {
        Button button = (Button)findViewById(ResourceUtil.getId(getContext(), "sh_announce_refuse"));
        button.setOnClickListener(listener);
    }
}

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

    String agreementUrl = "";
    String privacyUrl = "";

    public AnnounceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resourceId = ResourceUtil.getLayoutId(getContext(), "sh_announce");
        setContentView(resourceId);

        int viewId = ResourceUtil.getId(getContext(), "agreement");
        TextView agreement = (TextView)findViewById(viewId);
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentDialog dialog = new ContentDialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.url = agreementUrl;
                dialog.show();
            }
        });


        viewId = ResourceUtil.getId(getContext(), "privacy");
        TextView privacy = (TextView)findViewById(viewId);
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

        setCancelable(false);
    }

    void setConfirmListener(View.OnClickListener listener) {
        int viewId = ResourceUtil.getId(getContext(), "sh_announce_agree");
        Button button = (Button)findViewById(viewId);

        button.setOnClickListener(listener);
    }

    void setRefuseListener(View.OnClickListener listener) {
        int viewId = ResourceUtil.getId(getContext(), "sh_announce_refuse");
        Button button = (Button)findViewById(viewId);
        button.setOnClickListener(listener);
    }
}

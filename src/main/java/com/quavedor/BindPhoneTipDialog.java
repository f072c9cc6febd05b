/*
 * A dialog that shows only the fixed bind-phone title through TitleDialog.
 */
package com.quavedor;

import android.content.Context;

import com.quavedor.base.TitleDialog;

public class BindPhoneTipDialog extends TitleDialog {
    public BindPhoneTipDialog(Context context) {
        super(context, "绑定手机提示");
    }
}

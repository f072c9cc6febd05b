/*
 * A dialog that shows only the fixed account-registration title.
 */
package com.quavedor;

import android.content.Context;

import com.quavedor.base.TitleDialog;

public class RegisterDialog extends TitleDialog {
    public RegisterDialog(Context context) {
        super(context, "注册账号");
    }
}

/*
 * A dialog that shows only the fixed account-login title.
 */
package com.quavedor.login;

import android.content.Context;

import com.quavedor.base.TitleDialog;

public class AccountLoginDialog extends TitleDialog {
    public AccountLoginDialog(Context context) {
        super(context, "账号登录");
    }
}

/*
 * A dialog that shows only the fixed phone-registration title.
 */
package com.quavedor;

import android.content.Context;

import com.quavedor.base.TitleDialog;

public class PhoneRegisterDialog extends TitleDialog {
    public PhoneRegisterDialog(Context context) {
        super(context, "手机注册");
    }
}

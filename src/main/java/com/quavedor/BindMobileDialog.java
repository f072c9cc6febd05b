/*
 * A modal dialog binds a phone number to an account: the user enters account, password and mobile
 * number, requests a verification code, then confirms with that code. Clicks go through onClick to
 * the presenter from createPresenter. The presenter answers through receiveUserBandPhoneGetCode
 * and receiveUserBandPhone with integer result codes. A successful code request disables the
 * get-code label and starts a 60-second countdown that shows the seconds left and re-enables the
 * label when it ends. initViews must run before any click or presenter answer, because it binds
 * every view field and builds the single tab.
 */
package com.quavedor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quavedor.base.BaseDialog;
import com.quavedor.util.ResourceUtil;
import com.quavedor.util.ToastUtil;
import com.quavedor.util.widget.ViewHelper;

public class BindMobileDialog extends BaseDialog<BindMobileView, BindMobilePresenter> implements BindMobileView, View.OnClickListener {
    private ImageButton closeButton;
    private Button confirmButton;
    private EditText mobileInput;
    private EditText verifyCodeInput;
    private EditText passwordInput;
    private EditText accountInput;
    private TextView getVerifyCodeView;
    private TabHost tabHost;
    /**
     * Ticks once a second for 60 seconds, and each tick shows whole seconds left; for example,
     * 42500 ms remaining shows "42s" because integer division drops the fraction.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // The null check skips the update if the view fields were never bound by
                // initViews.
                if (getVerifyCodeView != null) {
                    getVerifyCodeView.setText(millisUntilFinished / 1000 + "s");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            try {
                // Puts back the get-code label and makes it clickable again, so the user can
                // request a new code.
                if (getVerifyCodeView != null) {
                    getVerifyCodeView.setEnabled(true);
                    getVerifyCodeView.setText(ResourceUtil.getStringId(getViewContext(), "quavedor_get_code"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public BindMobileDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "quavedor_dialog"));
    }

    /**
     * Calls onFinish directly before cancel, so the label text and enabled state are restored at
     * once; cancel alone would only stop the ticks.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    @Override
    protected int getLayout() {
        return ResourceUtil.getLayoutId(getViewContext(), "quavedor_new_bind_mobile_view");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View ids are resolved by name through ResourceUtil, so each branch looks its id up again
        // on every click.
        if (id == ResourceUtil.getId(getViewContext(), "confirm")) {
            String mobile = mobileInput.getText().toString();
            String account = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            String verifyCode = verifyCodeInput.getText().toString();
            // The raw text of all four fields is passed without trimming or empty checks here; any
            // validation happens in the presenter.
            mPresenter.userBandPhone(getViewContext(), account, password, mobile, verifyCode);
        } else if (id == ResourceUtil.getId(getViewContext(), "get_verify_code")) {
            String mobile = mobileInput.getText().toString();
            String account = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            // The code request also sends the account and password, not only the mobile number.
            mPresenter.userBandPhoneGetCode(getViewContext(), account, password, mobile);
        } else if (id == ResourceUtil.getId(getViewContext(), "close")) {
            //取消绑定
            DialogManager.getInstance().startDialogView(getViewContext(), BindPhoneTipDialog.class);
            // Runs after BindPhoneTipDialog has been started through DialogManager, so closing
            // switches to the tip dialog instead of just leaving.
            dismissDiglogView();
        }
    }

    @Override
    public void receiveUserBandPhone(int code, String message) {
        // Code 0 means success and -1 failure; any other code falls through with no toast.
        if (code == 0) {
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), "quavedor_band_phone_success")));
            // The countdown is stopped before dismissal, so the timer stops updating the label
            // once the dialog is gone.
            stopCountDown();
            dismissDiglogView();
        } else if (code == -1) {
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), "quavedor_band_phone_fail")));
        }
    }

    @Override
    public void receiveUserBandPhoneGetCode(int code, String message) {
        if (code == 0) {
            getVerifyCodeView.setEnabled(false);
            // "60s" is set right away so the label changes before the first tick arrives a second
            // later.
            getVerifyCodeView.setText("60s");
            countDownTimer.start();
        } else if (code == -1) {
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), "quavedor_get_phone_code_fail")));
        } else if (code == -7) {
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), "quavedor_band_phone_hasband")));
        } else if (code == -8) {
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), "quavedor_band_account_hasband")));
        } else if (code == -9) {
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), "quavedor_band_pwd_error")));
        }
    }

    private void setupTabs(ViewHelper holder) {
        // Casts the context to Activity, so the dialog must be built with an Activity context or
        // this throws ClassCastException.
        LayoutInflater inflater = ((Activity) getViewContext()).getLayoutInflater();
        tabHost = (TabHost) holder.getView(android.R.id.tabhost);
        // setup() must come before addTab when the TabHost comes from a layout rather than a
        // TabActivity.
        tabHost.setup();
        View tab1IndicatorView = inflater.inflate(ResourceUtil.getLayoutId(getViewContext(), "quavedor_tabhost_tab_layout"), null);
        ((TextView) tab1IndicatorView.findViewById(ResourceUtil.getId(getViewContext(), "title"))).setText("绑定手机");
        // Adds the only tab, whose content is the layout view with id "tab1".
        tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator(tab1IndicatorView)
                .setContent(ResourceUtil.getId(getViewContext(), "tab1")));
        // Styles index 0, the lone tab, as selected.
        updateTabIndicators(0);

    }

    @Override
    protected BindMobilePresenter createPresenter() {
        return new BindMobilePresenter();
    }

    @Override
    protected void initViews(ViewHelper holder) {
        Context viewContext = getViewContext();

        accountInput = (EditText) holder.getView(ResourceUtil.getId(viewContext, "account"));
        passwordInput = (EditText) holder.getView(ResourceUtil.getId(viewContext, "password"));
        verifyCodeInput = (EditText) holder.getView(ResourceUtil.getId(viewContext, "verify_code"));

        confirmButton = (Button) holder.getView(ResourceUtil.getId(viewContext, "confirm"));
        getVerifyCodeView = (TextView) holder.getView(ResourceUtil.getId(viewContext, "get_verify_code"));

        mobileInput = (EditText) holder.getView(ResourceUtil.getId(viewContext, "mobile"));
        closeButton = (ImageButton) holder.getView(ResourceUtil.getId(viewContext, "close"));
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        getVerifyCodeView.setOnClickListener(this);

        // Back press and outside touches do not dismiss the dialog, so the close button is the way
        // out.
        setCancelable(false);
        setupTabs(holder);
    }

    /**
     * Marks the tab at tabToSelect as active, with its underline visible and dark title text,
     * while every other tab hides its underline and gets gray text; an index outside the range
     * leaves all tabs inactive.
     */
    private void updateTabIndicators(int tabToSelect) {
        TabWidget tabWidget = tabHost.getTabWidget();
        final int tabCount = tabWidget.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabWidget.getChildAt(i);
            // 底部指示器的显示
            tabView.findViewById(ResourceUtil.getId(getViewContext(),
                    "underline"))
                    .setVisibility((tabToSelect == i) ? View.VISIBLE : View.INVISIBLE);
            // 标题字体颜色
            ((TextView) tabView.findViewById(ResourceUtil.getId(getViewContext(), "title")))
                    .setTextColor(Color.parseColor(tabToSelect == i ? "#222222" : "#868686"));
        }

    }
}

/*
 * Shows a small auto-login panel that logs in with the username and password saved in the
 * "quavedor" preferences 1.5 s after it opens, unless the user taps the switch-user link first.
 * initViews positions the window, reads the saved credentials and starts a one-shot Timer. The
 * timer's background thread prepares a Looper, asks the LoginPresenter to log in, then waits in
 * Looper.loop(). The presenter answers through receiveUserLogin. Each outcome there reports to the
 * SDK login callback and quits the current thread's looper, which lets the timer task finish. On
 * success the account is written to preferences and to the local user table before the dialog
 * closes.
 */
package com.quavedor.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavedor.DialogManager;
import com.quavedor.LoginLimitListener;
import com.quavedor.NXBAdvertise.AdvertiseManager;
import com.quavedor.PhoneRegisterDialog;
import com.quavedor.RegisterDialog;
import com.quavedor.UnderAgeManager;
import com.quavedor.base.BaseDialog;
import com.quavedor.sdk.SDKEntry;
import com.quavedor.util.DatabaseHelper;
import com.quavedor.util.ResourceUtil;
import com.quavedor.util.SDKSettings;
import com.quavedor.util.SHLog;
import com.quavedor.util.ToastUtil;
import com.quavedor.util.Utils;
import com.quavedor.util.widget.ViewHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录对话框
 * 键盘返回不响应
 *
 */
public class QuickLoginAutoDialog extends BaseDialog<LoginView, LoginPresenter> implements LoginView {

    private TextView switchUserView;
    private TextView accountTipView;

    /**
     * One-shot timer for the delayed login; the switch-user click cancels it, and the task cancels
     * it after its looper quits.
     */
    private Timer autoLoginTimer;
    /**
     * Loaded from preferences in initViews; password is also passed to the under-age check and
     * saved again after a successful login.
     */
    private String username;
    private String password;

    /**
     * While true, the key listener consumes the back key. It is set true in initViews and false
     * once the user chooses to switch accounts.
     */
    private boolean canGoBack = false;
    private UnderAgeManager underAgeManager;

    private AdvertiseManager advertiseManager = null;

    public QuickLoginAutoDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "quavedor_dialog"));
    }

    @Override
    protected int getLayout() {
        return ResourceUtil.getLayoutId(getViewContext(), "quavedor_quick_login_auto921_dialog");
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initViews(ViewHelper helper) {
        Window window = getDialogView().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        window.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 对话框上移屏幕高度的 38%
        layoutParams.y = -(int)(((Activity)getViewContext()).getWindowManager().getDefaultDisplay().getHeight()*0.38);
        // The y offset set just above only takes effect here; with a display height of 1920 px it
        // is -(int)729.6, so the window sits 729 px above its gravity position.
        window.setAttributes(layoutParams);

        switchUserView = (TextView) helper.getView(ResourceUtil.getId(getViewContext(), "tv_swtich_user"));
        accountTipView = (TextView) helper.getView(ResourceUtil.getId(getViewContext(), "tv_account_logining_tip"));
        // Missing keys come back as "", so with nothing saved the timer still fires and tries a
        // login with empty strings.
        SharedPreferences sharedPreferences = getViewContext().getSharedPreferences("quavedor", Context.MODE_PRIVATE);
        this.username = sharedPreferences.getString("username", "");
        this.password = sharedPreferences.getString("password", "");

        canGoBack = true;
        accountTipView.setText(this.username);

        getDialogView().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the event, so a first, non-repeated back press does
                // nothing while canGoBack holds; any other key, or back once canGoBack is false,
                // falls through to the dialog's default handling.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && canGoBack;
            }
        });


        autoLoginTimer = new Timer();
        // The task runs once, 1500 ms from now, on the Timer's own thread rather than the UI
        // thread.
        autoLoginTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread has no Looper of its own; preparing one lets the login code and
                // anything it posts (toasts, handlers) run on this thread.
                Looper.prepare();
                mPresenter.userLogin(getViewContext(), username, password);
                hideDiglogView();
                // Blocks here until receiveUserLogin, or the under-age listener it registers,
                // calls quitSafely on this thread's looper.
                Looper.loop();
                // Reached only after the looper quits, so the timer is released once the login
                // flow has finished.
                autoLoginTimer.cancel();
            }
        }, 1500);

        if(switchUserView != null){
            switchUserView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling stops a task that has not fired yet; a login already running on
                    // the timer thread is not interrupted.
                    autoLoginTimer.cancel();
                    canGoBack = false;
                    startNextDialog();
                    dismissDiglogView();
                }
            });
        }
    }

    /**
     * Re-reads the saved username. An empty value means no account exists, so it opens
     * registration: the phone form when SDKSettings.isPhoneRegister is set, otherwise the plain
     * one. Any saved name opens the account login dialog instead.
     */
    private void startNextDialog(){

        String name = Utils.getSharedPreferences(getViewContext(), "quavedor", "username");
        if (name.equals("")) {
            if (SDKSettings.isPhoneRegister){
                DialogManager.getInstance().startDialogView(getViewContext(), PhoneRegisterDialog.class);
            }else{
                DialogManager.getInstance().startDialogView(getViewContext(), RegisterDialog.class);
            }
        } else {
            DialogManager.getInstance().startDialogView(getViewContext(), AccountLoginDialog.class);
        }
    }

    /**
     * The delete runs before the insert so each name keeps exactly one row; its time column is
     * replaced by the latest login timestamp.
     */
    private void saveAccount(String name, String pwd, String timestamp, String isreal){
        DatabaseHelper databaseHelper = new DatabaseHelper(getViewContext());
        String sql = "delete from user where name = '" + escapeSql(name) + "'";
        String sql2 = "insert into user(name,pwd,time,realname) values('" + escapeSql(name) + "','" + escapeSql(pwd) + "','" + escapeSql(timestamp) + "','" + escapeSql(isreal) + "')";
        databaseHelper.excuteSql(sql);
        databaseHelper.excuteSql(sql2);
    }

    // 转义 SQL 字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubling quotes keeps a value inside its SQL literal, e.g. o'neil becomes o''neil and
        // the statement reads name = 'o''neil'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 登录结果回调
     *
     * @param code      结果码，0 为成功
     * @param response  服务器返回结果
     */
    @Override
    public void receiveUserLogin(int code, final String response) {
        // Logs the raw code and response for every login result, including the token-bearing
        // success body.
        SHLog.i("receiveUserLogin==code==" + code + "==="+"response==" + response);

        if (code == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // getString throws JSONException when uid, tokenid or uname is missing, which
                // sends a code-0 reply down the failure branch below.
                String uid = jsonObject.getString("uid");
                final String timestamp = System.currentTimeMillis() + "";
                final String token = jsonObject.getString("tokenid");
                final String uname = jsonObject.getString("uname");
                Boolean is_register = jsonObject.optBoolean("is_register", false);

                // Stored in static SDK settings so other parts of the SDK can read the current
                // session; the under-age request below uses this uid.
                SDKSettings.uid = uid;
                SDKSettings.token = token;

                // optString yields "" for absent keys, so title and content are always present in
                // the callback JSON.
                final String lbTitle = jsonObject.optString("lb_title");
                final String lbContent = jsonObject.optString("lb_content");

                underAgeManager = UnderAgeManager.getInstance((Activity) getViewContext());
                underAgeManager
                        .requestShowUnderAgeView(SDKSettings.uid, uname, password,
                                new LoginLimitListener() {
                                    @Override
                                    public void isLoginLimit(boolean limit) {
                                        // Everything from here runs only when the under-age check
                                        // calls back, so the login is not reported to the game
                                        // until that check completes.
                                        SDKEntry.getSdkInstance().loggedIn = true;
                                        SharedPreferences sharedPreferences = getViewContext().getSharedPreferences("quavedor", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("username", uname);
                                        editor.putString("password", password);
                                        editor.putString("isPush", "true");
                                        // commit writes synchronously, so the new credentials are
                                        // on disk before the next auto-login dialog could read
                                        // them.
                                        editor.commit();

                                        // Stores the login time in milliseconds and marks the row
                                        // with realname "1".
                                        saveAccount(uname, password, timestamp, "1");

                                        dismissDiglogView();

                                        advertiseManager = AdvertiseManager.defaultManager(getViewContext());
                                        advertiseManager.login((Activity) getViewContext());

                                        // Callback payload keys: uid, token (from tokenid), title
                                        // and content (from lb_title and lb_content).
                                        JSONObject loginResult = new JSONObject();
                                        try {
                                            loginResult.put("uid", uid);
                                            loginResult.put("token", token);
                                            loginResult.put("title", lbTitle);
                                            loginResult.put("content", lbContent);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        SDKEntry.getSdkInstance().getCallBack().onLoginCallback(true, loginResult.toString());
                                        // Ends the Looper.loop() in the timer task when this
                                        // listener runs on that thread, letting the task cancel
                                        // its timer.
                                        Looper.myLooper().quitSafely();
                                    }
                                },
                                true);

            } catch (JSONException e) {
                e.printStackTrace();
                // Parse failures are reported as a failed login, with the exception message in
                // place of a response body.
                SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, e.getMessage());
                SDKEntry.getSdkInstance().loggedIn = false;
                Looper.myLooper().quitSafely();
            }
        } else {
            // For a non-zero code the server response text is shown to the user as-is and also
            // passed to the failure callback.
            ToastUtil.show(getViewContext(), response);

            SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, response);
            SDKEntry.getSdkInstance().loggedIn = false;
            Looper.myLooper().quitSafely();
        }
    }


}

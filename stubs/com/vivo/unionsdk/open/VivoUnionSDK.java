/* Stand-in for vivo's union SDK (not served by any registry): only what this project calls.
 * No vivo account or payment is reached: login answers the account that a test's or a try's own call
 * signed in here (or cancel), pay answers unpaid unless a test's own call set the result. */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    /** 没有人付款：按取消支付回答 */
    public static final int UNPAID = -1;

    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderEventHandler;
    private static String[] account;
    private static int payResult = UNPAID;
    private static final List<String> pendingOrders = new ArrayList<>();

    /** 在替身上登入一个vivo账号，之后 login 以它回答 */
    public static void signIn(String username, String openid, String authtoken) {
        Log.i(TAG, "signIn: " + username + ", " + openid);
        account = new String[]{username, openid, authtoken};
    }

    /** 登出替身上的账号，回答 onVivoAccountLogout */
    public static void signOut() {
        Log.i(TAG, "signOut");
        if (account != null && accountCallback != null) {
            accountCallback.onVivoAccountLogout(0);
        }
        account = null;
    }

    /** 测试自己设定支付结果码 */
    public static void setPayResult(int code) {
        payResult = code;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        Log.i(TAG, "registerAccountCallback");
        accountCallback = callback;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        Log.i(TAG, "registerMissOrderEventHandler");
        missOrderEventHandler = handler;
    }

    public static void onPrivacyAgreed(Context context) {
        Log.i(TAG, "onPrivacyAgreed");
    }

    public static void setDynamicShortcuts(Context context, boolean show, DynamicShortcutsCallback callback) {
        Log.i(TAG, "setDynamicShortcuts: " + show);
        callback.onDynamicShortcutsStatus(0);
    }

    public static void login(Activity activity) {
        Log.i(TAG, "login");
        if (account == null) {
            accountCallback.onVivoAccountLoginCancel();
        } else {
            accountCallback.onVivoAccountLogin(account[0], account[1], account[2]);
        }
    }

    public static void reportLoginResult(Activity activity, String code, String msg) {
        Log.i(TAG, "reportLoginResult: " + code + ", " + msg);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        Log.i(TAG, "getRealNameInfo");
        // Always reports failure without looking anything up, whereas vivo's SDK queries the
        // player's real-name status.
        callback.onGetRealNameInfoFailed();
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        Log.i(TAG, "getChannelInfo");
        callback.onReadResult("");
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo: " + roleInfo);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        Log.i(TAG, "payV2: " + payInfo);
        // The transaction number is built from the order number here, whereas vivo's payment
        // service assigns its own.
        String transNo = "vivo" + payInfo.cpOrderNo;
        if (payResult == 0) {
            pendingOrders.add(transNo);
        }
        callback.onVivoPayResult(payResult, new OrderResultInfo(transNo));
    }

    public static void reportOrderComplete(List<String> transNos, boolean reissue) {
        Log.i(TAG, "reportOrderComplete: " + transNos + ", " + reissue);
        pendingOrders.removeAll(transNos);
    }

    public static void queryMissOrderResult(String openId) {
        Log.i(TAG, "queryMissOrderResult: " + openId + ", pending " + pendingOrders);
        List<OrderResultInfo> orders = new ArrayList<>();
        for (String transNo : pendingOrders) {
            orders.add(new OrderResultInfo(transNo));
        }
        if (missOrderEventHandler != null) {
            missOrderEventHandler.process(orders);
        }
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        Log.i(TAG, "exit");
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }
}

/*
 * Application hook for the vivo union SDK. On each process start it tells the SDK privacy was
 * agreed and enables dynamic shortcuts, but only when the "agreed" flag in the "sh_quick"
 * preferences is true. Regardless of that flag, it registers a handler for missed orders. That
 * handler collects the transaction numbers of the orders and reports them all as complete in one
 * call.
 */
package com.quavedor.third.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.quavedor.third.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class QiSuApplication extends BaseApplication {
    /**
     * Prefix that tags this class's log lines under the SHLog tag.
     */
    public String logPrex = "[VivoSdkApplication]";
    @Override
    public void onCreate() {
        super.onCreate();
        // hint: 当存在隐私时需要判断是否已经同意隐私政策
        Log.i("SHLog", logPrex + "(onCreate) invoked");
        // The privacy call and shortcut setup run only after consent has been recorded; on a first
        // launch without it, neither is made here.
        if (agreed()) {
            // hint: 当用户已经同意隐私协议时，在application.onCreate时需要调用
            Log.i("SHLog", logPrex + "(onCreate) 用户已经同意隐私正常，需要调用 vivo onPrivacyAgreed api");
            VivoUnionSDK.onPrivacyAgreed(this);
            // 设置动态快捷方式
            VivoUnionSDK.setDynamicShortcuts(this, true, new DynamicShortcutsCallback() {
                @Override
                public void onDynamicShortcutsStatus(int status) {
                    // The status is only logged; no other code acts on it.
                    Log.i("SHLog", logPrex + "(onCreate) setDynamicShortcuts status: " + status);
                }
            });
        }
        // 注册漏单处理
        VivoUnionSDK.registerMissOrderEventHandler(this, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> orderResultInfos) {
                Log.i("SHLog", logPrex + "(onCreate) get miss order, order size :" + orderResultInfos.size() + ", start to check order");
                checkOrder(orderResultInfos);
            }
        });
    }

    /**
     * 判断用户是否同意过隐私政策
     */
    private boolean agreed() {
        // Reads a flag in the "sh_quick" preferences; false when the key has never been written.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("sh_quick", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("agreed", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
    /**
     * 检查漏单
     * @param orders
     */
    public void checkOrder(List<OrderResultInfo> orders) {
        // hint: 在此处检测漏单
        Log.i("SHLog", logPrex + "(checkOrder) invoked");
        // A null or empty list ends the check early without calling the SDK.
        if(orders==null||orders.isEmpty()){
            Log.i("SHLog", logPrex + "(checkOrder) no miss order, return");
            return;
        }
        // 收集漏单的订单号
        List<String> orderNumbers = new ArrayList<>();
        // Keeps the list order and takes each order's transaction number as it is.
        for(int i=0;i<orders.size();i++){
            orderNumbers.add(orders.get(i).getTransNo());
        }
        // 默认都补发
        if(orderNumbers.isEmpty()){
            return;
        }
        // One batch report for all collected numbers, with the flag set to true for each.
        VivoUnionSDK.reportOrderComplete(orderNumbers, true);
    }

    /**
     *执行漏单补发
     * @param orderResultInfo
     */
    private void reportOrderComplete(OrderResultInfo orderResultInfo) {
        // An order with a null or empty transaction number is skipped without contacting the SDK.
        if (TextUtils.isEmpty(orderResultInfo.getTransNo())) {
            return;
        }
        //集合 补发的订单
        List<String> list = new ArrayList<>();
        // Wraps the single number in a one-element list, since the SDK report call takes a list.
        list.add(orderResultInfo.getTransNo());
        //单笔订单 补发
        VivoUnionSDK.reportOrderComplete(list, true);
    }
}

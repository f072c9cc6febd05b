/*
 * Adapts the game's BaseSDK interface to the vivo union SDK, covering privacy consent, login, role
 * reporting, payment and exit, and reports each outcome through getSdkCallback(). SDKInit reads
 * the agreement URLs from the parameter file and checks a consent flag stored in
 * SharedPreferences. If the user has not agreed, dialogs are shown first, and only the confirm
 * button saves consent, notifies vivo and runs vivoInit. Login results from the account callback
 * are cached in receivedLogin and loginResult. They go straight to the game when SDKLogin has
 * already been called, or are replayed by a later SDKLogin.
 */
package com.quavedor.third.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.quavedor.third.base.BaseSDK;
import com.quavedor.third.base.SdkCallback;
import com.quavedor.util.SHLog;
import com.quavedor.util.ToastUtil;
import com.quavedor.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily created singleton, so the activity, consent dialogs and login cache below are shared by
 * every caller for the life of the process.
 */
public class ThirdSDK extends BaseSDK {
    /**
     * Set only by SDKInit. agreed() and setAgree() dereference it, so SDKInit must run before
     * SDKLogin or any dialog.
     */
    private Activity ac;
    /**
     * Volatile so the double-checked locking in getInstance() never publishes a half-built
     * instance to another thread.
     */
    private static volatile ThirdSDK instance = null;
    private String privacyUrl = "";
    private String agreementUrl = "";
    /**
     * Kept so showAgreement() can tell whether an agreement dialog is already on screen.
     */
    private AnnounceDialog announceDialog;

    /**
     * isCalledLogin records that the game has asked to log in. receivedLogin and loginResult cache
     * the latest vivo login so SDKLogin can answer without a new vivo login.
     */
    private boolean isCalledLogin = false;
    private boolean receivedLogin = false;
    private String loginResult = "";

    /**
     * Stays null until the asynchronous channel-info callback in vivoInit fires.
     */
    private String extraInfo;
    /**
     * Embedded as the "version" value in the Base64 JSON stored in extraInfo.
     */
    public static String VIVO_SERSION = "2";

    /**
     * Openid of the last successful vivo login, used to query missed orders right after login.
     */
    public String open_id;

    public String logPrex = "[VivoSdk]";

    private ThirdSDK() {
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static ThirdSDK getInstance() {
        if (instance == null)
            synchronized (ThirdSDK.class) {
                if (instance == null)
                    instance = new ThirdSDK();
            }
        return instance;
    }

    /**
     * On a first launch, vivo initialisation and onInitCallback are held back until the user
     * confirms the agreement dialog. After consent has been saved once, every later launch
     * initialises at once.
     */
    @Override
    public void SDKInit(Activity ac, SdkCallback sdkCallback, Object obj) {
        super.SDKInit(ac, sdkCallback, obj);
        this.ac = ac;
        SHLog.i(logPrex + "(SDKInit) invoked");

        // 初始化用户同意协议地址
        privacyUrl = Utils.getParamCnfValuebyKey(ac, "quavedor_param.cnf", "PRIVACY_URL");
        agreementUrl = Utils.getParamCnfValuebyKey(ac, "quavedor_param.cnf", "USER_AGREEMENT_URL");
        SHLog.i(logPrex + "(SDKInit) privacyUrl : " + privacyUrl);

        // Reads the persisted "agreed" flag, which is false until the agreement dialog's confirm
        // button has been pressed at least once.
        if (agreed()) { // 玩家已经同意协议
            SHLog.i(logPrex + "(SDKInit) user has argree privacy, to call init");
            vivoInit();
        } else { // 玩家还没同意协议
            showAgreement();
        }
    }

    /**
     * Registers the account callback before any VivoUnionSDK.login call, starts the channel-info
     * read, then reports init success to the game without waiting for that read.
     */
    private void vivoInit() {
        SHLog.i(logPrex + "(vivoInit) invoked");
        // 在登录SDK之前注册
        VivoUnionSDK.registerAccountCallback(ac, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String username, String openid, String authtoken) {
                // 登录成功，记录openid和authtoken
                SHLog.i(logPrex + "(vivoInit) vivo sdk login success, uid : " + openid);
                // Set before the game is notified, so an SDKLogin that arrives later replays this
                // result instead of starting a new vivo login.
                receivedLogin = true;
                JSONObject userInfo = new JSONObject();
                open_id = openid;
                try {
                    userInfo.put("openid", openid);
                    userInfo.put("authtoken", authtoken);
                } catch (JSONException e) {
                    e.printStackTrace();
                    SHLog.i(logPrex + "(vivoInit) vivo sdk login success, but parse userinfo execption : " + e.getMessage());
                }

                // For openid "a1" and authtoken "t9" this caches {"openid":"a1","authtoken":"t9"}.
                // If a put fails, whatever was already added is still cached and reported.
                loginResult = userInfo.toString();

                // If the game has not called SDKLogin yet, the result is only cached here, and
                // SDKLogin hands it over later.
                if(isCalledLogin) { // 外界有调用登录
                    SHLog.i(logPrex + "(vivoInit) vivo sdk login success, start to callback game");
                    getSdkCallback().onLoginCallback(true, userInfo.toString());
                }
                // Runs after every successful vivo login, whether or not the game was notified.
                VivoUnionSDK.reportLoginResult(ac, "0", "");
                //查询未完成的订单，进行订单补发
                VivoUnionSDK.queryMissOrderResult(open_id);
                // The real-name result is only logged and is not passed to the game.
                VivoUnionSDK.getRealNameInfo(ac, new VivoRealNameInfoCallback() {

                    @Override
                    public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                        if (isRealName) {
                            SHLog.i(logPrex + "(vivoInit) get real name info success, is real name. age : " + age);
                        } else {
                            SHLog.i(logPrex + "(vivoInit) get real name info success, is not real name. age : " + age);
                        }
                    }

                    @Override
                    public void onGetRealNameInfoFailed() {
                        SHLog.i(logPrex + "(vivoInit) get real name info failed");
                    }
                });
            }

            @Override
            public void onVivoAccountLogout(int i) {
                //退出登录时回调
                receivedLogin = false;
                SHLog.i(logPrex + "(vivoInit) vivo sdk logout success, start to callback game");
                getSdkCallback().onLogOutCallback(true, "log out ");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                //取消登录时回调
                SHLog.i(logPrex + "(vivoInit) vivo sdk logout cancel, start to callback game");
                // A cancel is reported as a failed login, and the cached login state is left as it
                // was.
                getSdkCallback().onLoginCallback(false, "login cancel ");
            }
        });

        // Asynchronous. For channelInfo "abc" the stored value is the Base64 of
        // {"channelInfo":"abc","version":"2"}.
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                Log.i("SHLog","channelInfo = "+channelInfo);
                extraInfo = getBase64(String.format("{\"channelInfo\":\"%s\",\"version\":\"%s\"}", channelInfo,ThirdSDK.VIVO_SERSION));
            }
        });

        SHLog.i(logPrex + "(SDKLogin) start to callback game init success");
        // Init success is reported here whether or not the channel info has arrived.
        getSdkCallback().onInitCallback(true, "init success");
    }

    @Override
    public void SDKLogin(Activity ac, SdkCallback sdkCallback, String msg) {
        super.SDKLogin(ac, sdkCallback, msg);
        SHLog.i(logPrex + "(SDKLogin) invoked");

        // Set even when returning early below, so a login the account callback receives after
        // consent is still forwarded to the game.
        isCalledLogin = true;

        // Without consent, vivoInit has not run and no account callback is registered, so no vivo
        // login is started.
        if(!agreed()) { // 外界还没触发隐私协议弹出，SDK本身还没有发起vivo的初始化
            SHLog.i(logPrex + "(SDKLogin) user have not agree privacy yet, return");
            return;            
        } 

        // A cached success is replayed with the same JSON text the account callback produced.
        if(receivedLogin) { // 已收到过登录成功的结果，不需要调用vivo的登录
            SHLog.i(logPrex + "(SDKLogin) login result is received, start to callback game");
            getSdkCallback().onLoginCallback(true, loginResult);
        } else { //登录成功的结果还没收到，则调vivo的登录
            SHLog.i(logPrex + "(SDKLogin) to call vivo login");
            VivoUnionSDK.login(ac); //调用登录
        }
    }

    /**
     * Second-chance dialog after a refusal. Confirming goes back to the agreement dialog, and
     * refusing ends the process with System.exit(0).
     */
    private void showConfirmAgain() {
        final PrivacyDialog privacyDialog = new PrivacyDialog(ac);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyDialog.show();

        privacyDialog.agreementUrl = agreementUrl;
        privacyDialog.privacyUrl = privacyUrl;
        privacyDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyDialog.dismiss();
                showAgreement();
            }
        });
        privacyDialog.setRefuseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.exit(0);
            }
        });
    }

    private void showAgreement() {
        // Stops repeated calls from stacking several agreement dialogs on top of one another.
        if (announceDialog != null && announceDialog.isShowing()){
            return;
        }
        announceDialog = new AnnounceDialog(ac);
        announceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        announceDialog.show();
        announceDialog.agreementUrl = agreementUrl;
        announceDialog.privacyUrl = privacyUrl;

        announceDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                announceDialog.dismiss();
                // Saved before the vivo calls. SharedPreferences apply() updates the in-memory
                // values at once, so agreed() returns true straight away, and later launches skip
                // the dialog.
                setAgree(true);
                SHLog.i(logPrex + "(showAgreement) onPrivacyAgreed start");
                // vivo is told about the consent before vivoInit registers callbacks, matching the
                // order this confirm handler enforces.
                VivoUnionSDK.onPrivacyAgreed(ac);
                SHLog.i(logPrex + "(showAgreement) onPrivacyAgreed end");

                //上传动态快捷方式配置值
                VivoUnionSDK.setDynamicShortcuts(ac, true,
                        new DynamicShortcutsCallback() {
                            @Override
                            public void onDynamicShortcutsStatus(int status) {
                                SHLog.i(logPrex + "(showAgreement) setDynamicShortcuts status: " + status);
                            }
                        }
                );

                vivoInit();
            }
        });
        announceDialog.setRefuseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field still points at the dismissed dialog afterwards. Its isShowing() is
                // false, so a later showAgreement() builds a new one.
                showConfirmAgain();
                announceDialog.dismiss();
            }
        });
    }

    private boolean agreed() {
        // Consent lives in the "sh_quick" preferences file under the "agreed" key and defaults to
        // false when absent.
        SharedPreferences sharedPreferences = ac.getApplicationContext().getSharedPreferences("sh_quick", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("agreed", false);
    }

    private void setAgree(boolean agree) {
        SharedPreferences sharedPreferences = ac.getApplicationContext().getSharedPreferences("sh_quick", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("agreed", agree);
        editor.apply();
    }

    /**
     * Parses role data from msg. Only type 3 reaches vivo, as roleId, level, name and server
     * id/name.
     */
    @Override
    public void SDKUploadInfo(Activity ac, SdkCallback sdkCallback, String msg) {
        super.SDKUploadInfo(ac, sdkCallback, msg);
        SHLog.i(logPrex + "(SDKUploadInfo) invoked");

        String roleId = "";
        String roleName = "";
        String roleLevel = "";
        String zoneName = "";
        String zoneId = "";
        String vipLevel = "";
        String createTime = "0";
        String balance = "0";
        String sword = "";
        JSONObject mJsonObj = new JSONObject();
        try {
            // Every getString/getInt below throws when its key is missing. For example, msg
            // without "hasGold" jumps to the catch, so a type 3 message is not reported either.
            mJsonObj = new JSONObject(msg);
            roleId = mJsonObj.getString("roleId");
            roleName = mJsonObj.getString("roleName");
            roleLevel = mJsonObj.getString("roleLevel");
            zoneName = mJsonObj.getString("serverName");
            zoneId = mJsonObj.getString("serverId");
            vipLevel = mJsonObj.getString("vipLevel");
            createTime = mJsonObj.getString("createTime");
            balance = mJsonObj.getString("hasGold");
            // Unlike the other fields, "sword" is optional and falls back to "1".
            sword  = mJsonObj.optString("sword","1");
            int type = mJsonObj.getInt("type");
            // 仅类型为3时向vivo上报角色信息
            if(type == 3){
                SHLog.i(logPrex + "(SDKUploadInfo) start to report role info to vivo");
                zoneId = mJsonObj.getString("serverId");
                zoneName = mJsonObj.getString("serverName");

                VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, roleLevel, roleName, zoneId, zoneName));
            }


        } catch (JSONException e) {
            e.printStackTrace();
            SHLog.i(logPrex + "(SDKUploadInfo) parse role info execption : " + e.getMessage());
        }

    }

    /**
     * Only the "3rdext" JSON decides the vivo order. The other map values are read into locals
     * before it.
     */
    @Override
    public void SDKPay(final Activity ac, HashMap<String, Object> hashMap, final SdkCallback sdkCallback) {
        super.SDKPay(ac, hashMap, sdkCallback);
        SHLog.i(logPrex + "(SDKPay) invoked");

        //游戏内的用户名
        final String userName = (String) hashMap.get("uname");
        //平台帐号uid
        final String uid = (String) hashMap.get("uid");

        final String role_id = (String) hashMap.get("role_id");
        final String role_name = (String) hashMap.get("role_name");
        final String server_id = (String) hashMap.get("server_id");
        final String server_name = (String) hashMap.get("server_name");
        final String game_no = (String) hashMap.get("game_no");
        final String pay_money = (String) hashMap.get("pay_money");
        final String produce_name = (String) hashMap.get("product_name");
        final String orderNum = (String) hashMap.get("order_num");

        String appId = null;
        String cpOrderNumber = null;
        String orderAmount = null;
        String productName = null;
        String productDesc = null;
        String extuid = null;
        String notifyUrl = null;
        String vivoSignature = null;

        /*
           3rdext 为 JSON:
           {"cpOrderNumber":"xxx","notifyUrl":"xxx","orderAmount":"xxx","productDesc":"xxx","productName":"xxx","extuid":"xxx","appId","vivoSignature"}
        */
        String ext = (String) hashMap.get("3rdext");
        Log.e("SHL",ext);
        // When 3rdext is the empty string, parsing is skipped and every pay field stays null when
        // passed to the builder.
        if (!ext.equals("")) {
            try {
                JSONObject vivoExtraInfo = new JSONObject(ext);

                // optString turns any missing key into "" instead of throwing, so only malformed
                // JSON reaches the catch.
                appId = vivoExtraInfo.optString("appId","");
                cpOrderNumber = vivoExtraInfo.optString("cpOrderNumber","");
                orderAmount = vivoExtraInfo.optString("orderAmount","");
                productName = vivoExtraInfo.optString("productName","");
                productDesc = vivoExtraInfo.optString("productDesc","");
                extuid = vivoExtraInfo.optString("extuid","");
                notifyUrl = vivoExtraInfo.optString("notifyUrl","");
                vivoSignature = vivoExtraInfo.optString("vivoSignature","");
            } catch (JSONException e) {
                SHLog.i(logPrex + "(SDKPay) parse vivo order info execption : " + e.getMessage());
                e.printStackTrace();

                ToastUtil.show(ac, e.toString());

                // A parse failure shows the exception text, reports failure to the game and
                // returns before the vivo payment screen opens.
                getSdkCallback().onPayFinishCallback(false, "支付失败");
                return;
            }
        }

        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                .setAppId(appId)
                .setCpOrderNo(cpOrderNumber)//订单号
                .setNotifyUrl(notifyUrl)//通知地址
                .setOrderAmount(orderAmount)
                .setProductName(productName)//商品名称
                .setProductDesc(productDesc)
                .setVivoSignature(vivoSignature)
                .setExtUid(extuid)
                .build();

        //设置支付回调，并拉起充值界面
        VivoUnionSDK.payV2(ac, vivoPayInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
                SHLog.i(logPrex + "onVivoPayResult: " + orderResultInfo.getTransNo() + " i = " + i);
                if (i == 0) {//支付成功
                    Toast.makeText(ac, "支付成功", Toast.LENGTH_SHORT).show();
                    SHLog.i(logPrex + "vivo pay success");

                    //收到支付成功后向vivo上报订单完成
                    List<String> list = new ArrayList<>();
                    list.add(orderResultInfo.getTransNo());
                    // Sends a one-element list holding this payment's transaction number, with
                    // false as the second argument.
                    VivoUnionSDK.reportOrderComplete(list, false);
                    SHLog.i(logPrex + "vivo pay success, start to send complete order notification : " + orderResultInfo.getTransNo());
                    getSdkCallback().onPayFinishCallback(true, "支付成功");
                } else if (i == -1) {//取消支付
                    Toast.makeText(ac, "取消支付", Toast.LENGTH_SHORT).show();
                    SHLog.i(logPrex + "vivo pay cancel");
                    getSdkCallback().onPayFinishCallback(false, "支付失败");
                } else if (i == -100) {//未知状态
                    SHLog.i(logPrex + "vivo pay unknown result");
                    Toast.makeText(ac, "未知状态，请查询订单", Toast.LENGTH_SHORT).show();
                    getSdkCallback().onPayFinishCallback(false, "支付失败");
                } else {
                    SHLog.i(logPrex + "vivo pay failed, code : " + i);
                    Toast.makeText(ac, "支付失败", Toast.LENGTH_SHORT).show();
                    getSdkCallback().onPayFinishCallback(false, "支付失败");
                }
            }
        });
    }

    @Override
    public void SDKExit(final Activity ac, SdkCallback sdkCallback, String msg) {
        SHLog.i(logPrex + "(SDKExit) invoked");

        // vivo shows the exit prompt. On confirm, the activity is finished before the game hears
        // the result. On cancel, only the callback runs.
        VivoUnionSDK.exit(ac, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                SHLog.i(logPrex + "(SDKExit) onExitCancel");
                getSdkCallback().onExiGameCallback(false, "exit cancel");
            }

            @Override
            public void onExitConfirm() {
                SHLog.i(logPrex + "(SDKExit) onExitConfirm, start to exit game");
                ac.finish();
                getSdkCallback().onExiGameCallback(true, "exit game");
            }
        });
    }

    /**
     * Returns null until the channel-info callback has filled extraInfo.
     */
    @Override
    public String getSDKextraInfo(Activity ac) {
        return extraInfo;
    }

    /**
     * Encodes the UTF-8 bytes with NO_WRAP, so no line breaks appear in the result. For example,
     * "ab" gives "YWI=". A null input, or an encoding failure, yields "".
     */
    public static String getBase64(String str)
    {
        String result = "";
        if (str != null)
        {
            try
            {
                result = new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP),"utf-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Lifecycle hooks only delegate to BaseSDK, and this class adds no behaviour to them.
     */
    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }
}

package com.elnorix.third.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.quavedor.third.base.BaseSDK;
import com.quavedor.third.base.SdkCallback;
import com.quavedor.util.SHLog;
import com.quavedor.util.ToastUtil;
import com.quavedor.util.Utils;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel adapter over VivoUnionSDK. Nothing is initialised until the user has agreed to the
 * privacy terms. Consent is stored in preferences, so the dialog appears only until the first
 * agreement.
 */
public class ThirdSDK extends BaseSDK {
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile ThirdSDK instance = null;
    private Activity ac;
    private AnnounceDialog announceDialog;
    private String extraInfo;
    private String privacyUrl = "";
    private String agreementUrl = "";
    private boolean isCalledLogin = false; // 记录游戏方是否已经调用过了登陆 ，参见 SDKLogin方法
    private boolean receivedLogin = false;   // 记录vivosdk 登陆状态，是否已经收到过登陆回调
    private String loginResult = "";  //保存登录结果
    public String logPrex = "[VivoSdk]";

    private ThirdSDK() {

    }

    public static ThirdSDK getInstance() {
        if (instance == null) {
            synchronized (ThirdSDK.class) {
                if (instance == null) {
                    instance = new ThirdSDK();
                }
            }
        }

        return instance;
    }


    /**
     * Sent as "version" inside the extraInfo built in vivoInit.
     */
    public static String VIVO_SERSION = "2";
    public String open_id;
    @Override
    public void SDKInit(Activity ac, SdkCallback sdkCallback, Object obj) {
        super.SDKInit(ac, sdkCallback, obj);
        this.ac = ac;
        SHLog.i(logPrex + "(SDKInit) invoked");
        privacyUrl = Utils.getParamCnfValuebyKey(ac, "elnorix_param.cnf", "PRIVACY_URL");
        agreementUrl = Utils.getParamCnfValuebyKey(ac, "elnorix_param.cnf", "USER_AGREEMENT_URL");
        SHLog.i(logPrex + "(SDKInit) privacyUrl : " + privacyUrl);
        // On the first run, or after app data is cleared, the consent dialog comes first and
        // vivoInit runs from its agree button.
        if (agreed()) {
            SHLog.i(logPrex + "(SDKInit) user has argree privacy, to call init");
            vivoInit();
        } else {
            showAgreement();
        }
    }



    /**
     * Runs only after consent, either from SDKInit or from the agree button. Init success is
     * reported at once without waiting for channel info, so extraInfo can still be null when the
     * game first asks for it.
     */
    private void vivoInit()
    {
        SHLog.i(logPrex + "(vivoInit) invoked");

        //初始化vivo sdk，设置vivo 用户登陆结果回调
        VivoUnionSDK.registerAccountCallback(ac, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openid, String thirdToken) {
                SHLog.i(logPrex + "(vivoInit) vivo sdk login success, uid : " + openid);
                // This callback may fire before the game calls SDKLogin. The result is cached in
                // loginResult and replayed there.
                receivedLogin = true;
                JSONObject userInfo = new JSONObject();
                open_id = openid;
                try {
                    userInfo.put("openid", openid);
                    userInfo.put("authtoken", thirdToken);

                } catch (JSONException e) {
                    e.printStackTrace();
                    SHLog.i(logPrex + "(vivoInit) vivo sdk login success, but parse userinfo execption : " + e.getMessage());

                }

                // If a put failed, the partial object is still stored and sent to the game.
                loginResult = userInfo.toString();
                if (isCalledLogin) {
                    SHLog.i(logPrex + "(vivoInit) vivo sdk login success, start to callback game");
                    getSdkCallback().onLoginCallback(true, userInfo.toString());
                }

                VivoUnionSDK.reportLoginResult(ac, "0", "");//游戏主动获取到userinfo 信息后调用
                VivoUnionSDK.queryMissOrderResult(open_id); // 游戏获取到uid 之后
                VivoUnionSDK.getRealNameInfo(ac, new VivoRealNameInfoCallback() { // 获取玩家是否实名制
                    @Override
                    public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                        if (isRealName) {//代表实名制了
                            SHLog.i(logPrex + "(vivoInit) get real name info success, is real name. age : " + age);
                        } else {//代表没有实名制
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
                // Cleared so the next SDKLogin starts a fresh VivoUnionSDK.login instead of
                // replaying the old result.
                receivedLogin = false;
                //游戏处理注销业务逻辑
                SHLog.i(logPrex + "(vivoInit) vivo sdk logout success, start to callback game");
                getSdkCallback().onLogOutCallback(true, "log out ");

            }

            @Override
            public void onVivoAccountLoginCancel() {
                SHLog.i(logPrex + "(vivoInit) vivo sdk logout cancel, start to callback game");
                getSdkCallback().onLoginCallback(false, "login cancel ");
            }
        });
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                //从vivo sdk 读取到的渠道信息
                Log.i("SHLog","channelInfo = "+channelInfo);
                // With channelInfo "abc" this gives {"channelInfo":"abc","version":"2"}, which is
                // then Base64-encoded.
                String sdkExtralInfo = String.format("{\"channelInfo\":\"%s\",\"version\":\"%s\"}", channelInfo, VIVO_SERSION);
                extraInfo = getBase64(sdkExtralInfo);
            }
        });
        SHLog.i(logPrex + "(SDKLogin) start to callback game init success");

        getSdkCallback().onInitCallback(true, "init success"); //最后回调
    }

    @Override
    public void SDKLogin(Activity ac, SdkCallback sdkCallback, String extendInfo) {
        super.SDKLogin(ac, sdkCallback, extendInfo);
        SHLog.i(logPrex + "(SDKLogin) invoked");

        // Set before the consent check, so the game still gets a login callback when the account
        // callback arrives after a later agreement.
        isCalledLogin = true;
        if (!agreed()) {
            SHLog.i(logPrex + "(SDKLogin) user have not agree privacy yet, return");
            return;
        }
        // Replays the cached result instead of opening the vivo login again.
        if (receivedLogin) {
            SHLog.i(logPrex + "(SDKLogin) login result is received, start to callback game");
            getSdkCallback().onLoginCallback(true, loginResult);
        } else {
            SHLog.i(logPrex + "(SDKLogin) to call vivo login");
            VivoUnionSDK.login(ac);
        }

    }

    /**
     * Shown after the first dialog is refused. Agree returns to the first dialog. Refuse ends the
     * process with System.exit(0) and sends no callback to the game.
     */
    private void showConfirmAgain() {

        PrivacyDialog privacyDialog = new PrivacyDialog(ac);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyDialog.show();
        // Setting the URLs after show() works because the dialog reads them on tap. The listeners
        // must come after show(), since the buttons exist only from then on.
        privacyDialog.agreementUrl = agreementUrl;
        privacyDialog.privacyUrl = privacyUrl;
        privacyDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                showAgreement();

            }
        });
        privacyDialog.setRefuseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
            }
        });
    }

    private void showAgreement() {
        // Stops a second consent dialog from stacking, e.g. when SDKInit runs again while one is
        // still open.
        if (null != announceDialog && announceDialog.isShowing()) {
            return;
        }
        announceDialog = new AnnounceDialog(ac);
        announceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        announceDialog.show();
        announceDialog.agreementUrl = agreementUrl;
        announceDialog.privacyUrl = privacyUrl;
        announceDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //init
                announceDialog.dismiss();
                // Stored before VivoUnionSDK is notified and initialised, so the next launch goes
                // straight to vivoInit. apply() writes in the background.
                setAgree(true);
                SHLog.i(logPrex + "(showAgreement) onPrivacyAgreed start");
                VivoUnionSDK.onPrivacyAgreed(ac);
                SHLog.i(logPrex + "(showAgreement) onPrivacyAgreed end");

                VivoUnionSDK.setDynamicShortcuts(ac, true, new DynamicShortcutsCallback() {
                    @Override
                    public void onDynamicShortcutsStatus(int status) {
                        SHLog.i(logPrex + "(showAgreement) setDynamicShortcuts status: " + status);
                    }
                });
                vivoInit();
            }
        });
        announceDialog.setRefuseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second prompt opens before this one closes. By the time its agree button
                // calls showAgreement, this dialog is gone, so the guard there lets a new one
                // through.
                showConfirmAgain();
                announceDialog.dismiss();
            }
        });
    }

    /**
     * A missing preference counts as not agreed.
     */
    private boolean agreed() {
        SharedPreferences sharedPreferences = ac.getApplicationContext().getSharedPreferences("sh_quick", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("agreed", false);
    }

    private void setAgree(boolean agree) {
        SharedPreferences sharedPreferences = ac.getApplicationContext().getSharedPreferences("sh_quick", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("agreed", agree);
        editor.apply();
    }

    @Override
    public void SDKUploadInfo(Activity ac, SdkCallback sdkCallback, String extendInfo) {
        super.SDKUploadInfo(ac, sdkCallback, extendInfo);
        SHLog.i(logPrex + "(SDKUploadInfo) invoked");

        // Every field read with getString is required. A missing one throws and skips the report,
        // even though only the role and server fields are sent.
        JSONObject mJsonObj = new JSONObject();
        try {
            mJsonObj = new JSONObject(extendInfo);
            String roleId = mJsonObj.getString("roleId");
            String roleName = mJsonObj.getString("roleName");
            String roleLevel = mJsonObj.getString("roleLevel");
            String serverName = mJsonObj.getString("serverName");
            String serverId = mJsonObj.getString("serverId");
            String vipLevel = mJsonObj.getString("vipLevel");
            String createTime = mJsonObj.getString("createTime");
            String hasGold = mJsonObj.getString("hasGold");
            String sword = mJsonObj.optString("sword", "1");
            int type = mJsonObj.getInt("type");

            // Only type 3 is reported to vivo. Other types are parsed and then dropped.
            if (type == 3) {
                SHLog.i(logPrex + "(SDKUploadInfo) start to report role info to vivo");
                String zoneId = mJsonObj.getString("serverId");
                String zoneName = mJsonObj.getString("serverName");
                VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, roleLevel, roleName, zoneId, zoneName));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SHLog.i(logPrex + "(SDKUploadInfo) parse role info execption : " + e.getMessage());

        }

    }

    @Override
    public void SDKPay(final Activity ac, HashMap<String, Object> paramsMap, SdkCallback sdkCallback) {
        super.SDKPay(ac, paramsMap, sdkCallback);
        SHLog.i(logPrex + "(SDKPay) invoked");

        final String UNAME = (String) paramsMap.get("uname");
        final String UID = (String) paramsMap.get("uid");
        final String ROLE_ID = (String) paramsMap.get("role_id");
        final String ROLE_NAME = (String) paramsMap.get("role_name");
        final String SERVER_ID = (String) paramsMap.get("server_id");
        final String SERVER_NAME = (String) paramsMap.get("server_name");
        final String GAME_NO = (String) paramsMap.get("game_no");
        final String PAY_MONEY = (String) paramsMap.get("pay_money");
        final String PRODUCT_NAME = (String) paramsMap.get("product_name");
        final String ORDER_NUM = (String) paramsMap.get("order_num");
        String str3rdext = (String) paramsMap.get("3rdext");
        Log.e("SHL" ,str3rdext);
        String appId = null;
        String cpOrderNumber = null;
        String orderAmount = null;
        String productName = null;
        String productDesc = null;
        String extuid = null;
        String notifyUrl = null;
        String vivoSignature = null;
        // An empty "3rdext" skips parsing and passes null for every order field. Keys absent from
        // the JSON become "".
        if (!str3rdext.equals("")) {
            try {
                JSONObject vivoExtraInfo = new JSONObject(str3rdext);

                appId = vivoExtraInfo.optString("appId", "");
                cpOrderNumber = vivoExtraInfo.optString("cpOrderNumber", "");
                orderAmount = vivoExtraInfo.optString("orderAmount", "");
                productName = vivoExtraInfo.optString("productName", "");
                productDesc = vivoExtraInfo.optString("productDesc", "");
                extuid = vivoExtraInfo.optString("extuid", "");
                notifyUrl = vivoExtraInfo.optString("notifyUrl", "");
                vivoSignature = vivoExtraInfo.optString("vivoSignature", "");

            } catch (JSONException e) {
                // Unparseable order JSON fails the payment at once, without opening the vivo pay
                // flow.
                SHLog.i(logPrex + "(SDKPay) parse vivo order info execption : " + e.getMessage());
                e.printStackTrace();
                ToastUtil.show(ac, e.toString());
                getSdkCallback().onPayFinishCallback(false, "支付失败");
                return;
            }
        }


        VivoPayInfo payInfo = new VivoPayInfo.Builder()
                .setAppId(appId)
                .setCpOrderNo(cpOrderNumber)
                .setNotifyUrl(notifyUrl)
                .setOrderAmount(orderAmount)
                .setProductName(productName)
                .setProductDesc(productDesc)
                .setVivoSignature(vivoSignature)
                .setExtUid(extuid)
                .build();


        VivoUnionSDK.payV2(ac, payInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
                SHLog.i(logPrex + "onVivoPayResult: " + orderResultInfo.getTransNo() + " i = " + i);


                // Result codes: 0 success, -1 cancelled, -100 unknown (the order has to be
                // queried), anything else failure. Only 0 reports success to the game.
                if (i == 0) {
                    Toast.makeText(ac, "支付成功", Toast.LENGTH_SHORT).show();
                    SHLog.i(logPrex + "vivo pay success");

                    List<String> list = new ArrayList<>();
                    list.add(orderResultInfo.getTransNo());
                    // Marks the returned trans number as completed with VivoUnionSDK; this happens
                    // only on success.
                    VivoUnionSDK.reportOrderComplete(list, false);  //通知sdk订单已经完成
                    SHLog.i(logPrex + "vivo pay success, start to send complete order notification : " + orderResultInfo.getTransNo());

                    getSdkCallback().onPayFinishCallback(true, "支付成功");
                } else if (i == -1) {//支付取消
                    Toast.makeText(ac, "取消支付", Toast.LENGTH_SHORT).show();
                    SHLog.i(logPrex + "vivo pay cancel");

                    getSdkCallback().onPayFinishCallback(false, "支付失败");
                } else if (i == -100) {//未知错误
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

    public void SDKExit(Activity ac, SdkCallback sdkCallback, String extendInfo) {

        SHLog.i(logPrex + "(SDKExit) invoked");

        VivoUnionSDK.exit(ac, new VivoExitCallback() {
            @Override
            public void onExitCancel() {

                SHLog.i(logPrex + "(SDKExit) onExitCancel");
                getSdkCallback().onExiGameCallback(false, "exit cancel");
            }

            @Override
            public void onExitConfirm() {

                SHLog.i(logPrex + "(SDKExit) onExitConfirm, start to exit game");
                // The activity finishes before the game receives the exit callback.
                ac.finish();
                getSdkCallback().onExiGameCallback(true, "exit game");
            }
        });

    }

    /**
     * Null until the channel info callback from vivoInit has run, then Base64 of the channel JSON.
     */
    public String getSDKextraInfo(Activity ac) {


        return extraInfo;
    }

    /**
     * UTF-8 bytes encoded with NO_WRAP, so the result has no line breaks; "ab" gives "YWI=". Null
     * input gives "".
     */
    public static String getBase64(String str) {
        String result = "";
        if (str != null) {
            try {
                result = new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onPause(Activity ac) {
        super.onPause(ac);
    }

    @Override
    public void onResume(Activity ac) {
        super.onResume(ac);
    }


}

/*
 * Runs one set of scenarios against com.quavedor.third.sdk.ThirdSDK and
 * com.elnorix.third.sdk.ThirdSDK, reached by reflection through their static instance field and
 * getInstance. Before each test, VivoUnionSDK is signed out, its pay result is set to UNPAID, the
 * singleton is cleared and the log is emptied, so log counts start from zero. Consent lives as the
 * boolean agreed in the sh_quick preferences, and initAgreed sets it before SDKInit so that the
 * consent dialogs are skipped. The callback records each answer as a short string, letting a test
 * compare the whole sequence.
 */
package com.quavedor.third.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.lordator.fastdevpro.R;
import com.quavedor.third.base.BaseSDK;
import com.quavedor.third.base.SdkCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** 两个包的 ThirdSDK 走同一套场景 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ThirdSDKTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> packages() {
        return Arrays.asList(new Object[][]{{"quavedor"}, {"elnorix"}});
    }

    private final String pkg;
    private BaseSDK sdk;
    private Activity activity;
    private final List<String> answers = new ArrayList<>();
    private final SdkCallback callback = new SdkCallback() {
        public void onInitCallback(boolean success, String msg) { answers.add("init:" + success); }
        public void onLoginCallback(boolean success, String msg) { answers.add("login:" + success + ":" + msg); }
        public void onLogOutCallback(boolean success, String msg) { answers.add("logout:" + success); }
        public void onPayFinishCallback(boolean success, String msg) { answers.add("pay:" + success); }
        public void onExiGameCallback(boolean success, String msg) { answers.add("exit:" + success); }
    };

    public ThirdSDKTest(String pkg) {
        this.pkg = pkg;
    }

    @Before
    public void setUp() throws Exception {
        // These static calls reset the VivoUnionSDK sign-in and the result its next payment gives,
        // both of which the tests below change.
        VivoUnionSDK.signOut();
        VivoUnionSDK.setPayResult(VivoUnionSDK.UNPAID);
        sdk = newSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared after setup so that the counts below see only the test's own calls.
        ShadowLog.clear();
    }

    /**
     * Nulls the private static instance field before calling getInstance, so that an object set up
     * by an earlier test or parameter is not returned.
     */
    private BaseSDK newSdk() throws Exception {
        Class<?> type = Class.forName("com." + pkg + ".third.sdk.ThirdSDK");
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return (BaseSDK) type.getMethod("getInstance").invoke(null);
    }

    private void initAgreed() {
        // commit() stores the flag synchronously, before SDKInit reads it.
        activity.getSharedPreferences("sh_quick", 0).edit().putBoolean("agreed", true).commit();
        sdk.SDKInit(activity, callback, null);
    }

    private static int logged(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }

    /**
     * Clicks the view, drains the main looper so that the click's posted work runs, and returns
     * the dialog shown last, which may be the same dialog.
     */
    private static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the link's ContentDialog, dismisses it, and returns the URL its WebView loaded last.
     */
    private static String shownUrl(Dialog dialog, int linkId) {
        Dialog content = click(dialog, linkId);
        assertEquals("ContentDialog", content.getClass().getSimpleName());
        content.dismiss();
        return shadowOf((WebView) content.findViewById(R.id.content)).getLastLoadedUrl();
    }

    @Test
    public void privacyConsentShowsTheLinksAndAsksAgainOnRefusal() throws Exception {
        // No consent is stored yet, so init shows AnnounceDialog instead of answering.
        sdk.SDKInit(activity, callback, null);
        Dialog announce = ShadowDialog.getLatestDialog();
        assertEquals("AnnounceDialog", announce.getClass().getSimpleName());
        assertEquals("https://www.example.com/" + pkg + "/agreement.html", shownUrl(announce, R.id.agreement));
        assertEquals("https://www.example.com/" + pkg + "/privacy.html", shownUrl(announce, R.id.privacy));

        // Refusing closes the announcement and shows PrivacyDialog; agreeing there leads back to
        // AnnounceDialog and still answers nothing.
        Dialog again = click(announce, R.id.sh_announce_refuse);
        assertEquals("PrivacyDialog", again.getClass().getSimpleName());
        assertFalse(announce.isShowing());
        assertEquals("https://www.example.com/" + pkg + "/privacy.html", shownUrl(again, R.id.privacy));
        Dialog back = click(again, R.id.sh_announce_agree);
        assertEquals("AnnounceDialog", back.getClass().getSimpleName());
        assertTrue(answers.isEmpty());

        // Only agreeing on AnnounceDialog stores the flag, logs onPrivacyAgreed and
        // setDynamicShortcuts once each, and answers init:true.
        click(back, R.id.sh_announce_agree);
        assertTrue(activity.getSharedPreferences("sh_quick", 0).getBoolean("agreed", false));
        assertEquals(1, logged("VivoUnionSDK", "onPrivacyAgreed"));
        assertEquals(1, logged("VivoUnionSDK", "setDynamicShortcuts"));
        assertEquals(Arrays.asList("init:true"), answers);

        // A new instance with consent already stored answers init:true at once and opens no new
        // dialog.
        newSdk().SDKInit(activity, callback, null);
        assertEquals(back, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("init:true", "init:true"), answers);
    }

    @Test
    public void loginWaitsForConsentThenAnswersVivo() {
        sdk.SDKInit(activity, callback, null);
        sdk.SDKLogin(activity, callback, "");
        // Before consent, VivoUnionSDK logs nothing containing login.
        assertEquals(0, logged("VivoUnionSDK", "login"));
        click(ShadowDialog.getLatestDialog(), R.id.sh_announce_agree);

        sdk.SDKLogin(activity, callback, "");
        // The first answer after agreeing is init:true. When no one is signed in, the login is
        // answered false with the message login cancel, followed by a space.
        assertEquals("login:false:login cancel ", answers.get(1));

        VivoUnionSDK.signIn("player", "open-1", "token-1");
        sdk.SDKLogin(activity, callback, "");
        sdk.SDKLogin(activity, callback, "");
        // By now, two VivoUnionSDK lines contain login, and both signed-in logins answer the same
        // JSON built from the openid and authtoken.
        assertEquals(2, logged("VivoUnionSDK", "login"));
        String expected = "login:true:{\"openid\":\"open-1\",\"authtoken\":\"token-1\"}";
        assertEquals(Arrays.asList(expected, expected), answers.subList(2, 4));

        // A sign-out on the VivoUnionSDK side must reach the game as logout:true with no call on
        // the SDK object.
        VivoUnionSDK.signOut();
        assertEquals("logout:true", answers.get(4));
    }

    @Test
    public void roleIsReportedOnlyForTypeThree() {
        initAgreed();
        String role = "{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"9\",\"serverName\":\"s1\",\"serverId\":\"1\","
                + "\"vipLevel\":\"0\",\"createTime\":\"0\",\"hasGold\":\"0\",\"type\":";
        // Type 1 reports nothing. Type 3 reports the role, with serverId as zoneId and serverName
        // as zoneName, and JSON that cannot be parsed logs a parse failure under SHLog.
        sdk.SDKUploadInfo(activity, callback, role + "1}");
        assertEquals(0, logged("VivoUnionSDK", "reportRoleInfo"));
        sdk.SDKUploadInfo(activity, callback, role + "3}");
        assertEquals(1, logged("VivoUnionSDK", "reportRoleInfo: roleId=r1, roleLevel=9, roleName=hero, zoneId=1, zoneName=s1"));
        sdk.SDKUploadInfo(activity, callback, "{bad");
        assertEquals(1, logged("SHLog", "(SDKUploadInfo) parse role info execption"));
    }

    /**
     * Puts the pay extension JSON under the 3rdext key, from which SDKPay reads the order.
     */
    private HashMap<String, Object> order(String ext) {
        HashMap<String, Object> order = new HashMap<>();
        order.put("3rdext", ext);
        return order;
    }

    @Test
    public void payAnswersEachResultAndReportsPaidOrders() {
        initAgreed();
        answers.clear();
        String ext = "{\"cpOrderNumber\":\"%s\",\"orderAmount\":\"600\",\"productName\":\"gem\"}";
        // Four payments, one per pay result, on orders o0 to o3; only result 0 is expected to
        // answer true.
        int[] codes = {VivoUnionSDK.UNPAID, 0, -100, -5};
        for (int i = 0; i < codes.length; i++) {
            VivoUnionSDK.setPayResult(codes[i]);
            sdk.SDKPay(activity, order(String.format(ext, "o" + i)), callback);
        }
        assertEquals(Arrays.asList("pay:false", "pay:true", "pay:false", "pay:false"), answers);
        // Only the request line for o1 is checked, and the only completion report is [vivoo1] with
        // false, whereas the order recovered after login in the last test is reported with true.
        assertEquals(1, logged("VivoUnionSDK", "cpOrderNo=o1, notifyUrl=, orderAmount=600, productName=gem"));
        assertEquals(1, logged("VivoUnionSDK", "reportOrderComplete"));
        assertEquals(1, logged("VivoUnionSDK", "reportOrderComplete: [vivoo1], false"));
        // After the loop, the latest toast is the payment-failure text.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // With an unparsable 3rdext, the exception text is toasted and the game gets pay:false as
        // the fifth answer.
        sdk.SDKPay(activity, order("{bad"), callback);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("org.json.JSONException"));
        assertEquals("pay:false", answers.get(4));
    }

    @Test
    public void exitConfirmFinishesTheGameAndCancelDoesNot() {
        initAgreed();
        answers.clear();
        // Cancelling the exit confirmation answers exit:false and leaves the activity running;
        // confirming answers exit:true and finishes it.
        sdk.SDKExit(activity, callback, "");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        sdk.SDKExit(activity, callback, "");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("exit:false", "exit:true"), answers);
    }

    @Test
    public void extraInfoIsTheChannelJsonInBase64() throws Exception {
        initAgreed();
        // The extra info is Base64 (flag 0, Base64.DEFAULT) of UTF-8 JSON, here with an empty
        // channelInfo and version 2.
        JSONObject info = new JSONObject(new String(Base64.decode(sdk.getSDKextraInfo(activity), 0), "utf-8"));
        assertEquals("", info.getString("channelInfo"));
        assertEquals("2", info.getString("version"));
    }

    @Test
    public void appStartReaffirmsConsentAndMissedOrdersAreCompletedAfterLogin() {
        // The test application is a QiSuApplication; after initAgreed and a second onCreate,
        // onPrivacyAgreed appears exactly once.
        QiSuApplication app = (QiSuApplication) RuntimeEnvironment.getApplication();
        initAgreed();
        app.onCreate();
        assertEquals(1, logged("VivoUnionSDK", "onPrivacyAgreed"));

        VivoUnionSDK.setPayResult(0);
        // A paid order whose completion was never reported is reported with true once the player
        // signs in and SDKLogin runs, after which the pending list is empty.
        VivoPayInfo paid = new VivoPayInfo.Builder().setCpOrderNo("lost").build();
        VivoUnionSDK.payV2(activity, paid, new VivoPayCallback() {
            public void onVivoPayResult(int code, OrderResultInfo info) {
                // 游戏在上报完成前被杀掉
            }
        });
        VivoUnionSDK.signIn("player", "open-1", "token-1");
        sdk.SDKLogin(activity, callback, "");
        assertEquals(1, logged("VivoUnionSDK", "reportOrderComplete: [vivolost], true"));
        VivoUnionSDK.queryMissOrderResult("open-1");
        assertEquals(1, logged("VivoUnionSDK", "pending []"));
    }
}

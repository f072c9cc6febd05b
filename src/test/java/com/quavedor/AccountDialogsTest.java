/*
 * Drives the quick-login and phone-binding dialogs under Robolectric against an AccountServer on
 * the port given by SDK_URL. Each test builds a fresh Activity and installs an SdkCallback on
 * SDKEntry that records login answers as success:msg, together with the thread they arrived on.
 * The tests wait with await, which also drains the main looper so that posted UI work runs.
 * register creates accounts through HttpUtils, and quickLogin stores credentials in the quavedor
 * preferences before opening QuickLoginAutoDialog. One server serves every test and is stopped
 * once, after the class.
 */
package com.quavedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordator.fastdevpro.R;
import com.quavedor.accountserver.AccountServer;
import com.quavedor.login.AccountLoginDialog;
import com.quavedor.login.QuickLoginAutoDialog;
import com.quavedor.sdk.SDKEntry;
import com.quavedor.third.base.SdkCallback;
import com.quavedor.util.DatabaseHelper;
import com.quavedor.util.HttpUtils;
import com.quavedor.util.SDKSettings;
import com.quavedor.util.Utils;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/** 快速登录和绑定手机，对着账号服务器的替身 */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {
    /**
     * Static so that a single server outlives each per-test instance; it is created in the first
     * startServer and stopped in stopServer.
     */
    private static AccountServer server;
    private Activity activity;
    /**
     * Login answers in arrival order, each formatted as success:msg.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Thread that delivered the latest login answer. It is written on whichever thread calls
     * onLoginCallback and read on the test thread, hence volatile.
     */
    private volatile Thread answeredOn;

    /**
     * Predicate that await polls until it holds.
     */
    private interface Condition {
        boolean holds();
    }

    /** 应用在每个用例前才有：第一个用例前开服务器 */
    @Before
    public void startServer() throws Exception {
        // Later tests reuse the running server, since binding the same port a second time would
        // fail.
        if (server != null) {
            return;
        }
        // Reads SDK_URL from the quavedor_param.cnf config and keeps only its port, because the
        // server always binds localhost.
        String url = Utils.getParamCnfValuebyKey(RuntimeEnvironment.getApplication(), "quavedor_param.cnf", "SDK_URL");
        server = AccountServer.start(URI.create(url).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // A fresh, fully started Activity for each test, on which the dialogs open.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Points the SDKEntry singleton at a callback that records into this test's answers list.
        SDKEntry.getSdkInstance().setCallBack(new SdkCallback() {
            public void onInitCallback(boolean success, String msg) { }
            public void onLoginCallback(boolean success, String msg) {
                answeredOn = Thread.currentThread();
                answers.add(success + ":" + msg);
            }
            public void onLogOutCallback(boolean success, String msg) { }
            public void onPayFinishCallback(boolean success, String msg) { }
            public void onExiGameCallback(boolean success, String msg) { }
        });
    }

    /**
     * Polls up to 400 times, 25 ms apart (about 10 s), idling the main looper each round so that
     * posted callbacks and dialog changes run. The test fails if the condition still does not hold
     * at the end.
     */
    private static void await(Condition condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.holds(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.holds());
    }

    /**
     * Takes the toast count before waiting, so that a toast shown earlier in the test cannot
     * satisfy the wait. It returns the newest toast's text once the count has grown.
     */
    private static String awaitToast() throws InterruptedException {
        final int shown = ShadowToast.shownToastCount();
        await(new Condition() {
            public boolean holds() { return ShadowToast.shownToastCount() > shown; }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Posts name and password to /user/login and waits until the listener stores the data object;
     * a one-element array carries that object out of the anonymous listener. AccountServer creates
     * the account for an unseen name when both fields are non-empty, or logs in if the account
     * exists.
     */
    private JSONObject register(String name, String password) throws Exception {
        final JSONObject[] account = new JSONObject[1];
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("password", password);
        HttpUtils.post(activity, "/user/login", params, new HttpUtils.Listener() {
            public void onResponse(int code, String msg, JSONObject data) { account[0] = data; }
        });
        await(new Condition() {
            public boolean holds() { return account[0] != null; }
        });
        return account[0];
    }

    /**
     * Stores the name and password in the quavedor preferences, opens QuickLoginAutoDialog through
     * DialogManager and returns the dialog shown last.
     */
    private Dialog quickLogin(String name, String password) {
        // commit() writes synchronously, so the values are stored before the dialog opens.
        activity.getSharedPreferences("quavedor", 0).edit().putString("username", name).putString("password", password).commit();
        DialogManager.getInstance().startDialogView(activity, QuickLoginAutoDialog.class);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void quickLoginLogsTheSavedAccountIn() throws Exception {
        // The uid handed out at registration, which the login answer must carry back.
        String uid = register("ann", "pw-ann").getString("uid");
        final Dialog dialog = quickLogin("ann", "pw-ann");
        // While logging in, the dialog shows the saved name.
        assertEquals("ann", ((TextView) dialog.findViewById(R.id.tv_account_logining_tip)).getText().toString());
        // Waits for both the answer and the dialog closing.
        await(new Condition() {
            public boolean holds() { return !answers.isEmpty() && !dialog.isShowing(); }
        });

        // Drops the true: prefix; what remains of the answer is the account JSON.
        JSONObject login = new JSONObject(answers.get(0).substring("true:".length()));
        assertEquals(uid, login.getString("uid"));
        assertEquals(SDKSettings.token, login.getString("token"));
        // A 36-character token matches the UUID string AccountServer sends as tokenid, so the SDK
        // keeps that token as received.
        assertEquals(36, SDKSettings.token.length());
        assertTrue(SDKEntry.getSdkInstance().loggedIn);
        // The first VivoAd log entry must be an init whose mediaId begins with quavedor-media.
        assertTrue(ShadowLog.getLogsForTag("VivoAd").get(0).msg.startsWith("init: mediaId=quavedor-media"));
        assertEquals("pw-ann", Utils.getSharedPreferences(activity, "quavedor", "password"));
        // The login must also be stored in the user table of DatabaseHelper's database, with name,
        // password and a realname of 1.
        Cursor row = new DatabaseHelper(activity).getReadableDatabase().rawQuery("select name, pwd, realname from user", null);
        assertTrue(row.moveToFirst());
        assertEquals("ann/pw-ann/1", row.getString(0) + "/" + row.getString(1) + "/" + row.getString(2));
        // The delivering thread must finish within 5 s. This means the answer cannot come on the
        // test's own thread, which would still be alive after the join.
        answeredOn.join(5000);
        assertFalse(answeredOn.isAlive());
    }

    @Test
    public void quickLoginWithAWrongPasswordToastsAndAnswersFalse() throws Exception {
        // Registering first matters: with no account, AccountServer would register ben with the
        // wrong password and succeed. With the account in place, it answers -1 with the error
        // message.
        register("ben", "pw-ben");
        quickLogin("ben", "wrong");
        // The server's message reaches the player as a toast and the game as a false login answer.
        assertEquals("账号或密码错误", awaitToast());
        await(new Condition() {
            public boolean holds() { return !answers.isEmpty(); }
        });
        assertEquals("false:账号或密码错误", answers.get(0));
        assertFalse(SDKEntry.getSdkInstance().loggedIn);
        answeredOn.join(5000);
        assertFalse(answeredOn.isAlive());
    }

    /** 像自动登录的定时器线程那样收服务器的登录结果，返回线程是否结束 */
    private static boolean receiveOnATimerThread(final QuickLoginAutoDialog dialog, final String response) throws InterruptedException {
        // Looper.prepare lets the dialog use handlers on this thread. Looper.loop blocks, so the
        // thread ends only when its looper is quit or the call throws, and a true result means
        // that happened within 5 s.
        Thread timer = new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                dialog.receiveUserLogin(0, response);
                Looper.loop();
            }
        });
        timer.start();
        timer.join(5000);
        return !timer.isAlive();
    }

    @Test
    public void quickLoginSavesTheServersNameAndAnswersFalseOnAnAnswerItCannotRead() throws Exception {
        Dialog dialog = quickLogin("fay", "pw-fay");
        dialog.findViewById(R.id.tv_swtich_user).performClick();
        // Code 0, but the JSON has no tokenid, so the answer carries the org.json message for the
        // missing key and nobody is logged in.
        assertTrue(receiveOnATimerThread((QuickLoginAutoDialog) dialog, "{\"uid\":\"10001\",\"uname\":\"fay\"}"));
        assertEquals("false:No value for tokenid", answers.get(0));
        assertFalse(SDKEntry.getSdkInstance().loggedIn);

        // With tokenid present, the login succeeds. The uname the server sent, Fay, replaces the
        // saved fay both in the preferences and in the user table, while the saved password is
        // kept.
        assertTrue(receiveOnATimerThread((QuickLoginAutoDialog) dialog, "{\"uid\":\"10001\",\"tokenid\":\"t\",\"uname\":\"Fay\"}"));
        assertEquals("true", answers.get(1).substring(0, 4));
        assertEquals("Fay", Utils.getSharedPreferences(activity, "quavedor", "username"));
        Cursor row = new DatabaseHelper(activity).getReadableDatabase().rawQuery("select name, pwd from user", null);
        assertTrue(row.moveToFirst());
        assertEquals("Fay/pw-fay", row.getString(0) + "/" + row.getString(1));
    }

    @Test
    public void switchUserOpensRegisterOrAccountLogin() throws Exception {
        // An empty saved name leads to RegisterDialog, and a saved name leads to
        // AccountLoginDialog.
        quickLogin("", "").findViewById(R.id.tv_swtich_user).performClick();
        assertEquals(RegisterDialog.class, ShadowDialog.getLatestDialog().getClass());
        quickLogin("cat", "pw-cat").findViewById(R.id.tv_swtich_user).performClick();
        Dialog next = ShadowDialog.getLatestDialog();
        assertEquals(AccountLoginDialog.class, next.getClass());
        assertEquals("账号登录", ((TextView) next.findViewById(R.id.title)).getText().toString());
        // After 2 s with the looper drained, no login answer may exist, so switching user must
        // leave no automatic login running.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
    }

    /** Robolectric 的 ShadowTabHost 只在 Activity 里找 TabWidget：对话框里的 TabHost 和 TabSpec 用真实实现 */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Both empty shadows are needed so that the tabbed BindMobileDialog can build its tabs.
     */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void bindMobileWithTheCodeTheServerSent() throws Exception {
        // Without this account, the bind-code request would still fail, because the server answers
        // -9 for an unknown name just as it does for a wrong password.
        register("dan", "pw-dan");
        DialogManager.getInstance().startDialogView(activity, BindMobileDialog.class);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final TextView getCode = dialog.findViewById(R.id.get_verify_code);
        ((TextView) dialog.findViewById(R.id.account)).setText("dan");
        ((TextView) dialog.findViewById(R.id.password)).setText("wrong");
        ((TextView) dialog.findViewById(R.id.mobile)).setText("13800000001");
        // With the wrong password, the server replies -9 and the dialog toasts the server's
        // message.
        getCode.performClick();
        assertEquals("账号或密码错误", awaitToast());

        ((TextView) dialog.findViewById(R.id.password)).setText("pw-dan");
        // With the right password, the server stores a six-digit code for dan/13800000001, and the
        // button is disabled and counts down from 60s.
        getCode.performClick();
        await(new Condition() {
            public boolean holds() { return !getCode.isEnabled(); }
        });
        assertEquals("60s", getCode.getText().toString());

        // Reads the code the server stored, then enters whichever of 000000 or 111111 differs from
        // it, so that the confirm below must fail.
        String code = server.sentCode("dan", "13800000001");
        ((TextView) dialog.findViewById(R.id.verify_code)).setText(code.equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.confirm).performClick();
        // The server answers -1 here, but the dialog toasts its own text rather than the server's
        // and stays open.
        assertEquals("绑定手机失败，请检查验证码", awaitToast());
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.verify_code)).setText(code);
        dialog.findViewById(R.id.confirm).performClick();
        // The right code binds the phone: the dialog closes and the button text is reset from the
        // countdown.
        assertEquals("绑定手机成功", awaitToast());
        assertFalse(dialog.isShowing());
        assertEquals("获取验证码", getCode.getText().toString());

        DialogManager.getInstance().startDialogView(activity, BindMobileDialog.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        // Closing an unbound BindMobileDialog opens BindPhoneTipDialog.
        assertEquals(BindPhoneTipDialog.class, ShadowDialog.getLatestDialog().getClass());
    }
}

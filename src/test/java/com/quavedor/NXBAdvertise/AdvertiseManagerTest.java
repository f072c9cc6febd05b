/*
 * Runs the same reward-video scenarios on three AdVideo classes, named as strings and created by
 * reflection. In the first test, the class that AdvertiseManager.defaultManager picks is
 * initialised through manager.login, and the others directly with advertiseInit. Either way,
 * exactly one init success must appear under SHLog. The callback turns each answer into
 * success:code or fail:code, so whole sequences can be compared as lists, and timing is driven by
 * idling the main looper for fixed durations.
 */
package com.quavedor.NXBAdvertise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;

import com.quavedor.videoadvertise.AdInfo;
import com.quavedor.videoadvertise.AdVideo;
import com.quavedor.videoadvertise.AdVideoCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** AD_CHANNEL 配置的渠道经 AdvertiseManager，另外两个渠道直接走同一场景 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdvertiseManagerTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> channels() {
        return Arrays.asList(new Object[][]{
                {"com.valvibex.videoadvertise.adchannel.VivoVideoAd"},
                {"com.pelvevik.videoadvertise.adchannel.VivoVideoAd"},
                {"com.pelrimex.VivoVideoAd"}});
    }

    private final String channel;
    /**
     * JUnit makes a new instance for each test and parameter, so these initialisers give every run
     * its own Activity and an empty answers list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> answers = new ArrayList<>();
    private final AdVideoCallback callback = new AdVideoCallback() {
        public void onPlaySuccess(int code, String msg) { answers.add("success:" + code); }
        public void onPlayFail(int code, String msg) { answers.add("fail:" + code); }
    };

    public AdvertiseManagerTest(String channel) {
        this.channel = channel;
    }

    private static int logged(String text) {
        return logged("SHLog", text);
    }

    /**
     * Counts the entries under the tag whose message contains the text, so a repeated message
     * counts each time.
     */
    private static int logged(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void rewardVideoPlaysOnceLoadedAndFailsWhileTheNextLoads() throws Exception {
        AdvertiseManager manager = AdvertiseManager.defaultManager(activity);
        AdVideo ad = manager.getAdVideo();
        // If the manager's ad is this parameter's class, it is initialised through manager.login;
        // otherwise a new instance of the class gets advertiseInit directly.
        if (ad.getClass().getName().equals(channel)) {
            manager.login(activity);
        } else {
            ad = (AdVideo) Class.forName(channel).newInstance();
            ad.advertiseInit(activity);
        }
        assertEquals(1, logged("(advertiseInit) VivoAdManager init success"));

        AdInfo info = new AdInfo("reward-1");
        ad.loadRewardVideoAdA(activity, info, callback);
        // 600 ms of looper time must be enough for the first load to finish and answer success:0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList("success:0"), answers);
        // The second request, then a third made 1 s later with no idling after it, must together
        // add exactly fail:-1 followed by success:0.
        ad.loadRewardVideoAdA(activity, info, callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ad.loadRewardVideoAdA(activity, info, callback);
        assertEquals(Arrays.asList("success:0", "fail:-1", "success:0"), answers);
    }

    @Test
    public void loadFailureAnswersTheWaitingGameAndLoadsAgainOnlyWhenAsked() throws Exception {
        AdVideo ad = (AdVideo) Class.forName(channel).newInstance();
        // An empty ad unit id: within 5 s, the load fails and the waiting callback gets fail:-1.
        ad.loadRewardVideoAdA(activity, new AdInfo(""), callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("fail:-1"), answers);
        // Exactly one load is logged per request, so nothing reloads on its own during the idle
        // time.
        assertEquals(1, logged("VivoAd", "loadAd: positionId="));
        ad.loadRewardVideoAdA(activity, new AdInfo(""), callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("fail:-1", "fail:-1"), answers);
        assertEquals(2, logged("VivoAd", "loadAd: positionId="));
    }

    @Test
    public void initFailsWithoutMediaId() throws Exception {
        // An Activity whose application context returns a new AssetManager in place of the app's
        // assets, so init finds none of its settings and must fail with VivoAdError code 40001.
        Activity noSettings = new Activity() {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(activity) {
                    @Override
                    public AssetManager getAssets() {
                        return new AssetManager();
                    }
                };
            }
        };
        ((AdVideo) Class.forName(channel).newInstance()).advertiseInit(noSettings);
        assertEquals(1, logged("(advertiseInit) VivoAdManager init failed : VivoAdError{code=40001"));
    }
}

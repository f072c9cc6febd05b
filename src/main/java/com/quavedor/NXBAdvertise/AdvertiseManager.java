/*
 * Creates one ad channel for the whole process. The first defaultManager call reads the class name
 * under AD_CHANNEL in quavedor_param.cnf, instantiates that class by reflection and keeps it;
 * every later call returns the same manager. login initializes the channel with an activity, and
 * getAdVideo gives the game that same AdVideo for playing ads.
 */
package com.quavedor.NXBAdvertise;

import android.app.Activity;
import android.content.Context;

import com.quavedor.util.SHLog;
import com.quavedor.util.Utils;
import com.quavedor.videoadvertise.AdVideo;

/**
 * 按 quavedor_param.cnf 的 AD_CHANNEL 创建广告渠道，每个应用一个
 */
public class AdvertiseManager {
    private static AdvertiseManager instance = null;
    private AdVideo adVideo;

    public String logPrex = "[AdvertiseManager]";

    private AdvertiseManager(Context context) {
        String channel = Utils.getParamCnfValuebyKey(context, "quavedor_param.cnf", "AD_CHANNEL");
        SHLog.i(logPrex + "(AdvertiseManager) ad channel : " + channel);
        try {
            // If the key is missing or names no class that can be created with a no-argument
            // constructor, the failure is only logged, and adVideo stays null for the life of the
            // process.
            adVideo = (AdVideo) Class.forName(channel).newInstance();
        } catch (Exception e) {
            SHLog.i(logPrex + "(AdvertiseManager) create ad channel execption : " + e);
        }
    }

    public static synchronized AdvertiseManager defaultManager(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later calls ignore their argument.
            instance = new AdvertiseManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 登录成功后初始化广告渠道
     */
    public void login(Activity activity) {
        SHLog.i(logPrex + "(login) invoked");
        adVideo.advertiseInit(activity);
    }

    /**
     * 游戏用来播放激励视频的广告渠道
     */
    public AdVideo getAdVideo() {
        return adVideo;
    }
}

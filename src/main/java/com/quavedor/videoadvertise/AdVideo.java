/*
 * Base class for ad channels that AdvertiseManager creates by class name, so each subclass needs a
 * public no-argument constructor. Subclasses implement initialization and the loading of
 * rewarded-video, banner and interaction ads, each of which receives an AdVideoCallback.
 */
package com.quavedor.videoadvertise;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.quavedor.util.Utils;

/**
 * 广告渠道的基类，渠道由 quavedor_param.cnf 的 AD_CHANNEL 指定
 */
public abstract class AdVideo {
    public abstract void advertiseInitInApplication(Application application);

    public abstract void advertiseInit(Activity activity);

    public abstract void loadRewardVideoAdA(Activity activity, AdInfo info, AdVideoCallback adVideoCallback);

    public abstract void loadBannerExpressAd(Activity activity, AdInfo info, AdVideoCallback adVideoCallback);

    public abstract void loadInteractionExpressAd(Activity activity, AdInfo info, AdVideoCallback adVideoCallback);

    protected String getParamFromCnfByName(Context context, String key) {
        // Reads the key from quavedor_param.cnf and returns an empty string when the key or the
        // file is missing.
        return Utils.getParamCnfValuebyKey(context, "quavedor_param.cnf", key);
    }
}

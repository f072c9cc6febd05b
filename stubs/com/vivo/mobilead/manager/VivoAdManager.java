/* Stand-in for vivo's ad SDK (not served by any registry): only what this project calls. */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        Log.i("VivoAd", "init: mediaId=" + config.mediaId + ", debug=" + config.debug
                + ", canUseIp=" + config.customController.isCanUseIp()
                + ", canPersonalRecommend=" + config.customController.isCanPersonalRecommend());
        if (TextUtils.isEmpty(config.mediaId)) {
            callback.failed(new VivoAdError(VivoAdError.NO_MEDIA_ID, "media id is empty"));
        } else {
            callback.suceess();
        }
    }
}

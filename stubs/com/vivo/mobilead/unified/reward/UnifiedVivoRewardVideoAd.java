/* Stand-in for vivo's ad SDK (not served by any registry): only what this project calls.
 * No ad is fetched: a load answers after a short delay on the main looper, as a network would,
 * and showing a ready ad plays it through at once. */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private static final String TAG = "VivoAd";
    /** 加载广告所需的时间（毫秒） */
    public static final long LOAD_DELAY = 500;

    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private boolean ready = false;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        Log.i(TAG, "new reward video ad: positionId=" + params.positionId + ", backUrl=" + params.backUrlInfo);
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd: positionId=" + params.positionId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(params.positionId)) {
                    Log.i(TAG, "loadAd failed: no position id");
                    listener.onAdFailed(new VivoAdError(VivoAdError.NO_POSITION_ID, "position id is empty"));
                    return;
                }
                Log.i(TAG, "loadAd ready: positionId=" + params.positionId);
                ready = true;
                listener.onAdReady();
                listener.onVideoCached();
            }
        }, LOAD_DELAY);
    }

    public void showAd(Activity activity) {
        Log.i(TAG, "showAd: positionId=" + params.positionId + ", ready=" + ready);
        if (!ready) {
            mediaListener.onVideoError(new VivoAdError(VivoAdError.NOT_READY, "ad is not ready"));
            return;
        }
        ready = false;
        listener.onAdShow();
        mediaListener.onVideoStart();
        listener.onRewardVerify();
        mediaListener.onVideoCompletion();
        listener.onAdClose();
    }
}

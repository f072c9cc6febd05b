/*
 * Adapts the vivo unified reward-video SDK to the AdVideo contract. advertiseInit starts the SDK.
 * loadRewardVideoAdA then either shows an ad object that already exists, or creates one through
 * resetAd and sets showOnReady so that onAdReady shows it once it has loaded. The SDK calls back
 * into this object as both reward listener and media listener. Closing, completing or a playback
 * error each load a new object, onAdFailed retries once on code 4014, and onRewardVerify reports
 * success to the stored game callback. All of these share mRewardVideoAd, showOnReady, retried and
 * the last activity, info and callback.
 */
package com.pelrimex;

import android.app.Activity;
import android.app.Application;

import com.quavedor.util.SHLog;
import com.quavedor.videoadvertise.AdInfo;
import com.quavedor.videoadvertise.AdVideo;
import com.quavedor.videoadvertise.AdVideoCallback;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.Hashtable;

public class VivoVideoAd extends AdVideo implements UnifiedVivoRewardVideoAdListener, MediaListener {

    private String posId;
    /**
     * Put in front of every log line this class writes.
     */
    public String logPrex = "[VivoVideoAd]";
    private Activity activity;

    private AdInfo info;
    /**
     * Null means no ad object exists, and the next loadRewardVideoAdA then creates and loads one.
     */
    private UnifiedVivoRewardVideoAd mRewardVideoAd;
    /**
     * The last non-null callback given to loadRewardVideoAdA. Reward success and play failures are
     * reported to it.
     */
    private AdVideoCallback mAdVideoCallback;

    private Hashtable videoIsDownload = new Hashtable();
    // 首次请求时广告还在加载：加载好后再展示
    private boolean showOnReady = false;
    // 4014 时当前广告对象已重新加载过一次
    private boolean retried = false;

    @Override
    public void advertiseInitInApplication(Application context) {
        SHLog.i(logPrex + " (advertiseInitInApplication) invoked");
    }

    /**
     * vivo SDK 初始化
     */
    @Override
    public void advertiseInit(Activity activity) {
        SHLog.i(logPrex + " (advertiseInit) invoked");

        // The media id is read by the name MEDIA_ID through the inherited getParamFromCnfByName
        // and passed into the SDK config.
        String mediaId = getParamFromCnfByName(activity.getApplicationContext(), "MEDIA_ID");

        SHLog.i(logPrex + " (advertiseInit) , mediaId : " + mediaId);

        VAdConfig config = new VAdConfig.Builder()
                .setMediaId(mediaId) // appkey or mediaid
                .setDebug(true)
                //自定义隐私策略
                .setCustomController(new VCustomController() {

                    @Override
                    public boolean isCanUseIp() {
                        return false;
                    }

                    @Override
                    public boolean isCanPersonalRecommend() {
                        return false;
                    }
                })
                .build();

        // The init callback only logs, so ad loading does not wait for init to finish.
        VivoAdManager.getInstance().init(activity.getApplication(), config, new VInitCallback() {
            @Override
            public void suceess() {
                SHLog.i(logPrex + " (advertiseInit) VivoAdManager init success ");
            }

            @Override
            public void failed(VivoAdError adError) {
                SHLog.i(logPrex + " (advertiseInit) VivoAdManager init failed : " + adError.toString());
            }
        });
    }

    @Override
    public void loadRewardVideoAdA(Activity activity, AdInfo info, AdVideoCallback adVideoCallback) {

        SHLog.i(logPrex + " (loadRewardVideoAdA): " + info.getAdUnitId());

        this.info = info;
        this.activity = activity;

        // With no ad object, a load starts here. A non-null callback means the game wants to watch
        // now, so the show waits for onAdReady. A null callback makes the call only a preload.
        if (mRewardVideoAd == null) {
            SHLog.i(logPrex + " (loadRewardVideoAdA): ad object is null, to request ad");
            resetAd();
            showOnReady = adVideoCallback != null;
        }

        // A null callback returns before it is stored, so any earlier callback stays in place.
        if (adVideoCallback == null) {
            SHLog.i(logPrex + " (loadRewardVideoAdA): ad callback is null ,return");
            return;
        }
        mAdVideoCallback = adVideoCallback;

        // When no show is pending, the object created earlier is shown at once, for example the
        // one loaded after a close.
        if (!showOnReady) {
            mRewardVideoAd.showAd(activity);
        }
    }

    @Override
    public void loadBannerExpressAd(Activity activity, AdInfo info, AdVideoCallback adVideoCallback) {

    }

    @Override
    public void loadInteractionExpressAd(Activity activity, AdInfo info, AdVideoCallback adVideoCallback) {

    }

    private void resetAd() {

        SHLog.i(logPrex + " (resetAd) invoked");

        // Does nothing until loadRewardVideoAdA has stored both an activity and ad info.
        if (this.info != null && this.activity != null) {

            String adUnitId = this.info.getAdUnitId();
            SHLog.i(logPrex + " (resetAd) resetAd get adunit id: " + adUnitId);

            AdParams.Builder builder = new AdParams.Builder(adUnitId);
            String targetUrl = "vivobrowser://browser.vivo.com";
            String buttonText = "testabcdteststststststtsst";
            BackUrlInfo backUrlInfo = new BackUrlInfo(targetUrl, buttonText);

            builder.setBackUrlInfo(backUrlInfo);
            AdParams adParams = builder.build();

            SHLog.i(logPrex + " (resetAd) to load ad");
            // Each new object gets its own single 4014 retry.
            retried = false;
            // This class is passed in as the reward listener and also set as the media listener,
            // so both sets of callbacks below arrive on this object.
            mRewardVideoAd = new UnifiedVivoRewardVideoAd(this.activity, adParams, this);
            mRewardVideoAd.setMediaListener(this);
            mRewardVideoAd.loadAd();
        }
    }

    //广告素材监听的回调

    @Override
    public void onVideoStart() {

        SHLog.i(logPrex + " (onVideoStart) invoked");
    }

    @Override
    public void onVideoPause() {

        SHLog.i(logPrex + " (onVideoPause) invoked");
    }

    @Override
    public void onVideoPlay() {

        SHLog.i(logPrex + " (onVideoPlay) invoked");
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {

        SHLog.i(logPrex + " (onVideoError) invoked, code : " + vivoAdError.getCode() + ", msg : " + vivoAdError.getMsg());

        // The game is told the play failed with code -1, then a new object is loaded for the next
        // request.
        mAdVideoCallback.onPlayFail(-1, "");
        SHLog.i(logPrex + " (onVideoError) callback failed to game, to request ad");

        resetAd();
    }


    @Override
    public void onVideoCompletion() {

        SHLog.i(logPrex + " (onVideoCompletion) invoked, to request ad");
        // Completion replaces the object so the next request has a newly loaded ad.
        resetAd();
    }

    @Override
    public void onVideoCached() {

        SHLog.i(logPrex + " (onVideoCached)  invoked");
    }


    @Override
    public void onAdReady() {

        SHLog.i(logPrex + " (onAdReady)  invoked");

        // Shows only when a request is waiting. Otherwise the loaded ad is kept for the next
        // loadRewardVideoAdA, which shows it directly.
        if (showOnReady) {
            showOnReady = false;
            mRewardVideoAd.showAd(activity);
        }
    }


    @Override
    public void onAdFailed(VivoAdError vivoAdError) {

        SHLog.i(logPrex + " (onAdFailed) invoked, code : " + vivoAdError.getCode() + ", msg : " + vivoAdError.getMsg());

        // on error code 4014, load once more on the current ad object; else drop it, the game's next request loads again
        if (vivoAdError.getCode() ==  4014 && !retried) {
            // Example: a first 4014 sets retried and calls loadAd again on the same object, and a
            // second 4014 falls through to the else branch.
            retried = true;
            mRewardVideoAd.loadAd();
        } else {
            // Failure is reported only while a game request is waiting, because a preload has no
            // one to tell.
            if (showOnReady) {
                showOnReady = false;
                mAdVideoCallback.onPlayFail(-1, "");
            }
            // Dropping the object makes the next loadRewardVideoAdA start a new load.
            mRewardVideoAd = null;
        }
    }

    @Override
    public void onAdClick() {

        SHLog.i(logPrex + " (onAdClick) invoked");
    }

    @Override
    public void onAdShow() {

        SHLog.i(logPrex + " (onAdShow) invoked");
    }


    @Override
    public void onAdClose() {

        SHLog.i(logPrex + " (onAdClose) invoked");

        // Closing loads the next object ahead of time, so the following request can show it
        // without waiting.
        resetAd();
    }

    @Override
    public void onRewardVerify() {

        SHLog.i(logPrex + " (onRewardVerify) invoked");

        if (mAdVideoCallback != null) {
            SHLog.i(logPrex + " (onRewardVerify) start to callback game");
            // Success is reported with code 0 and an empty message.
            mAdVideoCallback.onPlaySuccess(0, "");
        }
    }
}

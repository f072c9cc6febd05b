/*
 * Wraps the vivo reward-video ad SDK behind the game's AdVideo interface. advertiseInit must run
 * first to initialise the SDK with the media id from config. Each loadRewardVideoAdA call either
 * preloads an ad (null callback) or asks for one to be shown, with showOnReady deciding whether
 * showing waits for onAdReady. The SDK then drives the class through its ad and media listener
 * callbacks, which report failure or reward to the stored game callback and start loading a fresh
 * ad after close, completion or playback error.
 */
package com.pelvevik.videoadvertise.adchannel;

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

public class VivoVideoAd extends AdVideo implements UnifiedVivoRewardVideoAdListener,MediaListener {

    public String logPrex = "[VivoVideoAd]";
    /**
     * Null means no ad is loaded or loading, which makes the next loadRewardVideoAdA build a new
     * one through resetAd.
     */
    private UnifiedVivoRewardVideoAd mRewardVideoAd;
    /**
     * Game callback from the latest non-null request; it receives play failure and reward success.
     */
    private AdVideoCallback mAdVideoCallback;
    private AdInfo info;
    private Activity activity;
    private Hashtable videoIsDownload = new Hashtable();
    private String posId;
    // 首次请求时广告还在加载：加载好后再展示
    private boolean showOnReady = false;
    // 4014 时当前广告对象已重新加载过一次
    private boolean retried = false;

    @Override
    public void advertiseInitInApplication(Application application)
    {
        SHLog.i(logPrex + " (advertiseInitInApplication) invoked");
    }

    @Override
    public void advertiseInit(Activity activity)
    {
        SHLog.i(logPrex + " (advertiseInit) invoked");
        String mediaId = getParamFromCnfByName(activity.getApplicationContext(), "MEDIA_ID");
        SHLog.i(logPrex + " (advertiseInit) , mediaId : " + mediaId);

        // Debug mode is on, and the custom controller stops the SDK from reading the IP or using
        // user data for personalised recommendations.
        VAdConfig config = new VAdConfig.Builder()
                .setMediaId(mediaId)
                .setDebug(true)
                .setCustomController(new VCustomController() {
                    /**
                     * 是否允许sdk读取IP
                     */
                    public boolean isCanUseIp() {
                        return false;
                    }

                    /**
                     * 是否允许sdk使用用户信息进行个性化推荐
                     */
                    public boolean isCanPersonalRecommend() {
                        return false;
                    }
                }).build();
        // Init finishes asynchronously and its result is only logged, so load calls made here are
        // not held back until it succeeds.
        VivoAdManager.getInstance().init(activity.getApplication(), config, new VInitCallback() {
            /**SDK初始化成功*/
            @Override
            public void suceess() {
                SHLog.i(logPrex + " (advertiseInit) VivoAdManager init success ");
            }

            /**SDK初始化失败*/
            @Override
            public void failed(VivoAdError adError) {
                SHLog.i(logPrex + " (advertiseInit) VivoAdManager init failed : " + adError.toString());
            }
        });

    }

    @Override
    public void loadRewardVideoAdA(Activity activity, AdInfo adInfo, AdVideoCallback adVideoCallback) {

        SHLog.i(logPrex + " (loadRewardVideoAdA): " + adInfo.getAdUnitId());
        // These must be stored before resetAd runs, because resetAd returns without building an ad
        // if either is null.
        this.info = adInfo;
        this.activity = activity;

        if(mRewardVideoAd ==  null)
        {
            SHLog.i(logPrex + " (loadRewardVideoAdA): ad object is null, to request ad");

            resetAd();
            // A first call with a callback sets this true so the ad shows once it is ready; a
            // preload call with a null callback leaves it false.
            showOnReady = adVideoCallback != null;
        }

        if(adVideoCallback == null)
        {
            SHLog.i(logPrex + " (loadRewardVideoAdA): ad callback is null ,return");
            return;
        }
        mAdVideoCallback = adVideoCallback;

        // False here means an earlier preload left an ad in place, so it is shown at once; true
        // means a load is still running and onAdReady will show it.
        if(!showOnReady)
        {
            mRewardVideoAd.showAd(activity);
        }
    }



    @Override
    public void loadBannerExpressAd(Activity activity, AdInfo info, AdVideoCallback adVideoCallBack) {
    }

    @Override
    public void loadInteractionExpressAd(Activity activity, AdInfo info, AdVideoCallback adVideoCallBack) {
    }

    private void resetAd()
    {
        SHLog.i(logPrex + " (resetAd) invoked");
        if(info == null || activity == null)
        {
            return ;
        }

        String adUnitId = info.getAdUnitId();
        SHLog.i(logPrex + " (resetAd) resetAd get adunit id: " + adUnitId);

        AdParams.Builder builder = new AdParams.Builder(adUnitId);
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst"));
        AdParams adParams = builder.build();

        SHLog.i(logPrex + " (resetAd) to load ad");

        // Cleared for each new ad object, so every object gets exactly one 4014 reload.
        retried = false;
        mRewardVideoAd = new UnifiedVivoRewardVideoAd(activity,adParams,this);
        // This instance listens to both ad-state and media-playback events.
        mRewardVideoAd.setMediaListener(this);
        mRewardVideoAd.loadAd();
    }

    @Override
    public void onVideoStart() {
        SHLog.i(logPrex + " (onVideoStart) invoked");

    }

    @Override
    public void onVideoPause(){
        SHLog.i(logPrex + " (onVideoPause) invoked");
    }

    @Override
    public void onVideoPlay(){
        SHLog.i(logPrex + " (onVideoPlay) invoked");
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError){
        SHLog.i(logPrex + " (onVideoError) invoked, code : " + vivoAdError.getCode() +", msg : " + vivoAdError.getMsg() );

        // The game is told that playback failed, and then a new ad starts loading for the next
        // request.
        mAdVideoCallback.onPlayFail(-1, "");

        SHLog.i(logPrex + " (onVideoError) callback failed to game, to request ad");
        resetAd();
    }

    @Override
    public void onVideoCompletion() {
        SHLog.i(logPrex + " (onVideoCompletion) invoked, to request ad");

        // Preloads the next ad, so a later request with a callback can show it at once.
        resetAd();
    }

    @Override
    public void onVideoCached() {
        SHLog.i(logPrex + " (onVideoCached)  invoked");
    }

    @Override
    public void onAdReady(){
        SHLog.i(logPrex + " (onAdReady)  invoked");
        // Only a pending show request displays the ad; a preloaded ad waits for the next
        // loadRewardVideoAdA call.
        if(showOnReady){
            showOnReady = false;
            mRewardVideoAd.showAd(activity);
        }
    }

    /**
     * 加载失败的回调：4014 时在当前广告对象上重新加载一次，否则丢弃它，游戏下次请求时再加载
     * @param adError code-错误码
     */
    @Override
    public void onAdFailed(VivoAdError adError) {
        SHLog.i(logPrex + " (onAdFailed) invoked, code : " + adError.getCode() +", msg : " + adError.getMsg() );
        // Example: the first 4014 sets retried and reloads the same object; a second 4014, or any
        // other code, falls through to the else branch.
        if(adError.getCode() == 4014 && !retried){
            retried = true;
            mRewardVideoAd.loadAd();
        } else {
            if(showOnReady){
                showOnReady = false;
                mAdVideoCallback.onPlayFail(-1, "");
            }
            // Dropping the object makes the next loadRewardVideoAdA start a fresh load through
            // resetAd.
            mRewardVideoAd = null;
        }
    }

    /**
     * 广告点击回调
     */
    @Override
    public void onAdClick() {

        SHLog.i(logPrex + " (onAdClick) invoked");
    }

    @Override
    public void onAdShow() {
        SHLog.i(logPrex + " (onAdShow) invoked");
    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onAdClose() {

        SHLog.i(logPrex + " (onAdClose) invoked");
        // Starts loading the next ad as soon as this one closes.
        resetAd();

    }

    @Override
    public void onRewardVerify() {
        SHLog.i(logPrex + " (onRewardVerify) invoked");
        if(mAdVideoCallback != null){

            SHLog.i(logPrex + " (onRewardVerify) start to callback game");
            // Reports the reward to the game with code 0 and an empty message.
            mAdVideoCallback.onPlaySuccess(0,"");
        }
    }


}

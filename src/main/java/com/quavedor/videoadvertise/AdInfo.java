/*
 * Immutable holder for one ad unit id, handed to reward-video loads.
 */
package com.quavedor.videoadvertise;

/**
 * 游戏的广告位
 */
public class AdInfo {
    private final String adUnitId;

    public AdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}

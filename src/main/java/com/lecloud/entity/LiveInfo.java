/*
 * Immutable pair of a live id and the URL of that live's first rate, built by
 * LetvPlayer.prepareAsync.
 */
package com.lecloud.entity;

/**
 * 活动中的一路直播
 */
public class LiveInfo {
    private final String liveId;
    /**
     * 直播流地址，没有码率时为null
     */
    private final String url;

    public LiveInfo(String liveId, String url) {
        this.liveId = liveId;
        this.url = url;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getUrl() {
        return url;
    }
}

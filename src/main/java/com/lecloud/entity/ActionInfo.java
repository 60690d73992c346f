/*
 * Groups the LiveInfo entries of one activity. LetvPlayer fills the list in catalog order, and
 * switchMultLive and the skin read it.
 */
package com.lecloud.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播活动，包含多路直播
 */
public class ActionInfo {
    private final List<LiveInfo> liveInfos = new ArrayList<LiveInfo>();

    public List<LiveInfo> getLiveInfos() {
        // Returns the list itself rather than a copy, so callers add to it directly, as
        // LetvPlayer.prepareAsync does.
        return liveInfos;
    }

    /**
     * @return 第一路有流地址的直播，没有时为null
     */
    public LiveInfo getFirstCanPlayLiveInfo() {
        // The first live in insertion order wins; an empty list also gives null.
        for (LiveInfo liveInfo : liveInfos) {
            if (liveInfo.getUrl() != null) {
                return liveInfo;
            }
        }
        return null;
    }
}

/*
 * Shared state between the play center and LetvPlayer. The caller sets the proxy flag and the
 * wanted definition type, and prepareAsync fills in the title, the download flag, the definitions
 * and the activity lives. Every definition lookup scans definationsList, so results change as soon
 * as the player stores a new list.
 */
package com.letv.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.lecloud.entity.ActionInfo;
import com.letv.controller.model.PlayDefination;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放器上下文：播放中心设置，播放器填充
 */
public class PlayContext {
    private final Context context;
    private ViewGroup videoContainer;
    /**
     * LetvPlayer reads this in prepareAsync and source() to choose the catalog lookup over the
     * plain path.
     */
    private boolean usePlayerProxy;
    /**
     * Matched against PlayDefination types, which start at 1, so the default 0 falls back to the
     * first definition.
     */
    private int definationProperty;
    private boolean timeShiftSeeking;
    /**
     * Starts empty rather than null, so lookups before prepareAsync give an empty map or a null
     * definition.
     */
    private List<PlayDefination> definationsList = new ArrayList<PlayDefination>();
    private String videoTitle;
    private boolean canbeDownload;
    private ActionInfo actionInfo;

    public PlayContext(Context context) {
        this.context = context;
    }

    public void setVideoContainer(ViewGroup videoContainer) {
        this.videoContainer = videoContainer;
    }

    public boolean isUsePlayerProxy() {
        return usePlayerProxy;
    }

    public void setUsePlayerProxy(boolean usePlayerProxy) {
        this.usePlayerProxy = usePlayerProxy;
    }

    public void setDefinationProperty(int definationProperty) {
        this.definationProperty = definationProperty;
    }

    public boolean isTimeShiftSeeking() {
        return timeShiftSeeking;
    }

    public void setDefinationsList(List<PlayDefination> definationsList) {
        // Stores the list by reference.
        this.definationsList = definationsList;
    }

    /**
     * @return 清晰度类型到名称
     */
    public Map<Integer, String> getDefinationsMap() {
        // LinkedHashMap keeps list order; if two definitions share a type, the later name wins and
        // the key keeps its first position.
        Map<Integer, String> map = new LinkedHashMap<Integer, String>();
        for (PlayDefination defination : definationsList) {
            map.put(defination.getType(), defination.getName());
        }
        return map;
    }

    public String getDefinationIdByType(int type) {
        // Returns the definition name for the type, or null if absent. With LetvPlayer's
        // numbering, type 2 gives the second catalog rate's name.
        return getDefinationsMap().get(type);
    }

    /**
     * @return 设置的清晰度，列表中没有时为第一个，列表为空时为null
     */
    public PlayDefination getCurrentDefination() {
        // With types 1, 2 and 3, a definationProperty of 2 returns the second entry, and 5 falls
        // through to the first.
        for (PlayDefination defination : definationsList) {
            if (defination.getType() == definationProperty) {
                return defination;
            }
        }
        return definationsList.isEmpty() ? null : definationsList.get(0);
    }

    public int getCurrentDefinationType() {
        PlayDefination defination = getCurrentDefination();
        // 0 means no definitions are loaded.
        return defination == null ? 0 : defination.getType();
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public boolean isCanbeDownload() {
        return canbeDownload;
    }

    public void setCanbeDownload(boolean canbeDownload) {
        this.canbeDownload = canbeDownload;
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }
}

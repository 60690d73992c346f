/*
 * Each setter stores its value and then calls changed, which notifies observers at once on the
 * calling thread. V4PlaySkin.update therefore runs once per setter call, even if the value is
 * unchanged. Setting several fields in a row causes several redraws, each seeing only the fields
 * set so far. Getters have no side effects.
 */
package com.letv.skin.utils;

import com.lecloud.entity.ActionInfo;
import com.letv.controller.interfacev1.ILetvPlayerController;

import java.util.Map;
import java.util.Observable;

/**
 * 皮肤层上下文：播放中心设置的值，每次设置都通知皮肤
 */
public class UIPlayContext extends Observable {
    /**
     * V4PlaySkin hides the control bar when this is -1 and shows the small-window row only when it
     * is 3.
     */
    private int skinBuildType;
    private int screenResolution;
    private String activityId;
    private ILetvPlayerController playerController;
    /**
     * Key into rateTypeItems for the rate label the skin shows.
     */
    private int currentRateType;
    /**
     * Toggled by the skin's play button; true means the user paused and the button shows the play
     * label.
     */
    private boolean clickPauseByUser;
    /**
     * Rate type to name, as built by PlayContext.getDefinationsMap; while it is null the skin
     * shows no rate text.
     */
    private Map<Integer, String> rateTypeItems;
    private String videoTitle;
    /**
     * Drives the visibility of the skin's download button.
     */
    private boolean downloadable;
    /**
     * While true the skin hides the control bar.
     */
    private boolean isPlayingAd;
    /**
     * The skin draws a red frame around the small window with this live id.
     */
    private String multCurrentLiveId;
    /**
     * The skin compares this by reference: a new object rebuilds the small windows, while the same
     * object only refreshes the highlight.
     */
    private ActionInfo actionInfo;

    private void changed() {
        // notifyObservers does nothing unless setChanged was called first, and it clears the flag
        // after notifying.
        setChanged();
        notifyObservers();
    }

    public int getSkinBuildType() {
        return skinBuildType;
    }

    public void setSkinBuildType(int skinBuildType) {
        this.skinBuildType = skinBuildType;
        changed();
    }

    public void setScreenResolution(int screenResolution) {
        this.screenResolution = screenResolution;
        changed();
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
        changed();
    }

    public void registerPlayerController(ILetvPlayerController playerController) {
        this.playerController = playerController;
        changed();
    }

    public int getCurrentRateType() {
        return currentRateType;
    }

    public void setCurrentRateType(int currentRateType) {
        this.currentRateType = currentRateType;
        changed();
    }

    public boolean isClickPauseByUser() {
        return clickPauseByUser;
    }

    public void setClickPauseByUser(boolean clickPauseByUser) {
        this.clickPauseByUser = clickPauseByUser;
        changed();
    }

    public Map<Integer, String> getRateTypeItems() {
        return rateTypeItems;
    }

    public void setRateTypeItems(Map<Integer, String> rateTypeItems) {
        this.rateTypeItems = rateTypeItems;
        changed();
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        changed();
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
        changed();
    }

    public boolean isPlayingAd() {
        return isPlayingAd;
    }

    public void setIsPlayingAd(boolean isPlayingAd) {
        this.isPlayingAd = isPlayingAd;
        changed();
    }

    public String getMultCurrentLiveId() {
        return multCurrentLiveId;
    }

    public void setMultCurrentLiveId(String multCurrentLiveId) {
        this.multCurrentLiveId = multCurrentLiveId;
        changed();
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
        changed();
    }
}

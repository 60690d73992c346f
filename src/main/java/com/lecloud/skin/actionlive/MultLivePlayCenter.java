/*
 * Plays a multi-live activity. playAction puts type 3 and the action id in a bundle and hands it
 * to PlayCenter.init. setDefinition is overridden with an empty body, so definition switching does
 * nothing here. Both sub-view methods set the same skin flag.
 */
package com.lecloud.skin.actionlive;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.skin.BasePlayCenter;

/**
 * 视频播放对外接口
 */
@Deprecated
public class MultLivePlayCenter extends BasePlayCenter {

    public MultLivePlayCenter(Context context) {
        super(context);
    }

    public MultLivePlayCenter(Context context, boolean isSkin) {
        super(context, isSkin);
    }

    /**
     * isContinueVideo is not read; this builds the same object as the two-argument constructor.
     */
    public MultLivePlayCenter(Context context, boolean isSkin, boolean isContinueVideo) {
        super(context, isSkin);
    }

    public MultLivePlayCenter(Context context, boolean isSkin, boolean isContinue, int cellWidth, int cellHeight, int referenceType) {
        super(context, isSkin, cellWidth, cellHeight, referenceType);
    }


    /**
     * 设置清晰度
     *
     * @param rateType 清晰度
     */
    @Override
    public void setDefinition(String rateType) {
    }

    public void setVisiableActiveSubLiveView(boolean isShowSubLiveView) {
        videoContainer.setSubLiveViewVisible(isShowSubLiveView);
    }

    public void isShowSubLiveView(boolean isShowSubLiveView) {
        videoContainer.setSubLiveViewVisible(isShowSubLiveView);
    }

    public void playAction(String actionId) {
        Bundle bundle = new Bundle();
        // Type 3 makes PlayCenter set playMode 4102 and pass actionId to the skin context.
        bundle.putInt("skinBuildType", 3);
        bundle.putString("actionId", actionId);
        // Each call runs init again, which adds another video view to the skin and rebuilds the
        // skin.
        mPlayCenter.init(mContext, bundle, videoContainer);
    }

    public void setSoundOff(boolean isSoundOff) {
        if (mPlayCenter.getPlayer() != null) {
            // The same value goes to both channels: 0 mutes and 1 restores full player volume.
            mPlayCenter.getPlayer().setVolume(isSoundOff ? 0 : 1, isSoundOff ? 0 : 1);
        }
    }

    public void setLetv(boolean isLetv) {
    }


}

/*
 * Starts live playback by passing a live id and type 2 in a bundle to PlayCenter.init. Sound can
 * be muted on the current player. setLetv has an empty body.
 */
package com.lecloud.skin.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.skin.BasePlayCenter;

/**
 * 视频播放对外接口
 */
@Deprecated
public class LivePlayCenter extends BasePlayCenter {

    public LivePlayCenter(Context context) {
        super(context);
    }

    public LivePlayCenter(Context context, boolean isSkin) {
        super(context, isSkin);
    }

    /**
     * isContinueVideo is not read here.
     */
    public LivePlayCenter(Context context, boolean isSkin, boolean isContinueVideo) {
        super(context, isSkin);
    }

    public LivePlayCenter(Context context, boolean isSkin, boolean isContinue, int cellWidth, int cellHeight, int referenceType) {
        super(context, isSkin, cellWidth, cellHeight, referenceType);
    }


    /**
     * 播放视频
     */
    public void playVideo(String videoId, String title) {
        playVideo(videoId, title, false);
    }

    /**
     * title and isLiveId are not read; the id always goes under "liveid".
     */
    public void playVideo(String videoId, String title, boolean isLiveId) {
        Bundle bundle = new Bundle();
        // Type 2 makes PlayCenter set playMode 4101.
        bundle.putInt("skinBuildType", 2);
        bundle.putString("liveid", videoId);
        mPlayCenter.init(mContext, bundle, videoContainer);
    }

    public void setLetv(boolean isLetv) {
    }

    public void setSoundOff(boolean isSoundOff) {
        if (mPlayCenter.getPlayer() != null) {
            mPlayCenter.getPlayer().setVolume(isSoundOff ? 0 : 1, isSoundOff ? 0 : 1);
        }
    }
}

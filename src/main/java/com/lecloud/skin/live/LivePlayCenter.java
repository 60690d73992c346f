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

    public LivePlayCenter(Context context, boolean isSkin, boolean isContinueVideo) {
        super(context, isSkin);
    }

    public LivePlayCenter(Context paramContext, boolean isSkin, boolean isContinue, int cell_width, int cell_height, int reference_type) {
        super(paramContext, isSkin, cell_width, cell_height, reference_type);
    }


    /**
     * 播放视频
     */
    public void playVideo(String videoId, String title) {
        playVideo(videoId, title, false);
    }

    /**
     * skinBuildType 2 is the live branch of PlayCenter.init, which adds playMode 4101 to this
     * bundle. The id is stored under the key "liveid".
     */
    public void playVideo(String videoId, String title, boolean isLiveId) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("skinBuildType", 2);
        mBundle.putString("liveid", videoId);
        mPlayCenter.init(mContext, mBundle, videoContainer);
    }

    public void setLetv(boolean isLetv) {
    }

    public void setSoundOff(boolean isSoundOff) {
        if (mPlayCenter.getPlayer() != null) {
            mPlayCenter.getPlayer().setVolume(isSoundOff ? 0 : 1, isSoundOff ? 0 : 1);
        }
    }
}

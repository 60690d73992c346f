/*
 * Starts on-demand playback from a uuid/vuid pair and adds seek, skip and progress helpers. Each
 * helper checks for a live player first, because the player exists only while the surface does. A
 * main-thread Handler runs a one-second polling task that reports position and duration to the
 * progress callback. The task keeps rescheduling itself until the callback is null.
 */
package com.lecloud.skin.vod;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lecloud.common.plugin.DonwloadPlugin;
import com.lecloud.skin.BasePlayCenter;
import com.lecloud.skin.PlayerProgressCallback;

/**
 * 视频点播播放器对外接口
 */
@Deprecated
public class VODPlayCenter extends BasePlayCenter {
    public VODPlayCenter(Context context, boolean isSkin, int cellWidth, int cellHeight, int referenceType) {
        super(context, isSkin, cellWidth, cellHeight, referenceType);
    }

    public VODPlayCenter(Context context, boolean isSkin) {
        super(context, isSkin);

    }


    private String uuid;
    private String vuid;
    private DonwloadPlugin downloadControl;
    private PlayerProgressCallback progressCallback;
    /**
     * Bound to the main looper, so progress callbacks always run on the main thread.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * 设置了进度回调且有播放器时，每秒回调一次进度
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // A null callback ends the loop, because the task is not posted again.
            if (progressCallback == null) {
                return;
            }
            // With no player, this tick is skipped but polling continues, so reports resume once a
            // player is created.
            if (mPlayCenter.getPlayer() != null) {
                progressCallback.callback(mPlayCenter.getPlayer().isPlaying(), getCurrentPosition(), getTotalDuration());
            }
            progressHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 点播下载
     *
     * @param downloadControl
     */
    public void bindDownload(DonwloadPlugin downloadControl) {
        this.downloadControl = downloadControl;
    }

    /**
     * 视频播放
     *
     * @param uuid
     * @param vuid
     */
    public void playVideo(String uuid, String vuid, String tag, String checkCode, String renLogin) {
        playVideo(uuid, vuid, tag, checkCode, renLogin, false);
    }

    public void playVideo(String uuid, String vuid, String tag, String checkCode, String renLogin, boolean isCacheReplay) {
        Bundle bundle = new Bundle();
        // Type 1 makes PlayCenter set playMode 4100, look up saved resume data when continue is
        // on, and use a local file if vuid is fully downloaded.
        bundle.putInt("skinBuildType", 1);
        bundle.putString("uuid", uuid);
        bundle.putString("vuid", vuid);
        // Only uuid and vuid reach the bundle; tag, checkCode, renLogin and isCacheReplay are not
        // used.
        mPlayCenter.init(mContext, bundle, videoContainer);
    }

    /**
     * 设置播放位置
     *
     * @param seek 当前的位置
     */
    public void seekTo(int seek) {
        if (mPlayCenter != null && mPlayCenter.getPlayer() != null) {
            mPlayCenter.getPlayer().seekTo(seek);
        }
    }

    /**
     * 前进
     */
    public void forward() {
        if (mPlayCenter != null && mPlayCenter.getPlayer() != null
                && mPlayCenter.getPlayer().isPlaying()) {
            // Skips ahead 5000 ms and only while playing, e.g. at 58000 of 60000, 63000 is clamped
            // to 60000.
            long seekTime = mPlayCenter.getPlayer().getCurrentPosition() + 5 * 1000;
            if (seekTime > mPlayCenter.getPlayer().getDuration()) {
                seekTime = mPlayCenter.getPlayer().getDuration();
            }
            mPlayCenter.getPlayer().seekTo(seekTime);
        }

    }

    /**
     * 后退
     */
    public void rewind() {
        if (mPlayCenter != null && mPlayCenter.getPlayer() != null
                && mPlayCenter.getPlayer().isPlaying()) {
            long seekTime = mPlayCenter.getPlayer().getCurrentPosition() - 5 * 1000;
            // Skips back 5000 ms, clamped at 0, e.g. 3000 gives -2000, which becomes 0.
            if (seekTime < 0) {
                seekTime = 0;
            }
            mPlayCenter.getPlayer().seekTo(seekTime);
        }

    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public int getCurrentPosition() {
        if (mPlayCenter != null && mPlayCenter.getPlayer() != null) {
            // Narrowed from long to int; positions above Integer.MAX_VALUE ms (about 24.8 days)
            // would wrap.
            return (int) mPlayCenter.getPlayer().getCurrentPosition();
        }
        return 0;
    }


    /**
     * 获取总长度
     *
     * @return
     */
    public long getTotalDuration() {
        if (mPlayCenter != null && mPlayCenter.getPlayer() != null) {
            return mPlayCenter.getPlayer().getDuration();
        }
        return 0;
    }


    /**
     * 获取缓冲进度播放已经播放的百分比
     *
     * @return
     */
    public long getBufferPercentage() {
        if (mPlayCenter != null && mPlayCenter.getPlayer() != null) {
            return mPlayCenter.getPlayer().getBufferPercentage();
        }
        return 0;
    }


    public void setProgressCallbock(PlayerProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
        // Removing first keeps a single polling loop when this is called more than once. The first
        // report comes one second later.
        progressHandler.removeCallbacks(progressTask);
        progressHandler.postDelayed(progressTask, 1000);
    }
}

package com.lecloud.skin;

/**
 * 播放器进度返回接口
 */
@Deprecated
public interface PlayerProgressCallback {

    /**
     * 进度回调监听
     *
     * @param isPlay   是否在播放
     * @param progress 已经播放的时长
     * @param duration 播放的完成进度
     */
    void callback(boolean isPlay, int progress, long duration);
}

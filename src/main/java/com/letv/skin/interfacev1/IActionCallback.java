/*
 * Implemented by the play center. V4PlaySkin calls switchMultLive when a small window is tapped,
 * and createPlayerCallback when each window's surface is created.
 */
package com.letv.skin.interfacev1;

import android.view.SurfaceHolder;

import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;

/**
 * 皮肤回调播放中心：切换多直播，创建小窗播放器
 */
public interface IActionCallback {
    void switchMultLive(String liveId);

    ISplayer createPlayerCallback(SurfaceHolder holder, String url, OnPlayStateListener onPlayStateListener);
}

/*
 * Declares a video view that hands out itself as a View and its SurfaceHolder, takes the video's
 * pixel size, and takes a layout mode with an aspect ratio.
 */
package com.letv.universal.widget;

import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

/**
 * 播放视图
 */
public interface ILeVideoView {
    View getMyself();

    void setVideoContainer(ViewGroup videoContainer);

    SurfaceHolder getHolder();

    void onVideoSizeChange(int width, int height);

    /**
     * @param ratio 宽高比，0为视频本身的宽高比
     */
    void setVideoLayout(int layout, float ratio);
}

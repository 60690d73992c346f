/*
 * SurfaceView that shrinks one side of the space its parent offers so the view keeps an aspect
 * ratio. The ratio comes from setVideoLayout when it is positive, otherwise from the size given to
 * onVideoSizeChange; each setter calls requestLayout so onMeasure runs again with the new values.
 */
package com.letv.universal.widget;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在皮肤内按视频宽高比测量的SurfaceView
 */
public class ReSurfaceView extends SurfaceView implements ILeVideoView {
    private ViewGroup videoContainer;
    /**
     * Stays 0 until onVideoSizeChange is called; while videoHeight is 0 the video size gives no
     * aspect.
     */
    private int videoWidth;
    private int videoHeight;
    private float ratio;

    public ReSurfaceView(Context context) {
        super(context);
    }

    @Override
    public View getMyself() {
        return this;
    }

    @Override
    public void setVideoContainer(ViewGroup videoContainer) {
        this.videoContainer = videoContainer;
    }

    @Override
    public void onVideoSizeChange(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    public void setVideoLayout(int layout, float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A positive ratio wins over the video's own size; with neither, aspect is 0 and both spec
        // sizes are kept unchanged.
        float aspect = ratio > 0 ? ratio : videoHeight > 0 ? (float) videoWidth / videoHeight : 0;
        // Fit inside the given space: if it is wider than the aspect allows, width shrinks to
        // height*aspect, otherwise height shrinks to width/aspect. With ratio 2, a 1000x300 space
        // gives width 600; a 1000x1000 space gives height 500.
        if (aspect > 0 && width > height * aspect) {
            width = (int) (height * aspect);
        } else if (aspect > 0) {
            height = (int) (width / aspect);
        }
        setMeasuredDimension(width, height);
    }
}

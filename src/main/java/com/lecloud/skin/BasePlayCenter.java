package com.lecloud.skin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.letv.play.PlayCenter;
import com.letv.skin.v4.V4PlaySkin;

import java.util.Set;

/**
 * 播放器中心Base类
 */
@Deprecated
public abstract class BasePlayCenter {

    class NetworkConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * 播放器实列
     */
    protected PlayCenter mPlayCenter;
    /**
     * 进度条模式
     */
    protected int skinBuildType;
    protected Context mContext;

    /**
     * 皮肤控制视图UI
     */
    protected V4PlaySkin videoContainer;

    /**
     * Delegates with isSkin true, so this constructor gets the full skin setup below.
     */
    protected BasePlayCenter(Context context) {
        this(context, true);
    }

    /**
     * Only mPlayCenter is created here. mContext and videoContainer stay unset for instances built
     * this way, so getPlayerView returns null for them.
     */
    protected BasePlayCenter(Context context, boolean isSkin, int KEY_LAYOUT_PARAM_WT, int KEY_LAYOUT_PARAM_HT,
                             int KEY_LAYOUT_PARAM_REFER) {
        mPlayCenter = new PlayCenter();
    }

    /**
     * @param context 上下文信息
     * @param isSkin  控制是否皮肤
     */
    protected BasePlayCenter(Context context, boolean isSkin) {
        // The skin view is created once per instance and sized to fill its parent. getPlayerView
        // hands out this same instance.
        mContext = context;
        mPlayCenter = new PlayCenter();
        videoContainer = new V4PlaySkin(context);

        ViewGroup.LayoutParams layoutPrams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        videoContainer.setLayoutParams(layoutPrams);

    }

    public boolean isRelease() {
        return false;
    }

    public void setRelease(boolean isRelease) {
    }

    /**
     * 横竖屏幕切换
     *
     * @param orientation 屏幕方向
     */
    public void changeOrientation(int orientation) {

    }

    /**
     * 播放器状态监听和播放器事件监听
     */
    public void setPlayerStateCallback(PlayerStateCallback stateCallback) {

    }

    /**
     * 设置播放器点击事件
     *
     * @param onClickCallback
     */
    public void setOnClickCallback(OnClickCallback onClickCallback) {

    }

    /**
     * 获取视频播放UI的视图
     *
     * @return View 对象
     */
    public View getPlayerView() {
        return videoContainer;
    }

    /**
     * 播放视频
     *
     * @param rateType 视频品质
     */
    public void playVideo(String rateType) {
    }

    /**
     * 播放视频
     */
    public void playVideo() {
    }

    /**
     * 继续播放
     */
    public void resumeVideo() {
        // PlayCenter.resume resumes the skin first and then restarts the player if one exists.
        mPlayCenter.resume();
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        // PlayCenter.pause first saves the on-demand position when continue playback is on, then
        // pauses the skin and the player.
        mPlayCenter.pause();
    }

    /**
     * 播放停止
     */
    public void stopVideo() {
    }

    /**
     * 播放销毁
     */
    public void destroyVideo() {
    }

    /**
     * 设置当前播放器的屏幕亮度
     *
     * @param activity   当前Activity
     * @param brightness 亮度值
     */
    public void setBrightness(Activity activity, int brightness) {
    }

    /**
     * 获取屏幕亮度
     *
     * @param activity 当前Activity
     * @return
     */
    public int getScreenBrightness(Activity activity) {
        return 0;
    }

    /**
     * 设置播放器音量
     *
     * @param volume 音量值
     */
    public void setVolume(int volume) {
    }

    /**
     * 获取当前播放器音量
     *
     * @return
     */
    public int getVolume() {
        return 0;
    }

    /**
     * 获取当前视频播放状态
     *
     * @return 返回playerstatus 状态
     */
    public int getCurrentPlayState() {
        return 0;
    }

    /**
     * 设置播放器码率
     *
     * @param rateType
     */
    public void setDefinition(String rateType) {
    }

    /**
     * 获取码率
     *
     * @return
     */
    public Set<String> getRateType() {
        return null;
    }


    /**
     * 获取播放的SurfaceView
     */
    public SurfaceView getSurfaceView() {
        return null;
    }

    /**
     * 创建播放器
     */
    public void buildPlayCenter(Context context, Bundle bundle, V4PlaySkin videoContainer) {
        // PlayCenter.init adds its surface view into this.videoContainer, the skin created in the
        // constructor.
        mPlayCenter.init(context, bundle, this.videoContainer);
    }

}

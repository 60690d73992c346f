/*
 * Wraps one PlayCenter and one V4PlaySkin view and turns the raw player event codes into
 * PlayerStateCallback states. Each state is stored and forwarded to the registered callback.
 * Subclasses start playback by passing a bundle to mPlayCenter.init. The player itself exists only
 * between surface creation and destruction, or until destroyVideo clears it. For that reason,
 * methods that touch it first check getPlayer() for null. Brightness and volume helpers act on the
 * activity window and the music stream, not on the player.
 */
package com.lecloud.skin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.letv.controller.PlayContext;
import com.letv.play.PlayCenter;
import com.letv.skin.v4.V4PlaySkin;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;

import java.util.LinkedHashSet;
import java.util.Map;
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

    private PlayerStateCallback mStateCallback;
    /**
     * 最近一次的播放器状态
     */
    private int mPlayState = PlayerStateCallback.PLAYER_IDLE;
    /**
     * Only setRelease and isRelease touch this flag; nothing in this class sets it on its own.
     */
    private boolean mIsRelease;

    protected BasePlayCenter(Context context) {
        // Defaults to showing the skin.
        this(context, true);
    }

    /**
     * Makes the same skin as the two-argument constructor.
     */
    protected BasePlayCenter(Context context, boolean isSkin, int cellWidth, int cellHeight,
                             int referenceType) {
        this(context, isSkin);
    }

    /**
     * @param context 上下文信息
     * @param isSkin  控制是否皮肤
     */
    protected BasePlayCenter(Context context, boolean isSkin) {
        // Only the PlayCenter and skin view are built here; no player exists until a subclass or
        // buildPlayCenter calls init and the surface is created.
        mContext = context;
        mPlayCenter = new PlayCenter();
        videoContainer = new V4PlaySkin(context);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        videoContainer.setLayoutParams(layoutParams);
        // Must be set before init, because PlayCenter reads hasSkin while building the skin.
        mPlayCenter.setHasSkin(isSkin);
        // PlayCenter passes every player event to this listener before its own handling. Raw codes
        // differ from the state constants, so raw 3 becomes PLAYER_VIDEO_COMPLETE (5) and raw 4
        // becomes PLAYER_INIT (1). Codes not listed leave mPlayState unchanged.
        mPlayCenter.setOnPlayStateListener(new OnPlayStateListener() {
            @Override
            public void videoState(int what, Bundle bundle) {
                switch (what) {
                    case 4:
                        changeState(PlayerStateCallback.PLAYER_INIT);
                        break;
                    case 2:
                        changeState(PlayerStateCallback.PLAYER_VIDEO_PLAY);
                        break;
                    case 3:
                        changeState(PlayerStateCallback.PLAYER_VIDEO_COMPLETE);
                        break;
                    case 5:
                        changeState(PlayerStateCallback.PLAYER_SEEK_FINISH);
                        break;
                    case 6:
                        changeState(PlayerStateCallback.PLAYER_BUFFERING_START);
                        break;
                    case 7:
                        changeState(PlayerStateCallback.PLAYER_BUFFERING_END);
                        break;
                    case 1:
                        changeState(PlayerStateCallback.PLAYER_ERROR);
                        break;
                }
            }
        });
    }

    /**
     * The state is stored before the callback runs, so getCurrentPlayState called inside
     * onStateChange already returns the new value. The callback gets no extra args.
     */
    private void changeState(int state) {
        mPlayState = state;
        if (mStateCallback != null) {
            mStateCallback.onStateChange(state);
        }
    }

    public boolean isRelease() {
        return mIsRelease;
    }

    public void setRelease(boolean isRelease) {
        mIsRelease = isRelease;
    }

    /**
     * 横竖屏幕切换
     *
     * @param orientation 屏幕方向
     */
    public void changeOrientation(int orientation) {
        // Only an Activity can request an orientation; any other context makes this a no-op.
        if (mContext instanceof Activity) {
            ((Activity) mContext).setRequestedOrientation(orientation);
        }
    }

    /**
     * 播放器状态监听和播放器事件监听
     */
    public void setPlayerStateCallback(PlayerStateCallback stateCallback) {
        mStateCallback = stateCallback;
    }

    /**
     * 设置播放器点击事件
     *
     * @param onClickCallback
     */
    public void setOnClickCallback(OnClickCallback onClickCallback) {
        videoContainer.setOnClickCallback(onClickCallback);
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
        // The definition is applied first; with no player, both steps silently do nothing.
        setDefinition(rateType);
        playVideo();
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        if (mPlayCenter.getPlayer() != null) {
            mPlayCenter.getPlayer().start();
        }
    }

    /**
     * 继续播放
     */
    public void resumeVideo() {
        // PLAYER_VIDEO_RESUME is reported even when there is no player to restart.
        mPlayCenter.resume();
        changeState(PlayerStateCallback.PLAYER_VIDEO_RESUME);
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        mPlayCenter.pause();
        changeState(PlayerStateCallback.PLAYER_VIDEO_PAUSE);
    }

    /**
     * 播放停止
     */
    public void stopVideo() {
        if (mPlayCenter.getPlayer() != null) {
            mPlayCenter.getPlayer().stop();
        }
        // PLAYER_STOP is reported whether or not a player existed.
        changeState(PlayerStateCallback.PLAYER_STOP);
    }

    /**
     * 播放销毁
     */
    public void destroyVideo() {
        // After the release, the reference is cleared, so later getPlayer calls return null.
        // PlayCenter's surfaceDestroyed also skips a null player, so the player is not released
        // twice.
        stopVideo();
        if (mPlayCenter.getPlayer() != null) {
            mPlayCenter.getPlayer().release();
            mPlayCenter.setPlayer(null);
        }
    }

    /**
     * 设置当前播放器的屏幕亮度
     *
     * @param activity   当前Activity
     * @param brightness 亮度值
     */
    public void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Maps 0..255 onto the window's 0..1 range, e.g. 128 gives about 0.502.
        params.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 获取屏幕亮度
     *
     * @param activity 当前Activity
     * @return
     */
    public int getScreenBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative window value means the window follows the system setting, so the system
        // brightness is read instead, with 0 as fallback.
        if (brightness < 0) {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        }
        // Converts back to 0..255, e.g. 0.5 × 255 = 127.5 rounds to 128.
        return Math.round(brightness * 255);
    }

    /**
     * 设置播放器音量
     *
     * @param volume 音量值
     */
    public void setVolume(int volume) {
        ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * 获取当前播放器音量
     *
     * @return
     */
    public int getVolume() {
        // Reads the shared music stream volume, so it reflects changes made outside this player
        // too.
        return ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取当前视频播放状态
     *
     * @return 返回playerstatus 状态
     */
    public int getCurrentPlayState() {
        return mPlayState;
    }

    /**
     * 设置播放器码率
     *
     * @param rateType
     */
    public void setDefinition(String rateType) {
        // Without a player, the call is ignored.
        ISplayer player = mPlayCenter.getPlayer();
        if (player == null) {
            return;
        }
        PlayContext playContext = (PlayContext) player.getPlayContext();
        // The map holds id to display name. Every entry whose name equals rateType sets that id
        // and restarts playback. When no name matches, nothing changes.
        for (Map.Entry<Integer, String> defination : playContext.getDefinationsMap().entrySet()) {
            if (defination.getValue().equals(rateType)) {
                playContext.setDefinationProperty(defination.getKey());
                player.resetPlay("setDefinition");
            }
        }
    }

    /**
     * 获取码率
     *
     * @return
     */
    public Set<String> getRateType() {
        ISplayer player = mPlayCenter.getPlayer();
        // LinkedHashSet keeps the map's order and merges equal names; the result is null when no
        // player exists.
        return player == null ? null : new LinkedHashSet<String>(((PlayContext) player.getPlayContext()).getDefinationsMap().values());
    }


    /**
     * 获取播放的SurfaceView
     */
    public SurfaceView getSurfaceView() {
        return mPlayCenter.getSurfaceView();
    }

    /**
     * 创建播放器
     */
    public void buildPlayCenter(Context context, Bundle bundle, V4PlaySkin videoContainer) {
        // The skin argument is ignored; init always receives this instance's own videoContainer.
        mPlayCenter.init(context, bundle, this.videoContainer);
    }

}

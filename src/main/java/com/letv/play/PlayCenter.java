/*
 * Builds one playback session per init call. init reads the type from the bundle and sets a
 * playMode in it. For on-demand video, it can restore a saved position and definition and switch
 * to a downloaded local file. It then creates the PlayContext and controller, adds a ReSurfaceView
 * to the skin and builds the skin. The LetvPlayer is created when the surface appears and released
 * when it goes, keeping the position for the next player. Player events go first to the external
 * listener, then drive the skin context. Muted extra players for multi-live sub views are created
 * on request from the skin.
 */
package com.letv.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lecloud.dispatcher.play.entity.Config;
import com.lecloud.download.control.DownloadCenter;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.LiveInfo;
import com.lecloud.leutils.LeLog;
import com.letv.controller.LetvPlayer;
import com.letv.controller.PlayContext;
import com.letv.controller.imp.LetvPlayerControllerImp;
import com.letv.controller.interfacev1.ILetvPlayerController;
import com.letv.controller.model.PlayDefination;
import com.letv.play.db.DBHelper;
import com.letv.skin.interfacev1.IActionCallback;
import com.letv.skin.utils.UIPlayContext;
import com.letv.skin.v4.V4PlaySkin;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.play.util.PlayerParamsHelper;
import com.letv.universal.widget.ILeVideoView;
import com.letv.universal.widget.ReSurfaceView;

import java.util.ArrayList;

/*--------------------------------------------
 *
 *播放中心。初始化播放器信息，播放器相关监听，播放器皮肤的初始化等
 *
 *--------------------------------------------*/
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class PlayCenter {
    protected static final String TAG = "PlayCenter";
    /**
     * 播放器实列
     */
    private ISplayer player;
    /**
     * 播放位置
     */
    private long lastPosition = 0;
    /**
     * 播放器属性
     */
    private PlayContext playContext;
    /**
     * 皮肤层上下文
     */
    private UIPlayContext uicontext;
    /**
     * 播放器皮肤视图
     */
    private V4PlaySkin videoContainer;
    /**
     * 播放器控制视图
     */
    private ILetvPlayerController playerController;
    /**
     * 播放视图
     */
    private ILeVideoView videoView;
    /**
     * 播放视频的类型
     */
    private int skinBuildType;
    /**
     * Never reassigned, so a positive lastPosition always triggers the seek.
     */
    private boolean resumeFlag = true;
    private boolean resumeToPause = false;
    private Context mContext;
    /**
     * Empty means no local file; set to the downloaded file path when the vuid is complete.
     */
    private String path = "";
    /**
     * 默认开启皮肤
     */
    private boolean hasSkin = true;


    /**
     * 播放配置项
     */
    private Bundle mBundle;
    /**
     * 是否续播标记
     */
    private boolean isContinue = false;
    private Config mConfig;
    /**
     * 播放器事件的外部监听，先于播放中心收到每个事件
     */
    private OnPlayStateListener onPlayStateListener;

    /**
     * 初始化播放器
     *
     * @param context
     */
    public void init(Context context, Bundle bundle, V4PlaySkin videoContainer) {
        mContext = context;

        this.videoContainer = videoContainer;
        this.mBundle = bundle;

        // Missing type gives -1, which matches no case, so no playMode is added.
        skinBuildType = bundle.getInt("skinBuildType", -1);
        switch (skinBuildType) {
            case 1:/*---点播---*/
                // The caller's bundle is changed in place; this same bundle is later passed to the
                // player as its parameters.
                bundle.putInt("playMode", 4100);
                final String uuid = bundle.getString("uuid");
                final String vuid = bundle.getString("vuid");
                /*
                 * -----------------------点播续播---------------------------
                 ----------------------START--------------------*/
                if (isContinue) {
                    DBHelper dbhelper = DBHelper.getInstance(mContext);
                    mConfig = dbhelper.getVideoConfig(uuid, vuid);
                    // With no saved config, lastPosition keeps its current value.
                    if (null != mConfig)
                        lastPosition = mConfig.getSeek();
                }/* -----------------------点播续播----------------------------
                            ----------------------END---------------------*/

                //点播下载时判断本地是否已缓存------------------START---------------------------
                final DownloadCenter downloadCenter = DownloadCenter.getInstances(mContext);
                if (downloadCenter != null && downloadCenter.isDownloadCompleted(vuid))
                    path = downloadCenter.getDownloadFilePath(vuid);
                //设置点播下载的监听------------------END----------------------------
                videoContainer.setOnDownloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads uicontext and playContext at click time, so the download uses the
                        // definition shown in the skin then.
                        downloadCenter.allowShowMsg(false);
                        downloadCenter.setDownloadRateText(playContext.getDefinationIdByType(uicontext.getCurrentRateType()));
                        downloadCenter.downloadVideo("", uuid, vuid);
                    }
                });

                break;
            case 2:/*---直播---*/
                bundle.putInt("playMode", 4101);
                break;
            case 3:/*---活动 多直播---*/
                bundle.putInt("playMode", 4102);
                break;
        }
        /**
         * 初始化重力感应器
         */
        initOrientationSensor();
        //1.初始化播放器上下文信息
        initPlayContext();
        //2.初始化播放器的视图
        initVideoView();
        //3.初始化皮肤
        initPlayerSkin();

    }

    /**
     * Only an Activity can follow the sensor; other contexts are left as they are.
     */
    private void initOrientationSensor() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Must run before initPlayerSkin, which registers the controller created here with the skin
     * context.
     */
    private void initPlayContext() {
        playContext = new PlayContext(mContext);
        playContext.setVideoContainer(videoContainer);
        // The proxy is on by default; createOnePlayer turns it off when a local path is set.
        playContext.setUsePlayerProxy(true);

        /*---------------------------
         * 点播续播清晰度设置
        -----------------------------*/
        if (null != mConfig) {
            // The saved definition is text from pause, made from an int, e.g. "2" gives 2. A value
            // of 0 or less keeps the default definition.
            int rateType = Integer.valueOf(mConfig.getDefination());
            if (rateType > 0)
                playContext.setDefinationProperty(rateType);
        }
        /*-----------END-----------------------------*/

        playerController = new LetvPlayerControllerImp();
        playerController.setPlayContext(playContext);
    }

    /**
     * 在activity start的时候恢复播放
     */
    public void resume() {
        // The skin resumes before the player restarts; with no player, only the skin resumes.
        if (videoContainer != null)
            videoContainer.onResume();
        if (player != null) {
            player.start();
        }
    }

    /**
     * 在activity暂停时保存播放位置，同时暂停播放
     */
    public void pause() {
        /*-------点播-续播-------------START-----------*/
        if (isContinue && skinBuildType == 1) {
            // Saves only when the position is above 0, so an early pause does not overwrite a
            // saved position with 0.
            if (player != null && player.getCurrentPosition() > 0) {
                DBHelper dbhelper = DBHelper.getInstance(mContext);
                //保存点播视频id(uuid) 视频id(vuid) 视频播放位置(seek) 视频码率(defination）
                dbhelper.setVideoConfig(mBundle.getString("uuid"), mBundle.getString("vuid"), (int) player.getCurrentPosition(), playContext.getCurrentDefinationType() + "");
            }
        }/*-------点播-续播--------------END----------*/

        if (videoContainer != null)
            videoContainer.onPause();

        if (player != null) {
            player.pause();
        }

    }

    private void initPlayerSkin() {
        // Lets the skin switch the main player's live stream and ask for extra sub-view players.
        videoContainer.setIActionCallback(new IActionCallback() {

            @Override
            public void switchMultLive(String liveId) {
                PlayCenter.this.switchMultLive(liveId);
            }

            @Override
            public ISplayer createPlayerCallback(SurfaceHolder holder, String url, OnPlayStateListener onPlayStateListener) {
                return createMultLivePlayer(holder, url, onPlayStateListener);
            }
        });
        uicontext = new UIPlayContext();

        // Without a skin, the UI context gets -1 instead of the real type.
        if (hasSkin) {
            uicontext.setSkinBuildType(skinBuildType);
        } else {
            uicontext.setSkinBuildType(-1);
        }

        uicontext.setScreenResolution(2000);

        videoContainer.changeLayoutParams(16, 9);

        // Only the multi-live type passes the activity id to the UI context.
        if (skinBuildType == 3) {
            uicontext.setActivityId(mBundle.getString("actionId"));
        }


        uicontext.registerPlayerController(playerController);
        // Built last, after the controller is registered, so the skin sees the ready controller.
        videoContainer.build(uicontext);
    }

    private void initVideoView() {
        videoView = new ReSurfaceView(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The surface view fills the skin and is centered in it.
        videoContainer.addView(videoView.getMyself(), lp);
        videoView.setVideoContainer(videoContainer);
        // The player's lifetime follows this surface: it is created and released by the callback
        // below.
        videoView.getHolder().addCallback(surfaceCallback);


    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Each surface loss releases the player after saving its position.
            stopAndRelease();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Each new surface gets a brand-new player.
            createOnePlayer(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Resizes only when a player exists.
            if (player != null)
                PlayerParamsHelper.setViewSizeChange(player, width, height);
        }
    };

    /**
     * 停止并且释放资源
     */
    private void stopAndRelease() {
        if (player != null) {
            // The position is read before reset and release, so the next player can seek back to
            // it.
            lastPosition = player.getCurrentPosition();
            player.reset();
            player.stop();
            player.release();
            // Cleared so getPlayer returns null and the event listener below stops handling
            // events.
            player = null;
        }
    }

    public void configurationChanged(Configuration newConfig) {
        if (videoView != null) {
            videoView.setVideoLayout(-1, 0);
        }
    }

    /**
     * 创建播放器实列
     */
    private void createOnePlayer(Surface surface) {
        player = new LetvPlayer();
        player.setPlayContext(playContext);
        player.init();

        if (!TextUtils.isEmpty(path)) {
            // A local file plays without the proxy; this is set before the data source is given.
            playContext.setUsePlayerProxy(false);
        }

        // Passes the init bundle, including playMode, to the player.
        player.setParameter(player.getPlayerId(), mBundle);
        playerController.setPlayer(player);

        videoContainer.registerController(playerController);

        player.setOnPlayStateListener(new OnPlayStateListener() {
            @Override
            public void videoState(int what, Bundle bundle) {
                LeLog.d(TAG, "videoState : " + what);
                // The external listener gets every event first, even one that arrives after the
                // player is released.
                if (onPlayStateListener != null) {
                    onPlayStateListener.videoState(what, bundle);
                }
                // Events after release are ignored here.
                if (player == null) {
                    return;
                }
                switch (what) {
                    // Code 0 resizes the view to the video's size.
                    case 0:
                        if (videoView != null && player != null) {
                            videoView.onVideoSizeChange(player.getVideoWidth(), player.getVideoHeight());
                        }
                        break;
                    case 2:
                        // Code 2: a user pause is reapplied, so playback stays paused.
                        if (uicontext.isClickPauseByUser()) {
                            player.pause();
                        }
                        break;
                    // Code 4 records the current definition and starts playback, with volume 0
                    // when the user had paused.
                    case 4:
                        uicontext.setCurrentRateType(playContext.getCurrentDefinationType());
                        if (uicontext.isClickPauseByUser())
                            player.setVolume(0, 0);
                        player.start();
                        break;
                    // The definition list is taken from "data" except during a time-shift seek;
                    // the map is pushed to the skin in both cases.
                    case 4000:// 码率回调
                        if (!playContext.isTimeShiftSeeking()) {
                            ArrayList<PlayDefination> defs = (ArrayList) bundle
                                    .getSerializable("data");
                            playContext.setDefinationsList(defs);
                        }
                        uicontext.setRateTypeItems(playContext
                                .getDefinationsMap());
                        break;

                    case 4004:
                        // Shows the title and whether download is allowed, both from the player's
                        // own context.
                        uicontext.setVideoTitle(((PlayContext) player.getPlayContext()).getVideoTitle());

                        LeLog.d(TAG, ((PlayContext) player.getPlayContext()).isCanbeDownload() + "");
                        if (uicontext == null || player == null || player.getPlayContext() == null) {
                            return;
                        }
                        uicontext
                                .setDownloadable(((PlayContext) player
                                        .getPlayContext()).isCanbeDownload());

                        break;

                    // 4211 and 4212 mark the start and end of ad playback in the skin.
                    case 4211:
                        uicontext.setIsPlayingAd(true);
                        break;
                    case 4212:
                        uicontext.setIsPlayingAd(false);
                        break;
                    // 4209 passes the live id now playing to the skin.
                    case 4209:
                        uicontext.setMultCurrentLiveId(bundle.getString("liveId"));

                        break;
                    case 4001:// 获取直播活动数据
                        // This local playContext shadows the field and is read from the player.
                        PlayContext playContext = (PlayContext) player.getPlayContext();
                        ActionInfo actionInfo = playContext.getActionInfo();
                        LiveInfo firstLiveInfo;
                        if (actionInfo != null) {
                            uicontext.setActionInfo(actionInfo);
                            // Switches to the first playable live of the activity, if there is
                            // one.
                            firstLiveInfo = actionInfo.getFirstCanPlayLiveInfo();
                            if (firstLiveInfo != null) {
                                switchMultLive(firstLiveInfo.getLiveId());
                            }
                        }
                        break;
                }
            }

        });
        if (surface != null)
            player.setDisplay(surface);
        player.setDataSource(path);
        if (lastPosition > 0 && resumeFlag) {
            player.seekTo(lastPosition);
        }
        player.prepareAsync();
    }


    private ISplayer createMultLivePlayer(SurfaceHolder holder, String url, final OnPlayStateListener playStateListener) {
        // Separate player with its own context and no proxy. It is returned to the skin and not
        // stored here, so the skin owns its release.
        final ISplayer multLivePlayer = new LetvPlayer();
        PlayContext multLivePlayContext = new PlayContext(mContext);
        multLivePlayContext.setUsePlayerProxy(false);
        multLivePlayer.setPlayContext(multLivePlayContext);
        multLivePlayer.init();
        multLivePlayer.setOnPlayStateListener(new OnPlayStateListener() {

            @Override
            public void videoState(int what, Bundle bundle) {
                if (playStateListener != null) {
                    playStateListener.videoState(what, bundle);
                }
                switch (what) {
                    // Code 1 restarts the sub stream with resetPlay.
                    case 1:
                        multLivePlayer.resetPlay("replay");
                        break;
                    // Sub players always start muted.
                    case 4:
                        multLivePlayer.setVolume(0, 0);
                        multLivePlayer.start();
                        break;
                }
            }
        });
        multLivePlayer.setDisplay(holder.getSurface());
        multLivePlayer.setDataSource(url);
        multLivePlayer.prepareAsync();

        return multLivePlayer;
    }

    public ISplayer getPlayer() {
        return player;
    }

    /**
     * BasePlayCenter sets null here after releasing the player.
     */
    public void setPlayer(ISplayer player) {
        this.player = player;
    }

    public void setOnPlayStateListener(OnPlayStateListener onPlayStateListener) {
        this.onPlayStateListener = onPlayStateListener;
    }

    public SurfaceView getSurfaceView() {
        // Null until init has created the video view.
        return videoView == null ? null : (SurfaceView) videoView.getMyself();
    }

    public void setHasSkin(boolean hasSkin) {
        this.hasSkin = hasSkin;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    public void switchMultLive(String liveId) {
        // Acts on the main player, which this class always creates as a LetvPlayer.
        LeLog.d(TAG, "switchMultLive : " + liveId);
        ((LetvPlayer) player).switchMultLive(liveId);
    }

}

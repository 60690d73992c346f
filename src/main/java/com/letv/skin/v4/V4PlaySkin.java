/*
 * A RelativeLayout drawn over the video, holding a bottom control bar and a row of small live
 * windows, both refreshed from the UIPlayContext this view observes after build. Clicks leave
 * through three channels: the play button drives the player from the registered controller, the
 * screen buttons report through OnClickCallback, and small-window taps and surface creation go
 * through IActionCallback. Each small window gets its own player when its surface appears and
 * releases it when the surface goes. subPlayers tracks these players so onPause and onResume can
 * reach them.
 */
package com.letv.skin.v4;

import android.content.Context;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.LiveInfo;
import com.lecloud.skin.OnClickCallback;
import com.letv.controller.interfacev1.ILetvPlayerController;
import com.letv.skin.interfacev1.IActionCallback;
import com.letv.skin.utils.UIPlayContext;
import com.letv.universal.iplay.ISplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 播放器皮肤：视频之上的标题、播放/暂停、清晰度、下载、全屏、关闭按钮，活动多直播的小窗列表
 */
public class V4PlaySkin extends RelativeLayout implements Observer {
    private final LinearLayout controlBar;
    private final Button playButton;
    private final TextView titleView;
    private final TextView rateView;
    private final Button downloadButton;
    private final Button fullScreenButton;
    private final LinearLayout subLiveView;
    /**
     * Holds a player for each small window whose surface currently exists; added in surfaceCreated
     * and removed in surfaceDestroyed.
     */
    private final List<ISplayer> subPlayers = new ArrayList<ISplayer>();
    private UIPlayContext uiPlayContext;
    private ILetvPlayerController playerController;
    private IActionCallback actionCallback;
    private OnClickCallback onClickCallback;
    /**
     * The ActionInfo the windows were last built from; compared by reference so windows are not
     * rebuilt on every update.
     */
    private ActionInfo shownActionInfo;
    /**
     * Caller switch; the window row shows only when this is true and the build type is 3.
     */
    private boolean showSubLiveView = true;
    /**
     * Aspect ratio used by onMeasure; 0 leaves measuring to RelativeLayout.
     */
    private int ratioWidth;
    private int ratioHeight;

    public V4PlaySkin(Context context) {
        super(context);
        controlBar = new LinearLayout(context);
        // Semi-transparent black: alpha 0x99 over black.
        controlBar.setBackgroundColor(0x99000000);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom of the skin, over the video.
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        controlBar.setLayoutParams(barParams);
        // Children join the bar left to right in creation order: play, title, rate, download, full
        // screen, close.
        playButton = addButton("暂停");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the pause flag first. setClickPauseByUser notifies observers, so the label
                // switches between 播放 and 暂停 before the player is touched.
                boolean pause = !uiPlayContext.isClickPauseByUser();
                uiPlayContext.setClickPauseByUser(pause);
                ISplayer player = playerController == null ? null : playerController.getPlayer();
                // Without a controller or player, only the flag and the label change.
                if (player != null && pause) {
                    player.pause();
                } else if (player != null) {
                    // Volume is set to full before playback resumes.
                    player.setVolume(1, 1);
                    player.start();
                }
            }
        });
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // Width 0 with weight 1 lets the title take whatever space the other children leave.
        controlBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rateView = new TextView(context);
        rateView.setTextColor(Color.WHITE);
        controlBar.addView(rateView);
        downloadButton = addButton("下载");
        fullScreenButton = addButton("全屏");
        OnClickListener screenListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    // The full-screen button reports ONCLICK_FULLSCREEN_IV; the close button
                    // shares this listener and reports ONCLICK_HALFSCREEN_IV.
                    onClickCallback.onClick(v == fullScreenButton ? OnClickCallback.ONCLICK_FULLSCREEN_IV : OnClickCallback.ONCLICK_HALFSCREEN_IV);
                }
            }
        };
        fullScreenButton.setOnClickListener(screenListener);
        addButton("关闭").setOnClickListener(screenListener);
        // Filled by buildSubLiveViews; as a LinearLayout it lays its windows out horizontally by
        // default.
        subLiveView = new LinearLayout(context);
    }

    private Button addButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        controlBar.addView(button);
        return button;
    }

    /**
     * 在视频视图之上加入控制视图，并随皮肤层上下文更新
     */
    public void build(UIPlayContext uiPlayContext) {
        // Stops updates from a previous context so this view follows only the new one.
        if (this.uiPlayContext != null) {
            this.uiPlayContext.deleteObserver(this);
        }
        this.uiPlayContext = uiPlayContext;
        uiPlayContext.addObserver(this);
        // removeView does nothing for a child that is not attached, so the first build works, and
        // later builds do not add views that already have a parent.
        removeView(controlBar);
        removeView(subLiveView);
        addView(controlBar);
        addView(subLiveView);
        // Applies the current values at once instead of waiting for the next setter call.
        update(uiPlayContext, null);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Reads the field, not the observable argument; build keeps the two the same.
        UIPlayContext ui = uiPlayContext;
        // Hidden for build type -1 and while an ad plays.
        controlBar.setVisibility(ui.getSkinBuildType() != -1 && !ui.isPlayingAd() ? VISIBLE : GONE);
        titleView.setText(ui.getVideoTitle());
        // Shows the name mapped from the current rate type; a missing key gives empty text.
        rateView.setText(ui.getRateTypeItems() == null ? null : ui.getRateTypeItems().get(ui.getCurrentRateType()));
        downloadButton.setVisibility(ui.isDownloadable() ? VISIBLE : GONE);
        playButton.setText(ui.isClickPauseByUser() ? "播放" : "暂停");
        subLiveView.setVisibility(ui.getSkinBuildType() == 3 && showSubLiveView ? VISIBLE : GONE);
        // Reference comparison: windows are rebuilt only when a different ActionInfo object is
        // set.
        if (ui.getActionInfo() != shownActionInfo) {
            shownActionInfo = ui.getActionInfo();
            buildSubLiveViews();
        }
        for (int i = 0; i < subLiveView.getChildCount(); i++) {
            View item = subLiveView.getChildAt(i);
            // Each window's tag is its live id. The current live's background shows red through
            // the 4-pixel padding; the others are transparent.
            item.setBackgroundColor(item.getTag().equals(ui.getMultCurrentLiveId()) ? Color.RED : Color.TRANSPARENT);
        }
    }

    /**
     * 每路可播放的直播一个静音小窗，点击切换主播放器
     */
    private void buildSubLiveViews() {
        // Starts from empty so windows from an earlier ActionInfo are dropped.
        subLiveView.removeAllViews();
        // A null ActionInfo yields no windows.
        for (final LiveInfo liveInfo : shownActionInfo == null ? new ArrayList<LiveInfo>() : shownActionInfo.getLiveInfos()) {
            // Lives without a stream URL get no window.
            if (liveInfo.getUrl() == null) {
                continue;
            }
            FrameLayout item = new FrameLayout(getContext());
            item.setPadding(4, 4, 4, 4);
            item.setTag(liveInfo.getLiveId());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setIActionCallback must be called before any window is tapped.
                    actionCallback.switchMultLive(liveInfo.getLiveId());
                }
            });
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                private ISplayer player;

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // A new player is created each time the surface appears, with the live's URL
                    // and no state listener.
                    player = actionCallback.createPlayerCallback(holder, liveInfo.getUrl(), null);
                    subPlayers.add(player);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    subPlayers.remove(player);
                    // Released together with its surface, so a window holds a player only while
                    // its surface exists.
                    player.release();
                }
            });
            // Fixed at 160 by 90 pixels, a 16:9 window.
            item.addView(surfaceView, new FrameLayout.LayoutParams(160, 90));
            subLiveView.addView(item);
        }
    }

    public void setSubLiveViewVisible(boolean showSubLiveView) {
        this.showSubLiveView = showSubLiveView;
        if (uiPlayContext != null) {
            // Applies the new visibility at once if already built; before build only the flag is
            // stored.
            update(uiPlayContext, null);
        }
    }

    public void onPause() {
        // Reaches only small windows whose surface exists; the main player is not touched.
        for (ISplayer player : subPlayers) {
            player.pause();
        }
    }

    public void onResume() {
        for (ISplayer player : subPlayers) {
            player.start();
        }
    }

    /**
     * 皮肤保持width:height的宽高比
     */
    public void changeLayoutParams(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipped while ratioWidth is 0, the value before changeLayoutParams, which avoids
        // dividing by zero.
        if (ratioWidth > 0) {
            // Height follows width: width 1080 at 16:9 gives 1080 * 9 / 16 = 607 after integer
            // division.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * ratioHeight / ratioWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void registerController(ILetvPlayerController playerController) {
        // The play button reads the player from this controller on each click, so it may be set
        // before or after build.
        this.playerController = playerController;
    }

    public void setIActionCallback(IActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setOnDownloadClickListener(OnClickListener listener) {
        // The download click is handed entirely to the caller; visibility still follows
        // isDownloadable.
        downloadButton.setOnClickListener(listener);
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }
}

/*
 * Wraps one MediaPlayer behind ISplayer and turns its callbacks into numeric state codes, which
 * fire passes to the OnPlayStateListener. init must run before any other call because every method
 * uses mediaPlayer, and setPlayContext must run before prepareAsync. With the proxy on,
 * prepareAsync reads the catalog entry for the id chosen by playMode. It fills PlayContext with
 * the title, the download flag and either the activity lives or the definitions, then opens the ad
 * or the current definition; when the ad completes, the real source is opened. open, resetPlay and
 * seekTo share prepared and seekPosition, so a seek requested before preparation is applied in
 * onPrepared.
 */
package com.letv.controller;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;

import com.lecloud.common.base.util.Logger;
import com.lecloud.dispatcher.manager.LeDispatcherManager;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.LiveInfo;
import com.letv.controller.model.PlayDefination;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 基于MediaPlayer的播放器。开启代理时由调度服务把参数中的id解析为播放地址，关闭时播放给定的路径。
 */
public class LetvPlayer implements ISplayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "LetvPlayer";
    /**
     * Counts instances created in this process, so the first player gets id 1.
     */
    private static int sPlayerCount;
    private final int playerId = ++sPlayerCount;
    /**
     * Merges every setParameter bundle; a later value for the same key overwrites the earlier one.
     */
    private final Bundle params = new Bundle();
    private MediaPlayer mediaPlayer;
    private PlayContext playContext;
    private OnPlayStateListener listener;
    private Surface surface;
    /**
     * 代理关闭时或切换多直播后播放的地址
     */
    private String url;
    /**
     * True only from onPrepared until the next open, reset, stop or error. It keeps start, seekTo
     * and the position queries from reaching MediaPlayer in states where those calls are illegal.
     */
    private boolean prepared;
    /**
     * While the ad plays, onPrepared keeps the pending seek and onCompletion opens the real source
     * instead of reporting the end.
     */
    private boolean playingAd;
    /**
     * 准备完成前要跳转到的位置
     */
    private long seekPosition;
    /**
     * Last percent reported by onBufferingUpdate; open does not reset it.
     */
    private int bufferPercentage;

    @Override
    public void init() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    @Override
    public void setPlayContext(Object playContext) {
        // The argument must be a PlayContext; any other object throws ClassCastException.
        this.playContext = (PlayContext) playContext;
    }

    @Override
    public Object getPlayContext() {
        return playContext;
    }

    @Override
    public int getPlayerId() {
        return playerId;
    }

    @Override
    public void setParameter(int playerId, Bundle bundle) {
        params.putAll(bundle);
    }

    @Override
    public void setOnPlayStateListener(OnPlayStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDisplay(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setDataSource(String path) {
        // Only stored here. prepareAsync opens it directly when the proxy is off, and source()
        // falls back to it otherwise.
        url = path;
    }

    /**
     * 代理开启时按playMode取vuid、liveid或actionId的目录条目，先通知标题(4004)，活动通知4001，
     * 点播和直播通知清晰度列表(4000)，有广告时先播广告(4211)
     */
    @Override
    public void prepareAsync() {
        // Proxy off: the path from setDataSource is opened as given and no catalog events fire.
        if (!playContext.isUsePlayerProxy()) {
            open(url);
            return;
        }
        int playMode = params.getInt("playMode");
        // playMode 4100 reads the "vuid" parameter, 4101 reads "liveid", and any other value,
        // including a missing playMode read as 0, reads "actionId". For example, playMode 4101
        // with liveid "abc" looks up the entry for "abc".
        JSONObject entry = LeDispatcherManager.get(params.getString(playMode == 4100 ? "vuid" : playMode == 4101 ? "liveid" : "actionId"));
        if (entry == null) {
            // A missing entry is reported as state 1, the same code that open and onError use for
            // failure.
            fire(1);
            return;
        }
        playContext.setVideoTitle(entry.optString("title"));
        playContext.setCanbeDownload(entry.optBoolean("download"));
        fire(4004);
        JSONArray lives = entry.optJSONArray("lives");
        // An entry with a lives array is an activity. Each live id is looked up separately and
        // only its first rate's URL is kept; a missing entry or empty rates leave that url null.
        // Nothing is opened here; a live starts through switchMultLive.
        if (lives != null) {
            ActionInfo actionInfo = new ActionInfo();
            for (int i = 0; i < lives.length(); i++) {
                JSONObject live = LeDispatcherManager.get(lives.optString(i));
                JSONArray rates = live == null ? null : live.optJSONArray("rates");
                JSONObject rate = rates == null ? null : rates.optJSONObject(0);
                actionInfo.getLiveInfos().add(new LiveInfo(lives.optString(i), rate == null ? null : rate.optString("url")));
            }
            playContext.setActionInfo(actionInfo);
            fire(4001);
            return;
        }
        ArrayList<PlayDefination> definations = new ArrayList<PlayDefination>();
        JSONArray rates = entry.optJSONArray("rates");
        for (int i = 0; rates != null && i < rates.length(); i++) {
            // Types are numbered from 1 in catalog order: rates [A, B] become types 1 and 2, which
            // PlayContext then matches against definationProperty.
            definations.add(new PlayDefination(i + 1, rates.optJSONObject(i).optString("name"), rates.optJSONObject(i).optString("url")));
        }
        playContext.setDefinationsList(definations);
        Bundle data = new Bundle();
        // PlayDefination is Serializable, so the list can be carried in the Bundle of event 4000.
        data.putSerializable("data", definations);
        fire(4000, data);
        // The null fallback is returned only when the "ad" key is absent, so an entry without an
        // ad goes straight to the current definition.
        String ad = entry.optString("ad", null);
        if (ad != null) {
            // Set before open so onPrepared keeps any pending seek for the real source and
            // onCompletion follows the ad with it.
            playingAd = true;
            fire(4211);
            open(ad);
        } else {
            open(source());
        }
    }

    /**
     * 切换到活动中的一路直播
     */
    public void switchMultLive(String liveId) {
        // Requires prepareAsync to have stored an ActionInfo. A matching id replaces url, so later
        // resetPlay calls and post-ad opens play this live, and event 4209 carries the liveId. An
        // unknown id does nothing.
        for (LiveInfo liveInfo : playContext.getActionInfo().getLiveInfos()) {
            if (liveInfo.getLiveId().equals(liveId)) {
                url = liveInfo.getUrl();
                open(url);
                Bundle bundle = new Bundle();
                bundle.putString("liveId", liveId);
                fire(4209, bundle);
            }
        }
    }

    /**
     * 从当前位置重新准备当前的播放源(如切换清晰度后)
     */
    @Override
    public void resetPlay(String reason) {
        // Read before open clears prepared; after that, getCurrentPosition would only return the
        // old seekPosition.
        long position = getCurrentPosition();
        open(source());
        // Set after open so onPrepared seeks once the new source is ready: resetting at 42000 ms
        // restarts the new definition at 42000 ms. A value of 0 means no seek.
        seekPosition = position;
    }

    private String source() {
        PlayDefination defination = playContext.getCurrentDefination();
        // With the proxy on and a definition available, its URL is used; otherwise the url field,
        // which is the setDataSource path or the live chosen in switchMultLive.
        return playContext.isUsePlayerProxy() && defination != null ? defination.getUrl() : url;
    }

    private void open(String source) {
        // Cleared first so start, seekTo and the queries treat the player as unprepared until
        // onPrepared runs for the new source.
        prepared = false;
        try {
            // reset returns MediaPlayer to the idle state, which setDataSource needs when a source
            // was already loaded.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(source);
            // If setDisplay was never called the surface is null, and only audio plays.
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.e(TAG, "open failed: " + source, e);
            // Failures thrown while opening, such as a bad path or a wrong state, become state 1,
            // as in onError.
            fire(1);
        }
    }

    private void fire(int what) {
        fire(what, new Bundle());
    }

    private void fire(int what, Bundle bundle) {
        // Events that fire before setOnPlayStateListener are dropped.
        if (listener != null) {
            listener.videoState(what, bundle);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // During the ad the pending seek is kept, so it lands on the real source once that is
        // prepared after the ad.
        if (!playingAd && seekPosition > 0) {
            mediaPlayer.seekTo((int) seekPosition);
            seekPosition = 0;
        }
        // State 4 is sent for the ad and for the main source alike.
        fire(4);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When the ad ends, event 4212 is sent and the real source is opened; only the end of the
        // main source reports 3.
        if (playingAd) {
            playingAd = false;
            fire(4212);
            open(source());
        } else {
            fire(3);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        prepared = false;
        fire(1);
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        fire(5);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // Buffering start maps to 6 and buffering end to 7; other info codes are ignored, and
            // false is always returned.
            fire(what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? 6 : 7);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Only reports that the size changed; listeners read getVideoWidth and getVideoHeight for
        // the values.
        fire(0);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void start() {
        // Ignored before onPrepared, so a start issued during preparation has no effect and sends
        // no event.
        if (prepared) {
            mediaPlayer.start();
            fire(2);
        }
    }

    @Override
    public void pause() {
        // isPlaying already requires prepared, so pause never reaches an unprepared MediaPlayer.
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (prepared) {
            // A stopped MediaPlayer must be prepared again before it can start, hence prepared is
            // cleared.
            mediaPlayer.stop();
            prepared = false;
        }
    }

    @Override
    public void reset() {
        prepared = false;
        mediaPlayer.reset();
    }

    @Override
    public void release() {
        // After release this instance cannot play again until init creates a new MediaPlayer.
        mediaPlayer.release();
    }

    @Override
    public void seekTo(long msec) {
        if (prepared) {
            mediaPlayer.seekTo((int) msec);
        } else {
            // Before preparation the target is remembered for onPrepared, and getCurrentPosition
            // returns it in the meantime.
            seekPosition = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        // While unprepared this returns the pending seek, e.g. 42000 right after resetPlay at 42
        // s.
        return prepared ? mediaPlayer.getCurrentPosition() : seekPosition;
    }

    @Override
    public long getDuration() {
        // Returns 0 until prepared.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }
}

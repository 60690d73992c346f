/*
 * Declares the player: it takes a play context, parameters addressed by player id, a Surface and a
 * data source, prepares asynchronously, is then started, paused, sought, stopped, reset or
 * released, and reports events to the listener given to setOnPlayStateListener.
 */
package com.letv.universal.iplay;

import android.os.Bundle;
import android.view.Surface;

/**
 * 播放器接口
 */
public interface ISplayer {
    void init();

    void setPlayContext(Object playContext);

    Object getPlayContext();

    int getPlayerId();

    void setParameter(int playerId, Bundle bundle);

    void setOnPlayStateListener(OnPlayStateListener listener);

    void setDisplay(Surface surface);

    void setDataSource(String path);

    void prepareAsync();

    void resetPlay(String reason);

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long msec);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getBufferPercentage();

    int getVideoWidth();

    int getVideoHeight();

    void setVolume(float left, float right);
}

/*
 * Callback through which a player reports an event code and a Bundle of details.
 */
package com.letv.universal.iplay;

import android.os.Bundle;

/**
 * 播放器事件监听
 */
public interface OnPlayStateListener {
    void videoState(int what, Bundle bundle);
}

/*
 * Passes the display area's size to a player as a Bundle with "width" and "height" keys, sent
 * through setParameter under the player's own id.
 */
package com.letv.universal.play.util;

import android.os.Bundle;

import com.letv.universal.iplay.ISplayer;

public class PlayerParamsHelper {

    /**
     * 把显示区域的大小作为参数交给播放器
     */
    public static void setViewSizeChange(ISplayer player, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        player.setParameter(player.getPlayerId(), bundle);
    }
}

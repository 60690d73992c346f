/*
 * The skin reaches the current player through this contract; V4PlaySkin only calls getPlayer.
 */
package com.letv.controller.interfacev1;

import com.letv.controller.PlayContext;
import com.letv.universal.iplay.ISplayer;

/**
 * 皮肤控制播放器的接口
 */
public interface ILetvPlayerController {
    void setPlayContext(PlayContext playContext);

    void setPlayer(ISplayer player);

    ISplayer getPlayer();
}

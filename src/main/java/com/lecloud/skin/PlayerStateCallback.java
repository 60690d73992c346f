package com.lecloud.skin;

/**
 * 播放器状态回调事件
 */
@Deprecated
public interface PlayerStateCallback
{

        /**
         * The states run from 0 to 9 in sequence. PLAYER_ERROR is the only negative value, so a
         * range check on 0 to 9 will not see it.
         */
        int PLAYER_IDLE = 0;// 空闲
        int PLAYER_INIT = 1;// 初始化
        int PLAYER_VIDEO_PLAY = 2;// 播放中
        int PLAYER_VIDEO_PAUSE = 3;// 暂停
        int PLAYER_SEEK_FINISH = 4;// 拖动时间轴完成
        int PLAYER_VIDEO_COMPLETE = 5;// 播放完成
        int PLAYER_STOP = 6;// 停止
        int PLAYER_VIDEO_RESUME = 7;// 继续播放(暂停后)
        int PLAYER_BUFFERING_START = 8;//卡顿缓冲开始
        int PLAYER_BUFFERING_END = 9;//卡顿缓冲结束
        int PLAYER_ERROR=-1;//播放错误停止播放

    /**
     * 播放器回调事件
     *
     * @param state 播放器的状态
     */
    void onStateChange(int state, Object... args);

}

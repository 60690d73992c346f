/*
 * Immutable pair of a saved playback position and definition name, built by
 * DBHelper.getVideoConfig from one row of the resume table.
 */
package com.lecloud.dispatcher.play.entity;

/**
 * 续播配置：播放位置和清晰度
 */
public class Config {
    private final long seek;
    private final String defination;

    public Config(long seek, String defination) {
        this.seek = seek;
        this.defination = defination;
    }

    public long getSeek() {
        return seek;
    }

    public String getDefination() {
        return defination;
    }
}

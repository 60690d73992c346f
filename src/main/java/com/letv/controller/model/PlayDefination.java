/*
 * Immutable definition entries built by LetvPlayer from the catalog rates; Serializable so the
 * list can go into a Bundle for event 4000.
 */
package com.letv.controller.model;

import java.io.Serializable;

/**
 * 清晰度：类型(从1开始)、名称和播放地址
 */
public class PlayDefination implements Serializable {
    private final int type;
    private final String name;
    private final String url;

    public PlayDefination(int type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Click callback passed to the skin; onClick receives one of the two constants below.
 */
package com.lecloud.skin;

/**
 * 和播放器类型无关的按钮事件，目前提供
 */
@Deprecated
public interface OnClickCallback {

    int ONCLICK_HALFSCREEN_IV = 0;// 半屏点击事件，提供给用户关闭播放器
    int ONCLICK_FULLSCREEN_IV = 1;// 横竖屏切换事件

    void onClick(int state);
}

package com.lecloud.common.plugin;

/**
 * 点播下载插件
 */
public interface DonwloadPlugin {
}

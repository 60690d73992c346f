/*
 * Forwards error messages, with or without a Throwable, to Android's Log.e under the caller's tag.
 */
package com.lecloud.common.base.util;

import android.util.Log;

/**
 * 错误日志输出
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}

/*
 * Forwards debug messages to Android's Log.d under the caller's tag.
 */
package com.lecloud.leutils;

import android.util.Log;

/**
 * 调试日志输出
 */
public class LeLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

/*
 * Holds one SDK-wide Android Context, stored by setContext in a static field.
 */
package com.lecloud;

import android.content.Context;

/**
 * SDK全局信息
 */
public class LeConstants {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }
}

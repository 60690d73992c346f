/*
 * Stand-in for the ad service, which can't be had here: it keeps what it is told.
 */
package com.letv.adlib.model.services;

import android.content.Context;

public class CommonAdDataService {
    public static String sDeviceId;
    public static String sVersion;

    public static void initAd(Context context, boolean isDebug, boolean isShowLog, int platform, String deviceId,
                              String p1, String p2, String p3, String version, String channel) {
        sDeviceId = deviceId;
        sVersion = version;
    }
}

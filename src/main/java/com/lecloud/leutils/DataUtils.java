/*
 * Derives a device id that stays the same across calls by hashing the ANDROID_ID text into a
 * name-based UUID.
 */
package com.lecloud.leutils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DataUtils {

    /**
     * 由ANDROID_ID生成设备id，同一设备每次相同
     */
    public static String generateDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null ANDROID_ID into the text "null", so a UUID is always
        // produced; nameUUIDFromBytes gives the same UUID for the same bytes.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
    }
}

package com.lecloud.common.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

@Deprecated
public class LogUtils {
    private static String TAG = "LogUtils";
    private static final String LOG_FILE_NAME = "logs.txt";

    private static final String LOG_DIR = "log";

    private static final String UPDATE_TIME = "2014-12-26 16:29";
    /**
     * 记录所有的日志
     */
    public static StringBuffer sLogBuilder =  new StringBuffer();

    /**
     * 在缓存日志最前面记录一条日志
     */
    public static void buildLog(String log, Context context) {

        // sLogBuilder is public and not final, so callers can null it. It is recreated here rather
        // than failing.
        if (sLogBuilder == null) {
            sLogBuilder = new StringBuffer();
        }

        // Each insert goes to index 0, in reverse order, so the newest entry comes first and reads
        // "\n" + time + " ----- " + log. Logging "a" then "b" gives "\n ----- b\n ----- a",
        // because getCurrentTime returns "".
        sLogBuilder.insert(0, log);
        sLogBuilder.insert(0, " ----- ");
        sLogBuilder.insert(0, getCurrentTime(context));
        sLogBuilder.insert(0, "\n");


        saveLog(context);
    }

    /**
     * 获取logs
     *
     * @param context
     * @return
     */
    public static String getLog(Context context) {
        sLogBuilder.insert(0, "=========================");
        sLogBuilder.insert(0, "\n");
        return getVersion(context) + sLogBuilder.toString();

    }


    private static String getVersion(Context context) {
        // Any failure in the package lookup is logged and replaced by a fixed message, so getLog
        // still returns text.
        try {
            PackageManager manager = context.getPackageManager();
            String pkName = context.getPackageName();
            String versionName;

            versionName = manager.getPackageInfo(
                    pkName, 0).versionName;
            return "当前应用版本号:" + versionName + "\n" +
                    "当前CDE版本:" + "上次跟新时间" + UPDATE_TIME;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
            return ("获取版本号失败");
        }

    }

    private static String getCurrentTime(Context context) {
        return "";
    }

    public static void saveLog(Context ctx) {
    }

    public static void clearLogFile(Context ctx) {
    }

    public static void clearLog() {
    }


}

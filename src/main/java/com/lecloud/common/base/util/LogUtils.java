/*
 * Keeps an in-memory log, newest entry first. After each new entry, it rewrites a file in the
 * app's files directory with the whole buffer. getLog returns the buffer behind an app version
 * header. getLog inserts its separator into the shared buffer itself, so the separator stays for
 * later reads and saves. Nothing here guards the static buffer or the file against concurrent
 * callers beyond StringBuffer's own per-call locking.
 */
package com.lecloud.common.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

        // sLogBuilder is public and can be reassigned from outside, so a null buffer is replaced
        // with an empty one before the inserts.
        if (sLogBuilder == null) {
            sLogBuilder = new StringBuffer();
        }

        // Each insert goes to index 0, in reverse order, so the newest entry comes first and reads
        // "\n" + time + " ----- " + log. Logging "a" then "b" gives "\n<time> ----- b\n<time> ----- a".
        sLogBuilder.insert(0, log);
        sLogBuilder.insert(0, " ----- ");
        sLogBuilder.insert(0, getCurrentTime(context));
        sLogBuilder.insert(0, "\n");


        // Each entry triggers a full rewrite of the file, so the file always mirrors the buffer
        // after the latest entry.
        saveLog(context);
    }

    /**
     * 获取logs
     *
     * @param context
     * @return
     */
    public static String getLog(Context context) {
        // The separator and newline are inserted into sLogBuilder itself, so they remain at the
        // front and the next saveLog writes them too.
        sLogBuilder.insert(0, "=========================");
        sLogBuilder.insert(0, "\n");
        return getVersion(context) + sLogBuilder.toString();

    }


    /**
     * On any failure, including a missing package, the error is logged and a fixed message is
     * returned instead of the version lines.
     */
    private static String getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            String pkName = context.getPackageName();
            String versionName = manager.getPackageInfo(
                    pkName, 0).versionName;
            return "当前应用版本号:" + versionName + "\n" +
                    "当前CDE版本:" + "上次跟新时间" + UPDATE_TIME;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
            return "获取版本号失败";
        }

    }

    private static String getCurrentTime(Context context) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Resolves to <filesDir>/log/logs.txt.
     */
    private static File getLogFile(Context ctx) {
        return new File(new File(ctx.getFilesDir(), LOG_DIR), LOG_FILE_NAME);
    }

    /**
     * 把缓存的日志写入文件
     */
    public static void saveLog(Context ctx) {
        File file = getLogFile(ctx);
        // The mkdirs result is not checked; if the directory cannot be made, the FileOutputStream
        // constructor throws an IOException that is logged below.
        file.getParentFile().mkdirs();
        try {
            // Opened without append, so the file is truncated and holds only the current buffer.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(sLogBuilder.toString().getBytes("UTF-8"));
            } finally {
                // Closed in finally so the stream is released even when the write throws.
                out.close();
            }
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Deletes only the file; the buffer is kept, so the next buildLog writes all earlier entries
     * back.
     */
    public static void clearLogFile(Context ctx) {
        getLogFile(ctx).delete();
    }

    /**
     * Drops the buffer but leaves the file until the next saveLog overwrites it.
     */
    public static void clearLog() {
        sLogBuilder = new StringBuffer();
    }


}

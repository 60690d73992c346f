/*
 * Downloads one video at a time per call. It looks up the video's entry through
 * LeDispatcherManager, picks the rate whose name equals the rate text set earlier, and streams
 * that URL into files/download/<vuid>. The rate text must be set before downloadVideo, because the
 * thread captures it when it starts. Bytes are written to a .part sibling and renamed into place
 * only after the whole stream is copied, so isDownloadCompleted, which only checks that the final
 * file exists, does not report a partial download as complete. The result is shown as a Toast
 * posted to the main thread unless messages have been turned off.
 */
package com.lecloud.download.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lecloud.common.base.util.Logger;
import com.lecloud.dispatcher.manager.LeDispatcherManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 点播下载：把目录中某个清晰度的地址复制到应用的文件目录，写完后才算下载完成
 */
public class DownloadCenter {
    private static final String TAG = "DownloadCenter";
    /**
     * Created lazily in getInstances and then shared by every caller, whatever Context they pass
     * later.
     */
    private static DownloadCenter sInstance;
    private final Context mContext;
    /**
     * Bound to the main looper so showMsg can post Toasts from the download thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mShowMsg = true;
    /**
     * Compared with each rate's "name". While it is null no name equals it, so every download
     * reports failure.
     */
    private String mRateText;

    private DownloadCenter(Context context) {
        // Keeps the application context so the process-wide instance does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized DownloadCenter getInstances(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadCenter(context);
        }
        return sInstance;
    }

    public void allowShowMsg(boolean showMsg) {
        mShowMsg = showMsg;
    }

    /**
     * @param rateText 要下载的清晰度名称
     */
    public void setDownloadRateText(String rateText) {
        mRateText = rateText;
    }

    public boolean isDownloadCompleted(String vuid) {
        // The file name is the vuid alone, so there is one file per video whichever rate was
        // downloaded.
        return getDownloadFile(vuid).exists();
    }

    public String getDownloadFilePath(String vuid) {
        return getDownloadFile(vuid).getPath();
    }

    private File getDownloadFile(String vuid) {
        return new File(new File(mContext.getFilesDir(), "download"), vuid);
    }

    /**
     * 在新线程中下载vuid的当前清晰度
     */
    public void downloadVideo(String tag, String uuid, final String vuid) {
        // Read on the caller's thread, so a later setDownloadRateText does not change a download
        // that has already started.
        final String rateText = mRateText;
        new Thread() {
            @Override
            public void run() {
                boolean completed = false;
                JSONObject entry = LeDispatcherManager.get(vuid);
                // A missing entry gives an empty array and an entry without "rates" gives null;
                // both skip the loop and report failure.
                JSONArray rates = entry == null ? new JSONArray() : entry.optJSONArray("rates");
                for (int i = 0; rates != null && i < rates.length(); i++) {
                    // Every rate whose name matches is copied to the same file; if several match,
                    // the last copy's result decides completed.
                    if (rates.optJSONObject(i).optString("name").equals(rateText)) {
                        completed = copy(rates.optJSONObject(i).optString("url"), getDownloadFile(vuid));
                    }
                }
                showMsg(completed ? "下载完成：" + vuid : "下载失败：" + vuid);
            }
        }.start();
    }

    private boolean copy(String url, File file) {
        File part = new File(file.getPath() + ".part");
        try {
            // Creates files/download on first use; the return value is ignored, and a directory
            // that still cannot be written shows up as an exception from FileOutputStream.
            file.getParentFile().mkdirs();
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream; only the n bytes actually filled are written.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            // The rename's result is the copy's result; the .part file is deleted only on the
            // exception path.
            return part.renameTo(file);
        } catch (Exception e) {
            // Any exception, from a bad URL, the network or the disk, is logged, the partial file
            // is removed and false is returned.
            Logger.e(TAG, "download failed: " + url, e);
            part.delete();
            return false;
        }
    }

    private void showMsg(final String msg) {
        // Checked at report time on the download thread, so allowShowMsg(false) before a download
        // finishes suppresses its message.
        if (mShowMsg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

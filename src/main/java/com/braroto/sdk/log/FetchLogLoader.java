/*
 * Dumps the device logcat buffer into a file on external storage, then shows a toast naming that
 * file. A lazily created singleton holds the context and a Handler. The constructor picks the
 * output path once, and fetchLog runs the command on a new thread, posting the toast back through
 * the Handler.
 */
package com.braroto.sdk.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.lecloud.common.base.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 自动抓取log
 * 
 */
@Deprecated
public class FetchLogLoader {

	/**
	 * Default command, kept when external storage is not mounted; sFilePath is then left unset.
	 */
	private String mCmd = "logcat -d -f /sdcard/Lecloud.log";
	private Context mContext;
	private static FetchLogLoader sInstance;
	/**
	 * Created during construction, so it binds to the looper of the thread that first calls
	 * getInstance.
	 */
	private Handler mHandler = new Handler();
	private static String sFilePath;

	private FetchLogLoader(Context context) {
		mContext = context;
		initFilePath();
	}

	public static FetchLogLoader getInstance(Context context) {
		// Only the context from the first call is kept; later calls return the same instance.
		if (sInstance == null) {
			sInstance = new FetchLogLoader(context);
		}
		return sInstance;
	}

	private void initFilePath() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			sFilePath = sdDir.getPath() + "/Lecloud.log";
			// Rebuilds the command so its -f target matches the path shown in the toast.
			mCmd = "logcat -d -f " + sFilePath;
		}
	}
	
	public void fetchLog() {
		new Thread() {
			public void run() {
				try {
					Logger.e("fetchLog", "start fetch log....");
					String result = "";
					Process process = Runtime.getRuntime().exec(mCmd);
					BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line = null;
					// Reading stdout to its end before waitFor keeps the process from blocking on
					// a full pipe.
					while ((line = in.readLine()) != null) {
						result += line + "\n";
						Logger.e("fetchLog", "line:" + line);
					}
					in.close();
					process.waitFor();
					process.destroy();
					Logger.e("fetchLog", "result:" + result);
					// The toast is posted to the Handler's thread rather than shown from this
					// worker thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "写入路径："+sFilePath, Toast.LENGTH_LONG).show();
							
						}
					});
					
				} catch (IOException | InterruptedException e) {
					Logger.e("fetchLog", "fetch log error");
					e.printStackTrace();
				}
			}
		}.start();
	}

}

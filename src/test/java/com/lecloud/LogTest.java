/*
 * Robolectric tests of the log helpers. One checks that fetchLog writes Lecloud.log on mounted
 * external storage and then toasts its path; the other checks that buildLog puts the newest entry
 * first with a timestamp, mirrors the text to log/logs.txt, prefixes getLog with the app version
 * or a failure notice, and that clearing empties both file and buffer.
 */
package com.lecloud;

import static com.lecloud.Fixture.idle;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Environment;

import com.braroto.sdk.log.FetchLogLoader;
import com.lecloud.common.base.util.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fetchLogWritesLogcatDumpAndToastsPath() throws Exception {
        // External storage counts as mounted so the dump can be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "Lecloud.log");
        FetchLogLoader.getInstance(app).fetchLog();
        // Polls up to 50 times at 100 ms, about 5 s, since the toast appears only after work done
        // off the main thread; idle(0) lets the posted toast show.
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertEquals("写入路径：" + file.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(file.length() > 0);
    }

    @Test
    public void logKeepsNewestFirstWithTimeAndFile() throws Exception {
        LogUtils.clearLog();
        LogUtils.buildLog("a", app);
        LogUtils.buildLog("b", app);
        String log = LogUtils.sLogBuilder.toString();
        // Each entry starts with a newline, then yyyy-MM-dd HH:mm:ss, then " ----- " and the text,
        // newest first, so "b" comes before "a".
        assertTrue(log, log.matches("\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ----- b\n\\d{4}.{15} ----- a"));
        File file = new File(app.getFilesDir(), "log/logs.txt");
        assertEquals(log, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertTrue(LogUtils.getLog(app).startsWith("当前应用版本号:"));
        // A package name that does not exist makes the version lookup fail, so getLog starts with
        // the failure notice.
        assertTrue(LogUtils.getLog(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "no.such.app";
            }
        }).startsWith("获取版本号失败"));
        LogUtils.clearLogFile(app);
        LogUtils.clearLog();
        assertFalse(file.exists());
        assertEquals("", LogUtils.sLogBuilder.toString());
    }
}

/*
 * Robolectric tests of resuming and downloading. With continue on, pausing stores the position and
 * definition per user and vuid in DBHelper, and the next init starts from the stored definition
 * and position; with continue off or nothing stored, play begins at the first definition from 0.
 * Downloading copies the current definition's file, plays it once the dispatcher no longer
 * answers, and fails with a toast for an unknown vuid or a definition the entry lacks.
 */
package com.lecloud;

import static com.lecloud.Fixture.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;

import com.lecloud.dispatcher.manager.LeDispatcherManager;
import com.lecloud.download.control.DownloadCenter;
import com.lecloud.skin.vod.VODPlayCenter;
import com.letv.play.PlayCenter;
import com.letv.play.db.DBHelper;
import com.letv.skin.v4.V4PlaySkin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResumeDownloadTest {
    private Application app;
    private File sd;

    @Before
    public void setUp() throws Exception {
        // The sd definition points to a local temp file through its file URI, so the download has
        // real bytes to copy.
        sd = File.createTempFile("video", ".mp4");
        write(sd, "sd video");
        String rates = "'rates': [{'name': '标清', 'url': '" + sd.toURI() + "'}, {'name': '高清', 'url': 'http://m/hd'}]";
        // r1, r2 and r3 share the same rates so each test starts from its own clean stored config;
        // only d1 allows downloading.
        app = start("{'r1': {" + rates + "}, 'r2': {" + rates + "}, 'r3': {" + rates + "}, 'd1': {'download': true, " + rates + "}}");
    }

    private PlayCenter init(boolean resume, String vuid) {
        PlayCenter center = new PlayCenter();
        // setContinue decides whether pause stores a position and whether init resumes from it.
        center.setContinue(resume);
        Bundle bundle = new Bundle();
        bundle.putInt("skinBuildType", 1);
        bundle.putString("uuid", "u");
        bundle.putString("vuid", vuid);
        center.init(app, bundle, new V4PlaySkin(app));
        createSurface(center.getSurfaceView());
        return center;
    }

    @Test
    public void pauseStoresPositionAndNextInitResumesThere() {
        PlayCenter center = init(true, "r1");
        // Plays for 10 s so the stored seek is exactly 10000.
        idle(10000);
        center.pause();
        assertEquals(10000, DBHelper.getInstance(app).getVideoConfig("u", "r1").getSeek());
        // The stored definition is "1", the first one, sd.
        assertEquals("1", DBHelper.getInstance(app).getVideoConfig("u", "r1").getDefination());
        // Storing "2" and 20000 by hand makes the next init pick the second definition, hd, and
        // start at 20000 ms.
        DBHelper.getInstance(app).setVideoConfig("u", "r1", 20000, "2");
        init(true, "r1");
        assertEquals(source("http://m/hd"), player(-1).getDataSource());
        assertEquals(20000, players.get(players.size() - 1).getCurrentPosition());
    }

    @Test
    public void nothingStoredOrContinueOffStartsAtFirstDefinition() {
        // With continue off, pause stores nothing for r2.
        init(false, "r2").pause();
        assertNull(DBHelper.getInstance(app).getVideoConfig("u", "r2"));
        // r3 has no stored config, so playback starts on the first definition at position 0.
        init(true, "r3");
        assertEquals(source(sd.toURI().toString()), player(-1).getDataSource());
        assertEquals(0, players.get(players.size() - 1).getCurrentPosition());
    }

    @Test
    public void downloadCopiesCurrentDefinitionAndPlaysItOffline() throws Exception {
        VODPlayCenter center = new VODPlayCenter(app, true);
        center.playVideo("u", "d1", "", "", "");
        createSurface(center.getSurfaceView());
        // Pressing the skin's download button starts copying the definition being played.
        click(center.getPlayerView(), "下载");
        DownloadCenter downloads = DownloadCenter.getInstances(app);
        // Polls up to 50 times at 100 ms, about 5 s; completion is read from DownloadCenter
        // directly, so no looper idle is needed.
        for (int i = 0; i < 50 && !downloads.isDownloadCompleted("d1"); i++) {
            Thread.sleep(100);
        }
        String path = downloads.getDownloadFilePath("d1");
        assertEquals("sd video", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        // With the dispatcher out of use, the following play can only come from the downloaded
        // file.
        LeDispatcherManager.init(null);
        center.playVideo("u", "d1", "", "", "");
        createSurface(center.getSurfaceView());
        assertEquals(source(path), player(-1).getDataSource());
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void downloadWithoutEntryOrDefinitionCompletesNothing() throws Exception {
        DownloadCenter downloads = DownloadCenter.getInstances(app);
        downloads.allowShowMsg(true);
        // No entry in the catalogue has a "超清" definition, so r1 fails for that reason and "none"
        // because it has no entry at all.
        downloads.setDownloadRateText("超清");
        for (String vuid : new String[] {"r1", "none"}) {
            int shown = ShadowToast.shownToastCount();
            downloads.downloadVideo("", "u", vuid);
            for (int i = 0; i < 50 && ShadowToast.shownToastCount() == shown; i++) {
                Thread.sleep(100);
                idle(0);
            }
            // Each failure is expected to toast "下载失败：" followed by the vuid, and nothing is
            // marked complete.
            assertEquals("下载失败：" + vuid, ShadowToast.getTextOfLatestToast());
            assertFalse(downloads.isDownloadCompleted(vuid));
        }
    }
}

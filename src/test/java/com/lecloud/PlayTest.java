/*
 * Robolectric tests of starting playback through the play centers: the SDK start reaching the
 * dispatcher and the ad service, VOD playing the first definition of its catalogue entry, errors
 * for an unknown vuid or an uninitialised dispatcher, seeking and stepping limits, live playback,
 * an ad played before the video, and centers built without a skin. The play helper records every
 * reported state in one list shared by the test.
 */
package com.lecloud;

import static com.lecloud.Fixture.*;
import static org.junit.Assert.*;

import android.app.Application;

import com.lecloud.dispatcher.manager.LeDispatcherManager;
import com.lecloud.leutils.DataUtils;
import com.lecloud.skin.PlayerStateCallback;
import com.lecloud.skin.actionlive.MultLivePlayCenter;
import com.lecloud.skin.live.LivePlayCenter;
import com.lecloud.skin.vod.VODPlayCenter;
import com.letv.adlib.model.services.CommonAdDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private Application app;
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // v2 has two definitions to show which one plays first; ad carries an ad url played before
        // its own rates; l1 is a live stream.
        app = start("{'v1': {'title': 'One', 'rates': [{'name': '标清', 'url': 'http://m/v1-sd'}]},"
                + "'v2': {'title': 'Two', 'rates': [{'name': '标清', 'url': 'http://m/v2-sd'}, {'name': '高清', 'url': 'http://m/v2-hd'}]},"
                + "'ad': {'title': 'Ad', 'ad': 'http://m/ad', 'rates': [{'name': '标清', 'url': 'http://m/ad-sd'}]},"
                + "'l1': {'rates': [{'name': '直播', 'url': 'http://m/l1'}]}}");
    }

    private VODPlayCenter play(VODPlayCenter center, String vuid) {
        center.setPlayerStateCallback((state, args) -> states.add(state));
        center.playVideo("u", vuid, "", "", "");
        createSurface(center.getSurfaceView());
        return center;
    }

    @Test
    public void initReadiesDispatchAndTellsAds() {
        // The catalogue written by start is readable through the dispatcher once start has run.
        assertEquals("One", LeDispatcherManager.get("v1").optString("title"));
        // The SDK start is expected to pass the generated device id and version "4.0" to the ad
        // service.
        assertEquals(DataUtils.generateDeviceId(app), CommonAdDataService.sDeviceId);
        assertEquals("4.0", CommonAdDataService.sVersion);
    }

    @Test
    public void vodPlaysCurrentDefinitionOfItsEntry() {
        VODPlayCenter center = play(new VODPlayCenter(app, true), "v2");
        // With two definitions the first one in the catalogue, sd, is the one played.
        assertEquals(source("http://m/v2-sd"), player(0).getDataSource());
        assertTrue(players.get(0).isPlaying());
        // The skin shows the entry's title and the name of the definition being played.
        assertTrue(texts(center.getPlayerView()).containsAll(List.of("Two", "标清")));
    }

    @Test
    public void unknownVuidOrUnstartedSdkEndsInError() {
        // A vuid absent from the catalogue makes the dispatcher return null.
        play(new VODPlayCenter(app, true), "none");
        // A null context makes every later dispatcher lookup return null, so even v1 fails.
        LeDispatcherManager.init(null);
        play(new VODPlayCenter(app, true), "v1");
        // Each failed play reports exactly one PLAYER_ERROR and no other state.
        assertEquals(List.of(PlayerStateCallback.PLAYER_ERROR, PlayerStateCallback.PLAYER_ERROR), states);
    }

    @Test
    public void seekStepsOnlyWhilePlayingAndClamped() {
        VODPlayCenter center = new VODPlayCenter(app, true);
        // With nothing played, position, duration and buffer percentage are all 0.
        assertEquals(0, center.getCurrentPosition() + center.getTotalDuration() + center.getBufferPercentage());
        play(center, "v1");
        assertEquals(60000, center.getTotalDuration());
        center.seekTo(3000);
        idle(0);
        // Rewinding from 3000 ms is clamped at 0 rather than going negative.
        center.rewind();
        idle(0);
        assertEquals(0, center.getCurrentPosition());
        // seekTo takes effect, but forward and rewind while paused leave the position at 10000.
        center.seekTo(10000);
        center.pauseVideo();
        center.forward();
        center.rewind();
        idle(0);
        assertEquals(10000, center.getCurrentPosition());
        center.resumeVideo();
        center.seekTo(58000);
        idle(0);
        // Stepping forward from 58000 stops at the 60000 ms duration.
        center.forward();
        idle(0);
        assertEquals(60000, center.getCurrentPosition());
    }

    @Test
    public void livePlaysStreamOfLiveId() {
        LivePlayCenter center = new LivePlayCenter(app);
        center.playVideo("l1", "Live");
        createSurface(center.getSurfaceView());
        assertEquals(source("http://m/l1"), player(0).getDataSource());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void adPlaysFirstWithControlsHidden() {
        VODPlayCenter center = play(new VODPlayCenter(app, true), "ad");
        // The ad url plays first on player 0 and the pause button is hidden while it runs.
        assertEquals(source("http://m/ad"), player(0).getDataSource());
        assertFalse(texts(center.getPlayerView()).contains("暂停"));
        // When the 60 s ad ends, the same player 0 moves on to the entry's sd url and the controls
        // come back.
        idle(60000);
        assertEquals(source("http://m/ad-sd"), player(0).getDataSource());
        assertTrue(players.get(0).isPlaying());
        assertTrue(texts(center.getPlayerView()).contains("暂停"));
    }

    @Test
    public void withoutSkinPlaysAndShowsNoControls() {
        // Built without a skin, the center still plays but its view holds no text at all.
        VODPlayCenter center = play(new VODPlayCenter(app, false, 16, 9, 0), "v1");
        assertTrue(players.get(0).isPlaying());
        assertEquals(List.of(), texts(center.getPlayerView()));
        // The live and multi-live centers also build a view without a skin.
        assertNotNull(new LivePlayCenter(app, true, false, 16, 9, 0).getPlayerView());
        assertNotNull(new MultLivePlayCenter(app, true, false, 16, 9, 0).getPlayerView());
    }
}

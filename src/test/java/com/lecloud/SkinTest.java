/*
 * Robolectric tests of skin behaviour. For a multi-live action, the main view plays the first live
 * that has rates while a strip plays every playable live muted; clicking a strip cell moves the
 * main player to that live and the red highlight with it, and the strip can be hidden and shown.
 * For VOD, a pause pressed before the surface exists holds through preparation with the player
 * muted, and pressing play restores volume.
 */
package com.lecloud;

import static com.lecloud.Fixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;

import com.lecloud.skin.actionlive.MultLivePlayCenter;
import com.lecloud.skin.vod.VODPlayCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // a1 lists three lives, but l0 has no rates, so only l1 and l2 are playable.
        app = start("{'a1': {'title': 'Show', 'lives': ['l0', 'l1', 'l2']}, 'l0': {},"
                + "'l1': {'rates': [{'name': '直播', 'url': 'http://m/l1'}]}, 'l2': {'rates': [{'name': '直播', 'url': 'http://m/l2'}]},"
                + "'v1': {'title': 'One', 'rates': [{'name': '标清', 'url': 'http://m/v1'}]}}");
    }

    /**
     * Assumes the view's background is a plain ColorDrawable; any other background throws
     * ClassCastException.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void actionPlaysFirstPlayableLiveAndStripSwitchesIt() {
        MultLivePlayCenter center = new MultLivePlayCenter(app);
        center.playAction("a1");
        createSurface(center.getSurfaceView());
        // l0 is passed over and l1, the first playable live, goes to the main player 0.
        assertEquals(source("http://m/l1"), player(0).getDataSource());
        List<SurfaceView> strip = views(center.getPlayerView(), SurfaceView.class);
        // Leaves the strip's surfaces, one per playable live.
        strip.remove(center.getSurfaceView());
        assertEquals(2, strip.size());
        for (SurfaceView view : strip) {
            createSurface(view);
        }
        // Players 1 and 2 belong to the strip in order, so player 2 plays l2.
        assertEquals(source("http://m/l2"), player(2).getDataSource());
        for (MediaPlayer live : players.subList(1, 3)) {
            assertTrue(live.isPlaying());
            // Strip players play muted, with left volume 0.
            assertEquals(0f, shadowOf(live).getLeftVolume(), 0);
        }
        // The cell holding the live now in the main player has a red background.
        assertEquals(Color.RED, color((View) strip.get(0).getParent()));
        ((View) strip.get(1).getParent()).performClick();
        idle(0);
        assertEquals(source("http://m/l2"), player(0).getDataSource());
        assertEquals(Color.RED, color((View) strip.get(1).getParent()));
        assertEquals(Color.TRANSPARENT, color((View) strip.get(0).getParent()));
        center.pauseVideo();
        // pauseVideo stops both the main player and the strip.
        assertFalse(players.get(1).isPlaying() || players.get(0).isPlaying());
        center.setVisiableActiveSubLiveView(false);
        // With the strip hidden only the main surface stays visible.
        assertEquals(1, views(center.getPlayerView(), SurfaceView.class).size());
        center.isShowSubLiveView(true);
        assertEquals(3, views(center.getPlayerView(), SurfaceView.class).size());
    }

    @Test
    public void userPauseHoldsThroughPrepareAndPlayRestoresVolume() {
        VODPlayCenter center = new VODPlayCenter(app, true);
        center.playVideo("u", "v1", "", "", "");
        // The pause is pressed before the surface exists and must still hold once the player is
        // prepared.
        click(center.getPlayerView(), "暂停");
        createSurface(center.getSurfaceView());
        assertFalse(players.get(0).isPlaying());
        // A player held paused after preparation also sits at volume 0.
        assertEquals(0f, player(0).getLeftVolume(), 0);
        click(center.getPlayerView(), "播放");
        assertTrue(players.get(0).isPlaying());
        // Pressing play starts the player, restores volume 1 and turns the button back to "暂停".
        assertEquals(1f, player(0).getLeftVolume(), 0);
        assertTrue(texts(center.getPlayerView()).contains("暂停"));
        center.pauseVideo();
        assertFalse(players.get(0).isPlaying());
        center.resumeVideo();
        assertTrue(players.get(0).isPlaying());
    }
}

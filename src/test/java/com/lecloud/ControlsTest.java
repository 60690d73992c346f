/*
 * Robolectric tests of the VOD and live play centers' controls: definition switching with position
 * kept, pause and play, stop and destroy, state, click and progress callbacks, orientation,
 * volume, brightness and muting, and the aspect the video view measures after a configuration
 * change. Each test starts the SDK on a small catalogue, so the shadow MediaPlayers made during
 * the test are found through Fixture's players list.
 */
package com.lecloud;

import static com.lecloud.Fixture.*;
import static com.lecloud.skin.PlayerStateCallback.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.lecloud.skin.OnClickCallback;
import com.lecloud.skin.live.LivePlayCenter;
import com.lecloud.skin.vod.VODPlayCenter;
import com.letv.play.PlayCenter;
import com.letv.skin.v4.V4PlaySkin;
import com.letv.universal.widget.ILeVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private Activity activity;
    private VODPlayCenter center;
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // v1 has two definitions so setDefinition and playVideo(name) have something to switch to;
        // l1 serves the live center in the sound test.
        start("{'v1': {'rates': [{'name': '标清', 'url': 'http://m/sd'}, {'name': '高清', 'url': 'http://m/hd'}]},"
                + "'l1': {'rates': [{'name': '直播', 'url': 'http://m/l1'}]}}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        center = new VODPlayCenter(activity, true);
        // Every state the center reports is appended in order, so a test can assert the whole
        // sequence.
        center.setPlayerStateCallback((state, args) -> states.add(state));
    }

    /**
     * createSurface runs the surface callbacks and drains the looper; the assertions expect a
     * playing player only after that.
     */
    private void play() {
        center.playVideo("u", "v1", "", "", "");
        createSurface(center.getSurfaceView());
    }

    @Test
    public void controlsActOnTheHeldPlayer() {
        play();
        assertEquals(List.of("标清", "高清"), new ArrayList<>(center.getRateType()));
        // Advances the shadow clock, so the 60 s media stands at 5000 ms when the definition
        // changes.
        idle(5000);
        center.setDefinition("高清");
        idle(0);
        // The switch reuses player 0 with the hd url and keeps the 5000 ms position rather than
        // starting over.
        assertEquals(source("http://m/hd"), player(0).getDataSource());
        assertEquals(5000, center.getCurrentPosition());
        center.pauseVideo();
        center.playVideo();
        assertTrue(players.get(0).isPlaying());
        // Switching by definition name goes back to the sd url, still on player 0, and playback
        // continues.
        center.playVideo("标清");
        idle(0);
        assertEquals(source("http://m/sd"), player(0).getDataSource());
        assertTrue(players.get(0).isPlaying());
        center.stopVideo();
        assertFalse(players.get(0).isPlaying());
        center.destroyVideo();
        // After destroyVideo the list of definitions is gone.
        assertNull(center.getRateType());
        center.setRelease(true);
        assertTrue(center.isRelease());
    }

    @Test
    public void stateClickAndProgressCallbacksArrive() {
        // Before anything is played the center reports PLAYER_IDLE.
        assertEquals(PLAYER_IDLE, center.getCurrentPlayState());
        List<Integer> clicks = new ArrayList<>();
        center.setOnClickCallback(clicks::add);
        List<Integer> progress = new ArrayList<>();
        // Records the position while playing and -1 otherwise, so a report taken while not playing
        // stands out.
        center.setProgressCallbock((playing, position, duration) -> progress.add(playing ? position : -1));
        play();
        center.seekTo(1000);
        idle(0);
        center.pauseVideo();
        center.resumeVideo();
        // Lets the 60 s media run to its end, which is what yields PLAYER_VIDEO_COMPLETE.
        idle(60000);
        center.stopVideo();
        // resumeVideo is expected to report PLAYER_VIDEO_PLAY followed by PLAYER_VIDEO_RESUME,
        // while seekTo reports only PLAYER_SEEK_FINISH.
        assertEquals(List.of(PLAYER_INIT, PLAYER_VIDEO_PLAY, PLAYER_SEEK_FINISH, PLAYER_VIDEO_PAUSE, PLAYER_VIDEO_PLAY,
                PLAYER_VIDEO_RESUME, PLAYER_VIDEO_COMPLETE, PLAYER_STOP), states);
        assertEquals(PLAYER_STOP, center.getCurrentPlayState());
        assertEquals(Integer.valueOf(2000), progress.get(0));
        // Buttons are found by their shown text; the full-screen click is expected to report
        // ONCLICK_FULLSCREEN_IV and the close click ONCLICK_HALFSCREEN_IV.
        click(center.getPlayerView(), "全屏");
        click(center.getPlayerView(), "关闭");
        assertEquals(List.of(OnClickCallback.ONCLICK_FULLSCREEN_IV, OnClickCallback.ONCLICK_HALFSCREEN_IV), clicks);
    }

    @Test
    public void screenSoundAndLightChange() {
        play();
        // After play starts the activity is left following the sensor until changeOrientation pins
        // it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        center.changeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        center.setVolume(5);
        assertEquals(5, center.getVolume());
        center.setBrightness(activity, 128);
        assertEquals(128, center.getScreenBrightness(activity));
        // The live center is built on the same activity; player(-1) is the newest MediaPlayer,
        // which is the live one.
        LivePlayCenter live = new LivePlayCenter(activity);
        live.playVideo("l1", "Live");
        createSurface(live.getSurfaceView());
        live.setSoundOff(true);
        // Muting sets the live player's left volume to 0 and unmuting puts it back to 1.
        assertEquals(0f, player(-1).getLeftVolume(), 0);
        live.setSoundOff(false);
        assertEquals(1f, player(-1).getLeftVolume(), 0);
    }

    @Test
    public void configurationChangeMeasuresVideoToItsAspect() {
        PlayCenter playCenter = new PlayCenter();
        Bundle bundle = new Bundle();
        bundle.putInt("skinBuildType", 1);
        bundle.putString("vuid", "v1");
        playCenter.init(activity, bundle, new V4PlaySkin(activity));
        // The surface view of a PlayCenter built with skinBuildType 1 also serves as an
        // ILeVideoView.
        ILeVideoView video = (ILeVideoView) playCenter.getSurfaceView();
        video.onVideoSizeChange(1600, 900);
        // A ratio of 1 is set before configurationChanged; the test expects the measured size to
        // follow the 1600x900 video instead.
        video.setVideoLayout(-1, 1f);
        playCenter.configurationChanged(new Configuration());
        // Both sides are offered exactly 1600, so only the aspect decides which side shrinks;
        // 1600/(16/9) gives the expected 900 height.
        int exactly = View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY);
        video.getMyself().measure(exactly, exactly);
        assertEquals(900, video.getMyself().getMeasuredHeight());
        assertEquals(1600, video.getMyself().getMeasuredWidth());
    }
}

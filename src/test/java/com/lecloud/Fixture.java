/*
 * Shared test setup: start writes the catalogue into the app's files folder, makes every shadow
 * MediaPlayer report a 60 s medium and records each player made, then initialises LeCloud. The
 * other helpers drive Robolectric by hand: createSurface fires a SurfaceView's creation callbacks,
 * idle moves the main looper's clock, which is also the playback clock, and views, texts and click
 * walk the visible view tree to read and press the skin's labels.
 */
package com.lecloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lecloud.common.cde.LeCloud;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: the catalogue, a started SDK, the MediaPlayers made, surfaces and the skin's views. */
public class Fixture {
    /** Every MediaPlayer made since start, in order; each url plays for 60 s. */
    public static final List<MediaPlayer> players = new ArrayList<>();

    public static Application start(String catalogue) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Tests write the JSON with single quotes inside Java strings; they are turned into double
        // quotes before saving.
        write(new File(app.getFilesDir(), "lecloud.json"), catalogue.replace('\'', '"'));
        // The list is static and shared by every test, so it is emptied on each start and indexes
        // restart at 0.
        players.clear();
        // Every data source reports a 60000 ms duration and no preparation delay, whatever its
        // url.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        LeCloud.init(app);
        return app;
    }

    public static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    public static void createSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Iterates over a copy so a callback that adds or removes holder callbacks while it runs
        // cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Runs the work the callbacks posted to the main looper, such as preparing and starting
        // the player.
        idle(0);
    }

    public static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs everything due by then;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static ShadowMediaPlayer player(int index) {
        // A negative index counts from the end: -1 is the newest player, -2 the one before it.
        return shadowOf(players.get(index < 0 ? players.size() + index : index));
    }

    public static DataSource source(String path) {
        return DataSource.toDataSource(path);
    }

    /** The shown views of a type below root. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    public static void click(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            // contentEquals compares the CharSequence text directly; every visible TextView with
            // that text is clicked, not only the first.
            if (text.contentEquals(view.getText())) {
                view.performClick();
            }
        }
        // Runs what the click posted before the caller asserts.
        idle(0);
    }
}

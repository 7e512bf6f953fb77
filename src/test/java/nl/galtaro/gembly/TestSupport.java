/*
 * Tests use Feed as a JUnit rule, so the server is running before any @Before builds URLs from it.
 * The other helpers wait on background loading, start the next activity as the system would, or
 * remove the active network.
 */
package nl.galtaro.gembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import feed.FeedServer;
import nl.galtaro.gembly.constants.Constants;
import nl.galtaro.gembly.constants.Directories;
import nl.galtaro.gembly.utils.FileUtil;

/**
 * Shared by the tests: the feed stand-in, feeds written for it, the main looper and the network.
 */
final class TestSupport {

    /**
     * A folder served by the feed stand-in, which the app is pointed at. Afterwards the server
     * stops and the game folders are removed.
     */
    static class Feed extends TemporaryFolder {

        FeedServer server;

        @Override
        protected void before() throws Throwable {
            super.before();
            // Port 0 lets the system pick a free port; url() reads back the one it picked.
            server = new FeedServer(getRoot(), 0);
            // FeedServer matches on the path alone, so it ignores the bundle query.
            Constants.KEYGAMES_URL = server.url(FeedServer.FEED_PATH + "?bundle=sample");
        }

        @Override
        protected void after() {
            // The server stops before super.after deletes the folder, so no request reads a folder
            // that is being removed.
            server.stop();
            FileUtil.delete(Directories.ZIP_DIRECTORY);
            super.after();
        }

        void write(String installed, String top) throws IOException {
            // Both arguments are comma-joined JSON entries, so write("", "") gives
            // {"installed":[],"top":[]}. The server rereads the file on each request, so a later
            // write changes the next fetch.
            String json = "{\"installed\":[" + installed + "],\"top\":[" + top + "]}";
            Files.write(new File(getRoot(), FeedServer.FEED_FILE).toPath(), json.getBytes(StandardCharsets.UTF_8));
        }

        /**
         * An installed game whose zip is id.zip on the server and whose thumbnails, one URL for
         * each density, are all id.png.
         */
        String installed(String id, String orientation, long timestamp) {
            StringBuilder thumbs = new StringBuilder();
            for (int density = 0; density < 5; density++) {
                // Gives five URLs, /id.png?density=0 to 4, all of which the server maps to the one
                // file id.png; a missing file gets 404.
                thumbs.append(density == 0 ? "\"" : ",\"").append(server.url("/" + id + ".png?density=" + density)).append("\"");
            }
            // Fields go in unescaped, so ids and orientations must hold no quote or backslash.
            return "{\"id\":\"" + id + "\",\"name\":\"Game " + id + "\",\"zip\":\"" + server.url("/" + id + ".zip")
                    + "\",\"orientation\":\"" + orientation + "\",\"timestamp\":" + timestamp + ",\"thumb\":[" + thumbs + "]}";
        }
    }

    static String top(String id, String url) {
        // A top game has a link url instead of a zip, the name "Top " plus the id, and an empty
        // thumbnail list.
        return "{\"id\":\"" + id + "\",\"name\":\"Top " + id + "\",\"url\":\"" + url + "\",\"thumb\":[]}";
    }

    /**
     * Runs the main looper until the condition holds, while background work goes on.
     */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Tries at most 100 rounds of idle, then a 50 ms sleep, which is about five seconds,
        // before failing. The sleep lets background threads progress, and idle runs what they
        // posted to the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        fail("condition not reached");
    }

    /**
     * Starts the activity that the given one started last, as the system would.
     */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the intent off the started queue, so each call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void setOffline() {
        ConnectivityManager connMgr = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo then returns null, which is how no connection shows.
        shadowOf(connMgr).setActiveNetworkInfo(null);
    }
}

/*
 * With no network, checks that the two home tabs are built from game folders on disk. A game that
 * also has an index.html in its ZIP_DIRECTORY folder is expected in the first tab, and to start
 * GameActivity on that file with its model's orientation. A game whose name file holds a URL is
 * expected in the second tab, and to open that URL in a browser.
 */
package nl.galtaro.gembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nl.galtaro.gembly.constants.Directories;
import nl.galtaro.gembly.utils.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @After
    public void tearDown() {
        // Removes ZIP_DIRECTORY, where the test creates g1's index.html, so that file does not
        // reach later tests.
        FileUtil.delete(Directories.ZIP_DIRECTORY);
    }

    /**
     * Writes the offline files of a game folder in the form that a download leaves them.
     */
    static void offlineFiles(String id, String nameFileText, String modelJson) throws Exception {
        // OFFLINE_DIRECTORY is a format string that takes the game id.
        File offline = new File(String.format(Directories.OFFLINE_DIRECTORY, id));
        offline.mkdirs();
        Files.write(new File(offline, "namel_Game " + id + "_.txt").toPath(), nameFileText.getBytes());
        Files.write(new File(offline, "model.json").toPath(), modelJson.getBytes());
        Files.copy(Paths.get("src/main/res/drawable/ic_stub.png"), new File(offline, "thumbl_" + id + ".png").toPath());
    }

    @Test
    public void tabsComeFromGameFoldersOnDisk() throws Exception {
        offlineFiles("g1", "{\"id\":\"g1\"}", "{\"Orientation\":\"landscape\"}");
        new File(Directories.ZIP_DIRECTORY + "/g1/index.html").createNewFile();
        offlineFiles("t1", "http://127.0.0.1/t1", "{}");
        // Must come before the activity is built, so that it finds no active network from its
        // first lifecycle step.
        TestSupport.setOffline();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView play = FeedTest.grid(main, 0);
        GridView more = FeedTest.grid(main, 1);
        assertEquals(List.of("Game g1"), FeedTest.names(play));
        assertEquals(List.of("Game t1"), FeedTest.names(more));
        // Builds the first item's view afresh, with no view to reuse, and expects the copied
        // ic_stub.png to show as a decoded bitmap.
        ImageView thumb = (ImageView) play.getAdapter().getView(0, null, play).findViewById(R.id.grid_image);
        assertNotNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());

        more.performItemClick(null, 0, 0);
        // Taking the link intent off the started queue here lets follow, below, see the game's
        // intent next.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/t1", link.getDataString());

        play.performItemClick(null, 0, 0);
        GameActivity game = TestSupport.follow(main, GameActivity.class);
        assertEquals(Directories.ZIP_DIRECTORY + "/g1/index.html", game.getIntent().getStringExtra("FILE"));
        assertEquals("landscape", game.getIntent().getStringExtra("ORIENTATION"));
    }
}

/*
 * Robolectric tests of playing a game. They cover a tap on the home grid that downloads and
 * unpacks a game or plays it from disk, and a missing index that shows the folders found. They
 * also cover a failed download playing nothing, pause and recreate keeping the game, a drop
 * snapping the drag head to the left edge, and the download starter's screen having nothing to
 * fetch. The feed lists g1 as landscape and g2 as portrait, and only g1 gets a zip and a thumbnail
 * on the server.
 */
package nl.galtaro.gembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import nl.galtaro.gembly.constants.Directories;
import nl.galtaro.gembly.ex.DownloadStarterActivity;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Rule
    public TestSupport.Feed mFeed = new TestSupport.Feed();

    @Before
    public void setUp() throws Exception {
        mFeed.write(
                mFeed.installed("g1", "landscape", 2) + "," + mFeed.installed("g2", "portrait", 2), "");
        // g1.zip holds index.html at its root, where DownloadActivity expects it after unpacking.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(mFeed.getRoot(), "g1.zip")))) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html>g1</html>".getBytes());
        }
        // A 3-byte thumbnail, so its stored copy can be checked by length.
        Files.write(new File(mFeed.getRoot(), "g1.png").toPath(), new byte[] {1, 2, 3});
    }

    static String indexOf(String id) {
        return Directories.ZIP_DIRECTORY + "/" + id + "/index.html";
    }

    /**
     * Taps a position on the play grid and follows the started screen. A game already on disk
     * opens GameActivity directly. Otherwise the test follows DownloadActivity until it finishes,
     * then the game it starts.
     */
    static GameActivity tapGame(int position) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = FeedTest.grid(main, 0);
        TestSupport.idleUntil(() -> grid.getAdapter() != null);
        grid.performItemClick(null, position, position);
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // The class name in the queued intent decides which screen to follow.
        if (intent.getComponent().getClassName().equals(GameActivity.class.getName())) {
            return TestSupport.follow(main, GameActivity.class);
        }
        DownloadActivity download = TestSupport.follow(main, DownloadActivity.class);
        TestSupport.idleUntil(() -> download.isFinishing());
        return TestSupport.follow(download, GameActivity.class);
    }

    /**
     * Starts GameActivity the way DownloadActivity does, with the index path and a portrait
     * orientation.
     */
    static Intent gameIntent(String path) {
        return new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("FILE", path).putExtra("ORIENTATION", "portrait");
    }

    @Test
    public void tapOnGameNotOnDiskDownloadsUnpacksAndPlaysIt() throws Exception {
        GameActivity game = tapGame(0);

        assertEquals(indexOf("g1"), game.getIntent().getStringExtra("FILE"));
        assertEquals("landscape", game.getIntent().getStringExtra("ORIENTATION"));
        assertEquals("<html>g1</html>", new String(Files.readAllBytes(new File(indexOf("g1")).toPath())));
        assertEquals("file:///" + indexOf("g1"), shadowOf((WebView) game.findViewById(R.id.xwalk)).getLastLoadedUrl());
        File offline = new File(String.format(Directories.OFFLINE_DIRECTORY, "g1"));
        // The offline files are saved after the game opens, so the test waits for model.json
        // before checking the name file and the copied thumbnail.
        TestSupport.idleUntil(() -> new File(offline, "model.json").exists());
        assertTrue(new File(offline, "namel_Game g1_.txt").exists());
        assertEquals(3, new File(offline, "thumbl_g1.png").length());
    }

    @Test
    public void tapOnGameOnDiskPlaysIt() throws Exception {
        // An empty index.html is enough for the tap to treat g2 as on disk.
        new File(indexOf("g2")).getParentFile().mkdirs();
        new File(indexOf("g2")).createNewFile();
        GameActivity game = tapGame(1);
        assertEquals(indexOf("g2"), game.getIntent().getStringExtra("FILE"));
        assertEquals("portrait", game.getIntent().getStringExtra("ORIENTATION"));
    }

    @Test
    public void missingIndexShowsTheFoldersFound() throws Exception {
        // The folder holds only a subfolder, so the index is missing and the error text lists
        // packed_too_deep, indented by a tab.
        new File(Directories.ZIP_DIRECTORY + "/g3/packed_too_deep").mkdirs();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, gameIntent(indexOf("g3"))).setup();
        // A recreated screen, as after a rotation, shows the same text.
        controller.recreate();
        View content = controller.get().findViewById(android.R.id.content);
        String text = ((TextView) ((android.view.ViewGroup) content).getChildAt(0)).getText().toString();
        assertTrue(text.startsWith("Can not find: " + indexOf("g3")));
        assertTrue(text.contains("\tpacked_too_deep"));
    }

    @Test
    public void failedDownloadPlaysNothing() throws Exception {
        // A zip left at the download path, as a run stopped before unpacking leaves it.
        new File(Directories.ZIP_DIRECTORY).mkdirs();
        // The server has no g2.zip, so the download fails, and the leftover zip, which would
        // unpack to an index, must not be unpacked.
        Files.copy(new File(mFeed.getRoot(), "g1.zip").toPath(), new File(Directories.ZIP_DIRECTORY, "g2.zip").toPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = FeedTest.grid(main, 0);
        TestSupport.idleUntil(() -> grid.getAdapter() != null);
        grid.performItemClick(null, 1, 1);
        DownloadActivity download = TestSupport.follow(main, DownloadActivity.class);
        TestSupport.idleUntil(() -> download.isFinishing());
        assertNull(shadowOf(download).getNextStartedActivity());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(indexOf("g2")).exists());
    }

    @Test
    public void pauseBlanksResumeAndSavedStateBringTheGameBack() throws Exception {
        new File(indexOf("g2")).getParentFile().mkdirs();
        new File(indexOf("g2")).createNewFile();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, gameIntent(indexOf("g2"))).setup();
        WebView web = (WebView) controller.get().findViewById(R.id.xwalk);

        // Pausing loads a blank asset page in place of the game, and resuming loads the game's
        // file URL again.
        controller.pause();
        assertEquals("file:///android_asset/nonexistent.html", shadowOf(web).getLastLoadedUrl());
        controller.resume();
        assertEquals("file:///" + indexOf("g2"), shadowOf(web).getLastLoadedUrl());

        // Recreating restores the game URL from saved state into the new web view.
        controller.recreate();
        WebView restored = (WebView) controller.get().findViewById(R.id.xwalk);
        assertEquals("file:///" + indexOf("g2"), shadowOf(restored).getLastLoadedUrl());
    }

    @Test
    public void dropSnapsTheHeadToTheLeftEdgeAtTheDropHeight() throws Exception {
        new File(indexOf("g2")).getParentFile().mkdirs();
        new File(indexOf("g2")).createNewFile();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, gameIntent(indexOf("g2"))).setup().get();
        View web = game.findViewById(R.id.xwalk);
        View head = game.findViewById(R.id.drag_head_x);
        // The head is 100 by 100 and starts at x 30.
        head.layout(30, 0, 130, 100);
        head.setVisibility(View.INVISIBLE);

        // The view group's own dispatch routes drags to children, so the listener is called as the
        // system calls it on the drop target.
        View.OnDragListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnDragListener");

        // Entering shows the drop-target background; ending restores the plain shape and makes the
        // head visible again.
        listener.onDrag(web, dragEvent(DragEvent.ACTION_DRAG_ENTERED, 0, head));
        assertEquals(R.drawable.shape_droptarget, shadowOf(web.getBackground()).getCreatedFromResId());
        // A drop at y 500 puts the head's top at 500 minus half its 100 height, giving 450, and
        // its x at 0.
        listener.onDrag(web, dragEvent(DragEvent.ACTION_DROP, 500, head));
        listener.onDrag(web, dragEvent(DragEvent.ACTION_DRAG_ENDED, 0, head));

        assertEquals(0f, head.getX(), 0f);
        assertEquals(450f, head.getY(), 0f);
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals(R.drawable.shape, shadowOf(web.getBackground()).getCreatedFromResId());
    }

    static DragEvent dragEvent(int action, float y, Object localState) {
        // Builds a DragEvent through its private constructor and fields, since the test needs to
        // set the action, y and local state itself.
        DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(event, "mAction", action);
        ReflectionHelpers.setField(event, "mY", y);
        ReflectionHelpers.setField(event, "mLocalState", localState);
        return event;
    }

    @Test
    public void downloadStarterOpensDownloadScreenWhichHasNothingToFetch() {
        // The starter opens DownloadActivity without a MODEL extra, so that screen shows a toast
        // and finishes at once.
        DownloadStarterActivity starter = Robolectric.buildActivity(DownloadStarterActivity.class).setup().get();
        starter.findViewById(R.id.btnProgressBar).performClick();
        DownloadActivity download = TestSupport.follow(starter, DownloadActivity.class);
        assertTrue(download.isFinishing());
        assertEquals("No game to download", ShadowToast.getTextOfLatestToast());
    }
}

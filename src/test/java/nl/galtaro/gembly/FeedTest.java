/*
 * Robolectric tests of the way from splash to home against a local feed server that the
 * TestSupport.Feed rule writes. They cover the splash fetch, the two tab grids, the choice of
 * thumbnail, cleanup of stored game folders, a failed or canceled request, tablet text scaling,
 * top-game links and keeping the tabs in step. The installed games g1 and g2 are listed with 2 as
 * their third argument. The cleanup test compares that value against stored timestamps 1 and 2.
 */
package nl.galtaro.gembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.nostra13.universalimageloader.core.ImageLoader;

import feed.FeedServer;
import nl.galtaro.gembly.adapters.TabAdapter;
import nl.galtaro.gembly.constants.Constants;
import nl.galtaro.gembly.constants.Directories;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Rule
    public TestSupport.Feed mFeed = new TestSupport.Feed();

    /**
     * Runs before each test, so every test sees the same two installed and two top entries; a test
     * that needs a different server changes it afterwards.
     */
    @Before
    public void setUp() throws Exception {
        mFeed.write(
                mFeed.installed("g1", "portrait", 2) + "," + mFeed.installed("g2", "landscape", 2),
                TestSupport.top("t1", "http://127.0.0.1/t1") + "," + TestSupport.top("t2", "http://127.0.0.1/t2"));
    }

    /**
     * Casts the view of the pager item at the position to a GridView, so each tab's root view must
     * be the grid itself.
     */
    static GridView grid(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        return (GridView) ((TabAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /**
     * Builds each item view through the adapter and reads its grid_text, giving the titles in
     * adapter order; an unset adapter gives an empty list, which the idleUntil waits rely on.
     */
    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.grid_text)).getText().toString());
        }
        return names;
    }

    /**
     * Writes a game folder as a download leaves it, with the feed timestamp of its stored copy.
     */
    static File gameOnDisk(String id, long timestamp) throws Exception {
        // OFFLINE_DIRECTORY is a format taking the id; the game folder is its parent, which also
        // gets index.html.
        File offline = new File(String.format(Directories.OFFLINE_DIRECTORY, id));
        offline.mkdirs();
        Files.write(new File(offline.getParentFile(), "index.html").toPath(), "<html/>".getBytes());
        // The stored copy is a text file named from the game name, holding JSON with the id, name
        // and timestamp.
        Files.write(new File(offline, "namel_Game " + id + "_.txt").toPath(),
                ("{\"id\":\"" + id + "\",\"name\":\"Game " + id + "\",\"timestamp\":" + timestamp + "}").getBytes());
        return offline.getParentFile();
    }

    @Test
    public void splashFetchesFeedCleansFoldersAndOpensHomeWithBothLists() throws Exception {
        // gone is not in the feed, and g1 is stored with timestamp 1 against the feed's 2, so both
        // go; only g2, which matches, should survive.
        File unlisted = gameOnDisk("gone", 1);
        File outdated = gameOnDisk("g1", 1);
        File current = gameOnDisk("g2", 2);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash finishes once the feed has been fetched and home has been started.
        TestSupport.idleUntil(() -> splash.isFinishing());
        MainActivity main = TestSupport.follow(splash, MainActivity.class);

        assertEquals(List.of("Game g1", "Game g2"), names(grid(main, 0)));
        assertEquals(List.of("Top t1", "Top t2"), names(grid(main, 1)));
        // The default screen is mdpi, whose thumbnail is the second.
        ImageView thumb = (ImageView) grid(main, 0).getAdapter().getView(1, null, grid(main, 0)).findViewById(R.id.grid_image);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(thumb).startsWith(mFeed.server.url("/g2.png?density=1_")));
        // Cleanup ends after home opens, so the test waits for the deletions instead of checking
        // at once.
        TestSupport.idleUntil(() -> !unlisted.exists() && !outdated.exists());
        assertTrue(current.exists());
        // Two page views are logged by the tracker over this run.
        assertEquals(2, ShadowLog.getLogsForTag("Tracker").stream().filter(l -> l.msg.contains("PageView")).count());
    }

    @Test
    public void unreadableStoredCopiesAreRemovedOnStart() throws Exception {
        // An empty stored copy and one whose JSON has no timestamp both count as unreadable, so
        // both game folders must be removed.
        File empty = gameOnDisk("g1", 2);
        Files.write(new File(empty, "offline_files/namel_Game g1_.txt").toPath(), new byte[0]);
        File noTimestamp = gameOnDisk("g2", 2);
        Files.write(new File(noTimestamp, "offline_files/namel_Game g2_.txt").toPath(), "{\"id\":\"g2\"}".getBytes());

        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        TestSupport.idleUntil(() -> !empty.exists() && !noTimestamp.exists());
    }

    @Test
    @Config(qualifiers = "sw600dp-xhdpi")
    public void tabletTextScalesWithTheImage() throws Exception {
        // With sw600dp-xhdpi the grid items get a different image width, and the text must change
        // size by the same ratio.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView play = grid(main, 0);
        TestSupport.idleUntil(() -> play.getAdapter() != null);
        assertTextScaledWithImage(play.getAdapter().getView(0, null, play), R.layout.grid_game);
    }

    /**
     * Inflates the layout bare to get the base text size and image width. The expected size is the
     * base text size times the item's image width over the base image width. For example, 12px
     * text with widths of 100 and 150 expects 18px.
     */
    static void assertTextScaledWithImage(View item, int layout) {
        View plain = LayoutInflater.from(item.getContext()).inflate(layout, null);
        float expected = ((TextView) plain.findViewById(R.id.grid_text)).getTextSize()
                * item.findViewById(R.id.grid_image).getLayoutParams().width / plain.findViewById(R.id.grid_image).getLayoutParams().width;
        assertEquals(expected, ((TextView) item.findViewById(R.id.grid_text)).getTextSize(), 0.01f);
    }

    @Test
    public void failedRequestOpensHomeWithoutLists() throws Exception {
        // With the server stopped the request fails, yet the splash still opens home, with no
        // extras and so with no lists to show.
        mFeed.server.stop();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TestSupport.idleUntil(() -> splash.isFinishing());
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getExtras());
    }

    @Test
    public void leavingTheSplashCancelsItsRequest() throws Exception {
        // A loopback socket that never answers keeps the request in flight.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Constants.KEYGAMES_URL = "http://127.0.0.1:" + silent.getLocalPort() + FeedServer.FEED_PATH;
            ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
            List<Boolean> canceled = new ArrayList<Boolean>();
            // A short pause keeps the request, or the splash would never move on.
            splash.pause().resume();
            // The filter returns false, since add gives true and && false makes it false, so
            // cancelAll cancels nothing and only records each queued request's canceled state.
            splash.get().keyGamesData.getQueue().cancelAll(request -> canceled.add(request.isCanceled()) && false);
            // Destroying the splash cancels its request, so this second look records true.
            splash.pause().stop().destroy();
            splash.get().keyGamesData.getQueue().cancelAll(request -> canceled.add(request.isCanceled()) && false);
            // The same request is seen still in flight before the destroy and canceled after it.
            assertEquals(List.of(false, true), canceled);
        }
    }

    @Test
    public void homeWithoutListsFetchesTheFeedInEachTab() throws Exception {
        // Started directly without the splash's extras, home fetches the feed itself; waiting on
        // the second tab and then checking the first shows that each tab loads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> names(grid(main, 1)).size() == 2);
        assertEquals(List.of("Game g1", "Game g2"), names(grid(main, 0)));
    }

    @Test
    public void topGameTapOpensItsLink() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView more = grid(main, 1);
        TestSupport.idleUntil(() -> more.getAdapter() != null);
        // Position 1 is t2, so the view intent must carry t2's url and an ACTION_VIEW_PLAY event
        // must be logged.
        more.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/t2", intent.getDataString());
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.contains("ACTION_VIEW_PLAY")));
    }

    @Test
    public void tabsPagerAndHeadStayInStep() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        RadioButton play = (RadioButton) main.findViewById(R.id.tab_play_games);
        ImageView head = (ImageView) main.findViewById(R.id.tab_head);

        // Tapping the second tab moves the pager, unchecks the first tab and shows the
        // right-facing head; paging back reverses all three.
        main.findViewById(R.id.tab_more_games).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(play.isChecked());
        assertEquals(R.drawable.head_right, shadowOf(head.getDrawable()).getCreatedFromResId());

        pager.setCurrentItem(0);
        // The main looper is idled so work pending from the page change runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isChecked());
        assertEquals(R.drawable.head_left, shadowOf(head.getDrawable()).getCreatedFromResId());
    }
}

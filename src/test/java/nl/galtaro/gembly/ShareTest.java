/*
 * Checks the share screen that the game's drag head opens. setUp serves seven installed games,
 * plays the first one of the first tab and taps the head. It then builds ShareActivity from the
 * intent that the game started for a result, and pauses the game behind it. Each test picks a
 * game, goes back or refills the feed, then hands the share result to the game by hand.
 */
package nl.galtaro.gembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import nl.galtaro.gembly.data.KeyGamesData;
import nl.galtaro.gembly.models.BaseKeyGamesModel;
import nl.galtaro.gembly.utils.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public TestSupport.Feed mFeed = new TestSupport.Feed();
    /**
     * Kept as a controller so that the tests can pause and resume the game around the share
     * screen.
     */
    ActivityController<GameActivity> mGame;
    ShareActivity mShare;
    List<BaseKeyGamesModel> mShareList;

    /**
     * Plays g0 from the home screen of a feed of seven games, all on disk, and taps its head.
     */
    @Before
    public void setUp() throws Exception {
        StringBuilder installed = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // The ternary puts a comma before every entry but the first; all seven games are
            // portrait with timestamp 1.
            installed.append(i == 0 ? "" : ",").append(mFeed.installed("g" + i, "portrait", 1));
            FileUtil.create(GameTest.indexOf("g" + i));
        }
        mFeed.write(installed.toString(), "");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> bothTabsFilled(main));
        // Plays the first item of the first tab, which backFromShareReturnsToTheGameUnblanked
        // expects to be g0.
        FeedTest.grid(main, 0).performItemClick(null, 0, 0);
        // setup() takes the game through create, start and resume, as a started activity would be.
        mGame = Robolectric.buildActivity(GameActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        mGame.get().findViewById(R.id.drag_head_x).performClick();
        ShadowActivity.IntentForResult share = shadowOf(mGame.get()).getNextStartedActivityForResult();
        // The share screen covers the game, so the game is paused as the system would pause it;
        // backFromShareReturnsToTheGameUnblanked resumes it.
        mGame.pause();
        mShare = Robolectric.buildActivity(ShareActivity.class, share.intent).setup().get();
        mShareList = (List<BaseKeyGamesModel>) share.intent.getSerializableExtra("SHARE_LIST");
    }

    /**
     * Each tab fetches the feed itself; once both grids are filled, no late answer can replace
     * the shared list.
     */
    static boolean bothTabsFilled(MainActivity main) {
        for (int i = 0; i < 2; i++) {
            GridView grid = FeedTest.grid(main, i);
            if (grid == null || grid.getAdapter() == null) return false;
        }
        return true;
    }

    /**
     * Hands the share screen's result to the game, as the system does when the share screen closes.
     */
    void returnToGame() {
        // Only the share screen's result code is passed on; the intent names ShareActivity and the
        // data is null.
        shadowOf(mGame.get()).receiveResult(new Intent(mGame.get(), ShareActivity.class), shadowOf(mShare).getResultCode(), null);
    }

    @Test
    public void headOpensSixDistinctOtherGamesAndPickingOnePlaysItAndClosesTheGame() {
        Set<String> ids = new HashSet<String>();
        for (BaseKeyGamesModel model : mShareList) {
            ids.add(model.getId());
        }
        // Six distinct ids, each one of the feed's seven games (checked next).
        assertEquals(6, ids.size());
        assertTrue(Set.of("g0", "g1", "g2", "g3", "g4", "g5", "g6").containsAll(ids));

        GridView grid = (GridView) mShare.findViewById(R.id.grid);
        // Position 2 picks the third model of mShareList, so the grid is expected to keep the
        // list's order.
        grid.performItemClick(null, 2, 2);
        GameActivity picked = TestSupport.follow(mShare, GameActivity.class);
        assertEquals(GameTest.indexOf(mShareList.get(2).getId()), picked.getIntent().getStringExtra("FILE"));
        assertTrue(mShare.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mShare).getResultCode());

        returnToGame();
        // After a pick, the share screen's RESULT_OK is expected to finish the old game, so that
        // the picked one replaces it.
        assertTrue(mGame.get().isFinishing());
    }

    @Test
    public void headSharesOnlyTheGamesThereAre() throws Exception {
        // FeedServer reads the file on every request, so rewriting it gives the next fetch only
        // these two games.
        mFeed.write(mFeed.installed("g0", "portrait", 1) + "," + mFeed.installed("g1", "portrait", 1), "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> bothTabsFilled(main));

        mGame.get().findViewById(R.id.drag_head_x).performClick();
        Intent share = shadowOf(mGame.get()).getNextStartedActivityForResult().intent;
        assertEquals(2, ((List<?>) share.getSerializableExtra("SHARE_LIST")).size());

        // As after an offline start, when no feed list was fetched: the game stays. The idles let
        // the click listener take the next click.
        KeyGamesData.InstalledModelList = null;
        // Drains every intent already started for a result, so the assertNull below sees only what
        // the last click starts.
        while (shadowOf(mGame.get()).getNextStartedActivityForResult() != null) { }
        shadowOf(Looper.getMainLooper()).idle();
        mGame.get().findViewById(R.id.drag_head_x).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(mGame.get()).getNextStartedActivityForResult());
    }

    @Test
    @Config(qualifiers = "sw600dp-xhdpi")
    public void tabletTextScalesWithTheImage() {
        GridView grid = (GridView) mShare.findViewById(R.id.grid);
        // sw600dp selects the tablet resources; the share item goes through FeedTest's check of
        // text scaled with the image.
        FeedTest.assertTextScaledWithImage(grid.getAdapter().getView(0, null, grid), R.layout.grid_game_share_item);
    }

    @Test
    public void backFromShareReturnsToTheGameUnblanked() {
        WebView web = (WebView) mGame.get().findViewById(R.id.xwalk);
        // The xwalk view can be cast to WebView because the XWalkView stub extends it; its last
        // loaded URL is the played game's index.
        assertEquals("file:///" + GameTest.indexOf("g0"), shadowOf(web).getLastLoadedUrl());

        mShare.onBackPressed();
        assertTrue(mShare.isFinishing());
        returnToGame();
        mGame.resume();
        assertFalse(mGame.get().isFinishing());
        // The last URL is the same after back, result and resume, so the game loaded nothing over
        // its page.
        assertEquals("file:///" + GameTest.indexOf("g0"), shadowOf(web).getLastLoadedUrl());
    }
}

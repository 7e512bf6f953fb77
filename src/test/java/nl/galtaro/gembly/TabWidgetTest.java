/*
 * Checks a tab widget built by hand in an offline MainActivity. PlayGamesFragment is added first.
 * Each tab click marks that tab selected and shows its fragment, while the other fragment is
 * hidden rather than removed.
 */
package nl.galtaro.gembly;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nl.galtaro.gembly.constants.Directories;
import nl.galtaro.gembly.fragments.MoreGamesFragment;
import nl.galtaro.gembly.fragments.PlayGamesFragment;
import nl.galtaro.gembly.utils.FileUtil;
import nl.galtaro.gembly.widget.GaltaroTabWidget;

@RunWith(RobolectricTestRunner.class)
public class TabWidgetTest {

    @After
    public void tearDown() {
        // Removes ZIP_DIRECTORY so that nothing written there reaches other tests.
        FileUtil.delete(Directories.ZIP_DIRECTORY);
    }

    @Test
    public void tabsSwitchBetweenTheTwoTabFragments() {
        TestSupport.setOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout container = new FrameLayout(main);
        container.setId(R.id.fragment_container);
        main.addContentView(container, new FrameLayout.LayoutParams(100, 100));

        GaltaroTabWidget widget = new GaltaroTabWidget(main, null);
        widget.init();
        // Committed fragment transactions run later on the looper; executing them now lets
        // findFragmentByTag see their result.
        main.getFragmentManager().executePendingTransactions();
        assertTrue(main.getFragmentManager().findFragmentByTag("Fragment_1") instanceof PlayGamesFragment);
        assertTrue(widget.getChildAt(0).isSelected());

        widget.getChildAt(1).performClick();
        main.getFragmentManager().executePendingTransactions();
        assertTrue(widget.getChildAt(1).isSelected());
        assertFalse(widget.getChildAt(0).isSelected());
        assertTrue(main.getFragmentManager().findFragmentByTag("Fragment_2") instanceof MoreGamesFragment);
        // Fragment_1 is expected to be only hidden, so it survives the switch and comes back on
        // the next click.
        assertTrue(main.getFragmentManager().findFragmentByTag("Fragment_1").isHidden());

        widget.getChildAt(0).performClick();
        main.getFragmentManager().executePendingTransactions();
        assertFalse(main.getFragmentManager().findFragmentByTag("Fragment_1").isHidden());
        assertTrue(main.getFragmentManager().findFragmentByTag("Fragment_2").isHidden());
    }
}

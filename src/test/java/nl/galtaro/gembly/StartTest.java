/*
 * Checks an offline cold start: the splash screen waits about two seconds before starting
 * MainActivity, whose two tabs carry their labels in the app's font.
 */
package nl.galtaro.gembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nl.galtaro.gembly.utils.FontUtil;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void offlineStartWaitsThenShowsBothTabsInTheAppFont() {
        // Set before the splash is built, so that it sees no network.
        TestSupport.setOffline();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(CWApplication.getInstance() != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
        // Nothing has started at 1900 ms, but the splash is finishing by 2100 ms, so its delay
        // lies in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());

        MainActivity main = TestSupport.follow(splash, MainActivity.class);
        RadioButton play = (RadioButton) main.findViewById(R.id.tab_play_games);
        RadioButton more = (RadioButton) main.findViewById(R.id.tab_more_games);
        assertEquals("Play games", play.getText().toString());
        assertEquals("More games", more.getText().toString());
        // Compared by reference: both tabs must hold the very Typeface instance that FontUtil
        // returns.
        assertTrue(play.getTypeface() == FontUtil.getmTypeface() && more.getTypeface() == FontUtil.getmTypeface());
    }
}

/*
 * getInstance returns null until onCreate has run, because mInstance is only assigned there.
 * getTracker builds a tracker the first time a name is asked for and returns that same one
 * afterwards. Image loading is set up once, with default settings, before any screen is created.
 */
package nl.galtaro.gembly;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

import nl.galtaro.gembly.constants.Constants;
import nl.galtaro.gembly.data.GameActivityStack;
import nl.galtaro.gembly.enums.TrackerName;

/**
 * Application singleton: keeps one analytics tracker per name, the stack of game screens that
 * opened the share screen, and starts Universal Image Loader for the adapters.
 */
public class CWApplication extends Application {

    /**
     * Static and public, so any screen can push to it or read it without going through
     * getInstance.
     */
    public static GameActivityStack GAME_ACTIVITY_STACK = new GameActivityStack();

    private static CWApplication mInstance;
    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public static CWApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Synchronized so two threads asking for the same name at once don't both create a tracker;
     * every name gets a tracker for the same property ID.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        if (!mTrackers.containsKey(trackerName)) {
            mTrackers.put(trackerName, GoogleAnalytics.getInstance(this).newTracker(Constants.ANALYTICS_PROPERTY_ID));
        }
        return mTrackers.get(trackerName);
    }
}

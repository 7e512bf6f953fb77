/*
 * Stand-in for the Chartboost ad SDK, which is not served here. No ads are shown: caching an
 * interstitial, or showing one, reports to the delegate that it failed to load.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public final class Chartboost {

    private static ChartboostDelegate sDelegate;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i("Chartboost", "started for " + appId + " in " + activity.getClass().getSimpleName());
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    public static void showInterstitial(String location) {
        // The SDK would show an ad; this stub only reports NO_AD_FOUND.
        cacheInterstitial(location);
    }

    public static void cacheInterstitial(String location) {
        if (sDelegate != null) {
            sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }
}

/*
 * Stand-in for the Google Analytics tracker: each hit it is sent is written to the log under the
 * tag "Tracker".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        // Logs the hit; the library sends it.
        Log.i("Tracker", mTrackingId + " " + params);
    }
}

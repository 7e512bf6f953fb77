/*
 * Stand-in for the Chartboost ad SDK's delegate: the interstitial callbacks the app listens to.
 */
package com.chartboost.sdk;

public abstract class ChartboostDelegate {

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didDisplayInterstitial(String location) {
    }
}

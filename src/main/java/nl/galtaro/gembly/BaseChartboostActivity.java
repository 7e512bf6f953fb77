/*
 * Every subclass screen starts the ad SDK in onCreate and installs a delegate that turns the SDK's
 * interstitial load-failure, dismiss and display callbacks into the three abstract methods, so
 * each screen decides how to react. onLoadButtonClick shows the interstitial cached at the
 * "Default" location.
 */
package nl.galtaro.gembly;

import android.app.Activity;
import android.os.Bundle;

import com.chartboost.sdk.CBError;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import nl.galtaro.gembly.constants.Constants;

/**
 * Starts the ad SDK for every screen and hands its interstitial callbacks to the screen.
 */
public abstract class BaseChartboostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Chartboost.startWithAppId(this, Constants.CHARTBOOST_APP_ID, Constants.CHARTBOOST_APP_SIGNATURE);
        // The delegate is set from every screen's onCreate, so the callbacks go to the screen
        // whose delegate was set last.
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                failToLoadInterstitial();
            }

            @Override
            public void didDismissInterstitial(String location) {
                dismissInterstitial();
            }

            @Override
            public void didDisplayInterstitial(String location) {
                displayInterstitial();
            }
        });
    }

    /**
     * Shows the interstitial that the splash screen cached.
     */
    protected void onLoadButtonClick() {
        Chartboost.showInterstitial("Default");
    }

    public abstract void failToLoadInterstitial();

    public abstract void dismissInterstitial();

    public abstract void displayInterstitial();
}

/*
 * Holds app-wide values: a share request code, the feed URL that KeyGamesData fetches with a GET,
 * and the ad and analytics account identifiers.
 */
package nl.galtaro.gembly.constants;

public final class Constants {

    // Request codes
    public static int SHARE_REQUESTCODE = 9955;

    // Feed URL
    public static String KEYGAMES_URL  = "https://arcade-feed.example/feed/apps/?bundle=sample";

    // Ad and analytics accounts
    public static String CHARTBOOST_APP_ID = "gembly-app-id";
    public static String CHARTBOOST_APP_SIGNATURE = "gembly-app-signature";
    public static String ANALYTICS_PROPERTY_ID = "UA-00000000-1";

}

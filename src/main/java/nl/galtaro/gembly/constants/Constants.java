package nl.galtaro.gembly.constants;

public final class Constants {

    // Request codes
    public static int SHARE_REQUESTCODE = 9955;

    // Feed URL
    public static String KEYGAMES_URL  = "http://arcade-feed.example/feed/apps/?bundle=sample";

}

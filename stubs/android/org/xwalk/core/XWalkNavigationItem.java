/*
 * Stand-in for Crosswalk's navigation item: one page of the history, by the URL it was loaded
 * from.
 */
package org.xwalk.core;

public class XWalkNavigationItem {

    private final String mOriginalUrl;

    XWalkNavigationItem(String originalUrl) {
        mOriginalUrl = originalUrl;
    }

    public String getOriginalUrl() {
        return mOriginalUrl;
    }
}

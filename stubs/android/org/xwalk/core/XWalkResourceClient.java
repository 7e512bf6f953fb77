/*
 * Stand-in for Crosswalk's resource client: the load events an XWalkView reports, which the app
 * overrides.
 */
package org.xwalk.core;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }
}

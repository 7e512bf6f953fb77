/*
 * Stand-in for Crosswalk's UI client: the page events an XWalkView reports, which the app
 * overrides.
 */
package org.xwalk.core;

import android.view.KeyEvent;

public class XWalkUIClient {

    public enum LoadStatus {
        FINISHED,
        FAILED,
        CANCELLED
    }

    public XWalkUIClient(XWalkView view) {
    }

    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
    }

    public void onJavascriptCloseWindow(XWalkView view) {
    }

    public void onUnhandledKeyEvent(XWalkView view, KeyEvent event) {
    }
}

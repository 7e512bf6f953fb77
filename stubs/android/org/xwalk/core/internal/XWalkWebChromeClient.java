/*
 * Stand-in for Crosswalk's internal chrome client: only the callback type for hiding a custom
 * view, which the app creates.
 */
package org.xwalk.core.internal;

public class XWalkWebChromeClient {

    public interface CustomViewCallback {
        void onCustomViewHidden();
    }
}

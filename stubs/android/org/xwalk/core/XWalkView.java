/*
 * Stand-in for the Crosswalk web view, which is not served here, on top of android.webkit.WebView.
 * It keeps the navigation history of the pages it loads itself and hands each URL to WebView to
 * show; WebView's page events reach the UI and resource clients.
 */
package org.xwalk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class XWalkView extends WebView {

    private final XWalkNavigationHistory mHistory = new XWalkNavigationHistory(this);
    private XWalkUIClient mUIClient;
    private XWalkResourceClient mResourceClient;

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XWalkView(Context context, Activity activity) {
        // The activity argument is ignored here.
        super(context);
        init();
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mResourceClient != null) mResourceClient.onLoadFinished(XWalkView.this, url);
                if (mUIClient != null) mUIClient.onPageLoadStopped(XWalkView.this, url, XWalkUIClient.LoadStatus.FINISHED);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mResourceClient != null) mResourceClient.onReceivedLoadError(XWalkView.this, errorCode, description, failingUrl);
                if (mUIClient != null) mUIClient.onPageLoadStopped(XWalkView.this, failingUrl, XWalkUIClient.LoadStatus.FAILED);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                if (mUIClient != null) mUIClient.onUnhandledKeyEvent(XWalkView.this, event);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                if (mUIClient != null) mUIClient.onJavascriptCloseWindow(XWalkView.this);
            }
        });
    }

    /**
     * Loads the URL, or the given content under that URL, as a new history entry.
     */
    public void load(String url, String content) {
        // Only load adds history entries here; in Crosswalk, pages reached by links inside the
        // page are recorded too.
        mHistory.add(url);
        if (content == null) {
            loadUrl(url);
        } else {
            loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        }
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return mHistory;
    }

    public void setUIClient(XWalkUIClient client) {
        mUIClient = client;
    }

    public void setResourceClient(XWalkResourceClient client) {
        mResourceClient = client;
    }

    public void onShow() {
        onResume();
    }

    public void onHide() {
        onPause();
    }

    public void onDestroy() {
        destroy();
    }

    /**
     * No page here starts activities, so there is no result to hand on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * No page here listens for intents, so there is nothing to hand on.
     */
    public void onNewIntent(Intent intent) {
    }
}

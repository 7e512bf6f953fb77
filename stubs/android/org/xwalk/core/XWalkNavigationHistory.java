/*
 * Stand-in for Crosswalk's navigation history: the pages an XWalkView loaded, and which one it
 * shows. Navigating shows the page it lands on again.
 */
package org.xwalk.core;

import java.util.ArrayList;
import java.util.List;

public class XWalkNavigationHistory {

    public enum Direction {
        BACKWARD,
        FORWARD
    }

    private final XWalkView mView;
    private final List<XWalkNavigationItem> mItems = new ArrayList<XWalkNavigationItem>();
    private int mCurrent = -1;

    XWalkNavigationHistory(XWalkView view) {
        mView = view;
    }

    /**
     * A new page drops the entries ahead of the current one, as a browser does.
     */
    void add(String url) {
        mItems.subList(mCurrent + 1, mItems.size()).clear();
        mItems.add(new XWalkNavigationItem(url));
        mCurrent = mItems.size() - 1;
    }

    public int size() {
        return mItems.size();
    }

    public boolean canGoBack() {
        return mCurrent > 0;
    }

    public XWalkNavigationItem getCurrentItem() {
        return mCurrent < 0 ? null : mItems.get(mCurrent);
    }

    /**
     * Moves the given number of steps and shows that page; a move past either end does nothing.
     */
    public void navigate(Direction direction, int steps) {
        int target = direction == Direction.BACKWARD ? mCurrent - steps : mCurrent + steps;
        if (target < 0 || target >= mItems.size()) {
            return;
        }
        mCurrent = target;
        mView.loadUrl(mItems.get(target).getOriginalUrl());
    }
}

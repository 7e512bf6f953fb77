/*
 * setLayout must come before the first addTab, since each tab is inflated from mLayout. A tab's
 * index is its position among the children, so indexes follow the order of the addTab calls.
 */
package nl.galtaro.gembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of tabs, each inflated from one layout with its own background and icon. A tapped tab is
 * marked selected, then the listener is told its index.
 */
public class SingleTabWidget extends LinearLayout {

	private int mLayout;
	private OnTabChangedListener mOnTabChangedListener;

	public SingleTabWidget(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public void setLayout(int layout) {
		mLayout = layout;
	}

	public void addTab(int background, int icon) {
		// Inflated with attachToRoot false, so the row's layout params apply and addView below
		// adds the tab only once.
		ImageView tab = (ImageView) LayoutInflater.from(getContext()).inflate(mLayout, this, false);
		tab.setBackgroundResource(background);
		tab.setImageResource(icon);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read when the tap happens, so the index is the tab's current position in the
				// row.
				int index = indexOfChild(v);
				setCurrentTab(index);
				// The listener is optional; with none set, a tap still changes the selection.
				if (mOnTabChangedListener != null) {
					mOnTabChangedListener.onTabChanged(index);
				}
			}
		});
		addView(tab);
	}

	/**
	 * Marks the tab at the index selected and the others not; the listener is not called.
	 */
	public void setCurrentTab(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
	}

	public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
		mOnTabChangedListener = onTabChangedListener;
	}

	public interface OnTabChangedListener {
		void onTabChanged(int index);
	}
}

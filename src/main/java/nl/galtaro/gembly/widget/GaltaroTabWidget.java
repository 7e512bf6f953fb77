/*
 * A two-tab bar that swaps fragments inside one container. On each tab change it hides the other
 * tab's fragment, then either adds the selected fragment the first time it is chosen or shows it
 * again afterwards, all in one committed transaction. Call init first to select and display tab 0.
 */
package nl.galtaro.gembly.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import nl.galtaro.gembly.MainActivity;
import nl.galtaro.gembly.R;
import nl.galtaro.gembly.fragments.BaseTabFragment;
import nl.galtaro.gembly.fragments.MoreGamesFragment;
import nl.galtaro.gembly.fragments.PlayGamesFragment;

public class GaltaroTabWidget extends SingleTabWidget implements SingleTabWidget.OnTabChangedListener {

	private final String FRAGMENT_TAG_FORMAT = "Fragment_%s";
	/**
	 * Array order matches tab order. Each fragment is added at most once under its tag and is
	 * found again by that tag afterwards.
	 */
	private BaseTabFragment[] mFragments = new BaseTabFragment[] { new PlayGamesFragment(), new MoreGamesFragment() };
	private Bundle mBundle;

	public GaltaroTabWidget(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setLayout(R.layout.single_tab_indicator);
		addTab(R.drawable.single_tab_indicator_android_left_selector, R.drawable.playgames);
		addTab(R.drawable.single_tab_indicator_android_right_selector, R.drawable.moregames);
		setOnTabChangedListener(this);
	}

	public void init() {
		init(null);
	}

	public void init(Bundle bundle) {
		mBundle = bundle;
		setCurrentTab(0);		
		addFragment(0);
	}

	private void addFragment(final int index) {
		final String tag = String.format(FRAGMENT_TAG_FORMAT, index + 1); // index 0: tag = 1
		// The cast fails with ClassCastException if the widget is not hosted in MainActivity.
		FragmentManager fm = ((MainActivity) getContext()).getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment f = fm.findFragmentByTag(tag);
		// The other tab's fragment is hidden, so only the selected one shows.
		Fragment other = fm.findFragmentByTag(String.format(FRAGMENT_TAG_FORMAT, 2 - index));
		// This tag arithmetic assumes exactly two tabs: index 0 gives Fragment_2 and index 1 gives
		// Fragment_1.
		if (other != null) {
			ft.hide(other);
		}
		if (f == null) {
			f = mFragments[index];
			// The bundle reaches a fragment only when it is first added, and init() leaves its
			// arguments unset.
			if (mBundle != null) {
				f.setArguments(mBundle);
			}
			ft.add(R.id.fragment_container, f, tag);
		} else {
			ft.show(f);
		}

		ft.commit();

	}

	@Override
	public void onTabChanged(int index) {
		addFragment(index);
	}
	
}

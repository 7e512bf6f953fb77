/*
 * Feeds a two-page pager: page 0 holds a PlayGamesFragment and page 1 a MoreGamesFragment. Each is
 * created on first request with the stored extras as arguments and kept in a field, so later
 * requests return the same instance.
 */
package nl.galtaro.gembly.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import nl.galtaro.gembly.fragments.BaseTabFragment;
import nl.galtaro.gembly.fragments.MoreGamesFragment;
import nl.galtaro.gembly.fragments.PlayGamesFragment;

public class TabAdapter extends FragmentPagerAdapter {

    private Bundle mExtras;
    MoreGamesFragment mMoreGamesFragment;
    PlayGamesFragment mPlayGamesFragment;

    /**
     * Leaves mExtras null, so both fragments receive null arguments.
     */
    public TabAdapter(FragmentManager fm) {
        super(fm);

    }

    public TabAdapter(FragmentManager fm, Bundle mExtras) {
        super(fm);
        this.mExtras = mExtras;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null; getCount limits the pager to those two.
        BaseTabFragment fragment = null;

        switch (position) {

            case 0:
                if (mPlayGamesFragment == null) {
                    mPlayGamesFragment = new PlayGamesFragment();
                    mPlayGamesFragment.setArguments(mExtras);
                }
                fragment = mPlayGamesFragment;
                break;

            case 1:
                if (mMoreGamesFragment == null) {
                    mMoreGamesFragment = new MoreGamesFragment();
                    mMoreGamesFragment.setArguments(mExtras);
                }
                fragment = mMoreGamesFragment;
                break;
        }

        return fragment;
    }

}

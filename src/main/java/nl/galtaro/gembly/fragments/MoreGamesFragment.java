/*
 * Tab fragment for MORE_GAMES, which shows the top games list.
 */
package nl.galtaro.gembly.fragments;

import nl.galtaro.gembly.enums.Tabs;

public class MoreGamesFragment extends BaseTabFragment
{

    public MoreGamesFragment()
    {
        super( Tabs.MORE_GAMES );
    }
}

/*
 * Tab fragment for PLAY_GAMES, which shows the installed games list.
 */
package nl.galtaro.gembly.fragments;

import nl.galtaro.gembly.enums.Tabs;

public class PlayGamesFragment extends BaseTabFragment
{


    public PlayGamesFragment()
    {
        super(Tabs.PLAY_GAMES);
    }

}

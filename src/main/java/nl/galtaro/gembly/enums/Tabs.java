/*
 * Lists the top-level tabs, each carrying the layout resource its fragment inflates; both use the
 * same image grid layout.
 */
package nl.galtaro.gembly.enums;

import java.io.Serializable;

import nl.galtaro.gembly.R;

/**
 * All top level Tabs
 */
public enum Tabs
    implements Serializable
{
    PLAY_GAMES ( R.layout.fr_image_grid ),
    MORE_GAMES ( R.layout.fr_image_grid );

    private int mResourceID;

    private Tabs(int resourceID)
    {
        mResourceID = resourceID;
    }

    public int getResourceID()
    {
        return mResourceID;
    }
}

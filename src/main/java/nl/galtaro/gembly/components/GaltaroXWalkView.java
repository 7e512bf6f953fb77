/*
 * Subclass of XWalkView that adds no behaviour; its constructor only passes the context and
 * activity to the parent.
 */
package nl.galtaro.gembly.components;

import android.app.Activity;
import android.content.Context;

import org.xwalk.core.XWalkView;

public class GaltaroXWalkView extends XWalkView
{
    public GaltaroXWalkView(Context context, Activity activity)
    {
        super(context, activity);
    }
}

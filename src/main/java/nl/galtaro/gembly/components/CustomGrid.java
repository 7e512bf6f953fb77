/*
 * A GridView that adds nothing; it has only the two-argument constructor that layout inflation
 * uses.
 */
package nl.galtaro.gembly.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGrid extends GridView
{
    public CustomGrid(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}

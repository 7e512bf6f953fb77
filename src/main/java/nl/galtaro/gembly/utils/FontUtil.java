/*
 * Loads one custom typeface from the application's assets on first use, caches it in a static
 * field, and applies it to the given views. Each view is cast to TextView, so any other view type
 * throws.
 */
package nl.galtaro.gembly.utils;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import nl.galtaro.gembly.CWApplication;

public class FontUtil {
    public static Typeface mTypeface;

    public static void applyFont(View... views) {
        for (int i = 0; i < views.length; i++) {
            ((TextView) views[i]).setTypeface(FontUtil.getmTypeface());
        }
    }

    public static Typeface getmTypeface() {
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(CWApplication.getInstance().getAssets(), "curse_casual.ttf");
        }
        return mTypeface;
    }


}

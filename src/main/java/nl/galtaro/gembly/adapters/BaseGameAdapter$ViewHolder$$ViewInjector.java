/*
 * Copies the grid image and grid text views found in a source into a BaseGameAdapter.ViewHolder,
 * and reset clears both fields again.
 */
package nl.galtaro.gembly.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.galtaro.gembly.R;

public class BaseGameAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final nl.galtaro.gembly.adapters.BaseGameAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_image, "field 'imageView'");
    target.imageView = (ImageView) view;
    // grid_text is looked up as optional, so textView stays null when the layout lacks it.
    view = finder.findOptionalView(source, R.id.grid_text);
    target.textView = (TextView) view;
  }

  public static void reset(BaseGameAdapter.ViewHolder target) {
    target.imageView = null;
    target.textView = null;
  }
}

/*
 * Binding code in ButterKnife's generated style: inject finds the required view with id grid in
 * the source and stores it in the fragment's grid field, and reset clears that field again.
 */
package nl.galtaro.gembly.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import nl.galtaro.gembly.R;

public class BaseTabFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseTabFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid, "field 'grid'");
    target.grid = (GridView) view;
  }

  public static void reset(BaseTabFragment target) {
    target.grid = null;
  }
}

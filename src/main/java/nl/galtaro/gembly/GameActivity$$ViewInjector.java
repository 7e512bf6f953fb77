/*
 * Binds the game screen's web view and draggable head image onto a GameActivity, and clears both
 * again in reset.
 */
package nl.galtaro.gembly;

import android.view.View;

import butterknife.ButterKnife;

public class GameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xwalk, "field 'mXWalkView'");
    target.mXWalkView = (org.xwalk.core.XWalkView) view;
    // The head view is stored in mHead and also wired so that a click calls openShare. The
    // debouncing listener drops rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.drag_head_x, "field 'mHead' and method 'openShare'");
    target.mHead = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.openShare();
        }
      });
  }

  public static void reset(GameActivity target) {
    target.mXWalkView = null;
    target.mHead = null;
  }
}

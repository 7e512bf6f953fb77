/*
 * Finds the two tab radio buttons, the head image and the pager in a MainActivity layout and
 * stores them in its fields. A checked change on either radio button is routed to isPlayGames or
 * isMoreGames along with the new checked state. The pager's page selection is routed to
 * onPageSelected. reset sets all four fields back to null.
 */
package nl.galtaro.gembly;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    // The description string names this binding and is used in the error raised when the view is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.tab_play_games, "field 'mPlayGames' and method 'isPlayGames'");
    target.mPlayGames = (android.widget.RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.isPlayGames(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_more_games, "field 'mMoreGames' and method 'isMoreGames'");
    target.mMoreGames = (android.widget.RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.isMoreGames(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_head, "field 'mHead'");
    target.mHead = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager' and method 'onPageSelected'");
    target.mPager = (android.support.v4.view.ViewPager) view;
    ((android.support.v4.view.ViewPager) view).setOnPageChangeListener(
      new android.support.v4.view.ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(
          int p0
        ) {
          target.onPageSelected(p0);
        }
        @Override
        public void onPageScrolled(
          int p0,
          float p1,
          int p2
        ) {
        }
        @Override
        public void onPageScrollStateChanged(
          int p0
        ) {
        }
      });
  }

  public static void reset(MainActivity target) {
    target.mPlayGames = null;
    target.mMoreGames = null;
    target.mHead = null;
    target.mPager = null;
  }
}

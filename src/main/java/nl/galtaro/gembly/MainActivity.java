/*
 * Hosts two tab pages in a ViewPager and keeps the pager, the two radio buttons and the head image
 * in step. Checking a tab moves the pager and swaps the head image. Swiping the pager checks the
 * matching tab, which fires the tab handler again and sets the same page.
 */
package nl.galtaro.gembly;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnPageChange;

import nl.galtaro.gembly.adapters.TabAdapter;
import nl.galtaro.gembly.utils.FontUtil;

public class MainActivity extends BaseChartboostActivity {

    @InjectView(R.id.tab_play_games)
    RadioButton mPlayGames;
    @InjectView(R.id.tab_more_games)
    RadioButton mMoreGames;
    @InjectView(R.id.tab_head)
    ImageView mHead;
    @InjectView(R.id.pager)
    ViewPager mPager;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setBackgroundDrawableResource(R.drawable.bg);
        ButterKnife.inject(this);

        // The start extras are passed on to the tab adapter; on a successful feed request the
        // splash screen puts the installed and top game lists in them.
        mPager.setAdapter(new TabAdapter(getFragmentManager(), getIntent().getExtras()));

        FontUtil.applyFont(mPlayGames, mMoreGames);

    }

    @Override public void failToLoadInterstitial() {}
    @Override public void dismissInterstitial() {}
    @Override public void displayInterstitial() {}

    @OnCheckedChanged(R.id.tab_play_games)
    protected void isPlayGames(boolean isChecked){
        // Unchecking also fires this handler, so the false case is ignored and only the newly
        // checked tab acts.
        if(isChecked){
            mHead.setImageResource(R.drawable.head_left);
            mPager.setCurrentItem(0);
        }
    }

    @OnCheckedChanged(R.id.tab_more_games)
    protected void isMoreGames(boolean isChecked){
        if(isChecked){
            mHead.setImageResource(R.drawable.head_right);
            mPager.setCurrentItem(1);
        }
    }

    @OnPageChange(R.id.pager)
    protected void onPageSelected(int position){
        // Positions other than 0 and 1 change nothing.
        switch(position){
            case 0:{ mHead.setImageResource(R.drawable.head_left);
                mPlayGames.setChecked(true); break;}
            case 1:{ mHead.setImageResource(R.drawable.head_right);
                mMoreGames.setChecked(true); break;}
        }
    }
}

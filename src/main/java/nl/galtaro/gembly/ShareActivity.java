/*
 * Builds a grid from the list extra with one ShareAdapter that is both the grid's adapter and its
 * item-click listener. The screen passes itself to that adapter as the IOnItemClick target.
 */
package nl.galtaro.gembly;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import java.util.List;

import nl.galtaro.gembly.adapters.ShareAdapter;
import nl.galtaro.gembly.constants.Keys;
import nl.galtaro.gembly.enums.Tabs;
import nl.galtaro.gembly.interfaces.IOnItemClick;
import nl.galtaro.gembly.models.BaseKeyGamesModel;

/**
 * Shows the games of the "SHARE_LIST" extra over the game screen. Picking one plays or downloads
 * it and closes this screen with RESULT_OK, which closes the game underneath too; back returns to
 * that game with no result.
 */
public class ShareActivity extends Activity implements IOnItemClick {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_image_grid);

        // Unchecked cast of the Serializable extra; a missing extra gives the adapter a null list.
        List<BaseKeyGamesModel> shareList = (List<BaseKeyGamesModel>) getIntent().getSerializableExtra(Keys.SHARE_LIST);
        // Without options the image loader uses its defaults.
        ShareAdapter<BaseKeyGamesModel> adapter = new ShareAdapter<BaseKeyGamesModel>(this, shareList, null, Tabs.PLAY_GAMES);

        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(adapter);
    }

    @Override
    public void onItemClick() {
        // The result has to be set before finish for the calling screen to receive it.
        setResult(RESULT_OK);
        finish();
    }
}

/*
 * Backs a grid of games: each row is inflated from mLayoutID, its child views are bound once into
 * a ViewHolder stored as the view's tag, and the game name is written into the text view if the
 * layout has one. The same object handles clicks, branching on the tab it was built for. In
 * MORE_GAMES a click logs an analytics event and opens the game's url through ACTION_VIEW. In
 * PLAY_GAMES it looks for an index.html under the zip directory and starts either GameActivity or
 * DownloadActivity. Subclasses call this getView first and then fill in the image.
 */
package nl.galtaro.gembly.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.List;

import nl.galtaro.gembly.CWApplication;
import nl.galtaro.gembly.DownloadActivity;
import nl.galtaro.gembly.GameActivity;
import nl.galtaro.gembly.R;
import nl.galtaro.gembly.constants.Directories;
import nl.galtaro.gembly.enums.Tabs;
import nl.galtaro.gembly.enums.TrackerName;
import nl.galtaro.gembly.models.BaseKeyGamesModel;
import nl.galtaro.gembly.models.InstalledModel;
import nl.galtaro.gembly.models.InstalledModelOffline;
import nl.galtaro.gembly.utils.FontUtil;

public class BaseGameAdapter<T extends BaseKeyGamesModel> extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Read on each inflation in getView, so a subclass can replace it in its constructor, as
     * ShareAdapter does.
     */
    int mLayoutID = R.layout.grid_game;

    Context mContext;
    /**
     * Selects the onItemClick branch; for any other tab a click does nothing.
     */
    protected Tabs mTab;
    /**
     * Kept by reference; getCount, getView and onItemClick all index it by position.
     */
    List<T> mGameModelList;
    DisplayImageOptions mOptions;
    private LayoutInflater inflater;

    public BaseGameAdapter(Context mContext, List<T> mGameModelList, DisplayImageOptions options, Tabs tab) {
        this.mContext = mContext;
        this.mGameModelList = mGameModelList;
        this.mOptions = options;
        this.mTab = tab;

        inflater = LayoutInflater.from(mContext);

    }

    // Number of items inside the adapter
    public int getCount() {
        return mGameModelList.size();
    }

    // No model object is exposed through the adapter
    public Object getItem(int position) {
        return null;
    }

    // Get item row ID
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    // Inflate the grid item (or reuse the given one) and bind the game name to it.
    @Override
    public View getView(int position, View view, ViewGroup parent) {


        // View holder pattern
        ViewHolder holder;

        // Check if existing view is being reused, otherwise inflate the view
        if (view == null) {

            // attachToRoot is false because the AdapterView adds the returned row itself; the
            // parent only supplies layout params.
            view = inflater.inflate(mLayoutID, parent, false);

            // Init object holder
            holder = new ViewHolder(view);

            // Assign the view we are converting to a ViewHolder
            assert view != null;
            // The tag lets a recycled view hand back its holder in the else branch and in subclass
            // getView overrides.
            view.setTag(holder);
        } else {
            // Get ViewHolder back to get fast access
            holder = (ViewHolder) view.getTag();
        }

        // Handle textView
        if (holder.textView != null) {
            // Applied on every bind, recycled rows included.
            FontUtil.applyFont(holder.textView);
            holder.textView.setText(mGameModelList.get(position).getName());
        }


        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CWApplication application = CWApplication.getInstance();
        // One application-wide tracker records which action each click led to.
        Tracker tracker = application.getTracker(TrackerName.APP_TRACKER);

        switch (mTab) {

            case MORE_GAMES:

                // In the MORE_GAMES tab the list holds TopModel items online and TopModelOffline
                // items offline; both carry the url.
                BaseKeyGamesModel topModel = mGameModelList.get(position);

                // Any exception here, such as a context that is not an Activity or no app able to
                // handle the url, is caught and printed, so the click then shows nothing.
                try {

                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("ACTION_VIEW_PLAY")
                            .setAction("PLAY")
                            .setLabel(topModel.getUrl())
                            .setValue(1)
                            .build());

                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(topModel.getUrl()));
                    Activity activity = (Activity) mContext;
                    activity.startActivity(urlIntent);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

            case PLAY_GAMES:

                InstalledModel installedModel = null;
                InstalledModelOffline installedModelOffline = null;

                // The row is tested against both model types; the matching one supplies id and
                // orientation below and the other stays null.
                if (mGameModelList.get(position) instanceof InstalledModel) {
                    installedModel = (InstalledModel) mGameModelList.get(position);

                }

                if (mGameModelList.get(position) instanceof InstalledModelOffline) {
                    installedModelOffline = (InstalledModelOffline) mGameModelList.get(position);
                }


                //Check if Game is available, if so, launch gameActivity, otherwise start downloadActivity.
                String filePath = Directories.ZIP_DIRECTORY + "/";
                // With id 42 the path becomes ZIP_DIRECTORY + "/42/index.html"; if neither type
                // matched, gameId stays empty and the path ends in "//index.html".
                String gameId = "";
                if (installedModel != null) {
                    gameId = installedModel.getId();
                } else if (installedModelOffline != null) {
                    gameId = installedModelOffline.getId();
                }
                filePath += gameId + "/index.html";

                // Left empty when neither model type matched.
                String orientationModel = "";
                if (installedModel != null) {
                    orientationModel = installedModel.getOrientation();
                } else if (installedModelOffline != null) {
                    orientationModel = installedModelOffline.Orientation;
                }
                Activity activity = (Activity) mContext;

                File file = new File(filePath);

                // Whether index.html exists decides between starting GameActivity and
                // DownloadActivity; the tracked event names the file path in one case and
                // "Download" in the other.
                if (file.exists()) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("GameActivity")
                            .setAction(filePath)
                            .setLabel(mGameModelList.get(position).getName())
                            .setValue(1)
                            .build());

                    //Start Intent with file and orientation.
                    Intent intent = new Intent(mContext, GameActivity.class);
                    intent.putExtra("FILE", filePath);
                    intent.putExtra("ORIENTATION", orientationModel);
                    activity.startActivity(intent);

                } else {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("DownloadActivity")
                            .setAction("Download")
                            .setLabel(mGameModelList.get(position).getName())
                            .setValue(1)
                            .build());

                    Intent intent = new Intent(mContext, DownloadActivity.class);
                    // Only the online model is passed under "MODEL"; it is null when the row holds
                    // an InstalledModelOffline.
                    intent.putExtra("MODEL", installedModel);
                    activity.startActivity(intent);
                }


                break;
        }

    }


    /**
     * Caches a row's child views so getView skips repeated lookups; ButterKnife fills the fields,
     * and textView may remain null because it is marked optional.
     */
    static class ViewHolder {

        @InjectView(R.id.grid_image)
        ImageView imageView;

        @Optional
        @InjectView(R.id.grid_text)
        TextView textView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


}

/*
 * Shared base for the top-level tab fragments: it inflates the layout named by its Tabs value,
 * binds the grid, logs a page-view event, and fills the grid with game tiles. When a network is
 * connected, it uses game lists passed in the fragment arguments, or requests them through
 * KeyGamesData and fills the grid from the response callback. Both online paths also store the
 * lists in KeyGamesData's static fields. Without a connection, it builds the lists by scanning the
 * subfolders of Directories.ZIP_DIRECTORY instead. In every path the tab decides which of the two
 * lists reaches the adapter, and the adapter doubles as the grid's click listener.
 */
package nl.galtaro.gembly.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nl.galtaro.gembly.CWApplication;
import nl.galtaro.gembly.R;
import nl.galtaro.gembly.adapters.ImageAdapter;
import nl.galtaro.gembly.adapters.OfflineImageAdapter;
import nl.galtaro.gembly.components.CustomGrid;
import nl.galtaro.gembly.constants.Directories;
import nl.galtaro.gembly.data.KeyGamesData;
import nl.galtaro.gembly.data.KeyGamesResponseListener;
import nl.galtaro.gembly.enums.Tabs;
import nl.galtaro.gembly.enums.TrackerName;
import nl.galtaro.gembly.helpers.FileHelper;
import nl.galtaro.gembly.models.InstalledModel;
import nl.galtaro.gembly.models.InstalledModelOffline;
import nl.galtaro.gembly.models.TopModel;
import nl.galtaro.gembly.models.TopModelOffline;

public abstract class BaseTabFragment extends Fragment
{

    /**
     * Bound by ButterKnife.inject in onCreateView and cleared by the injector's reset; it is null
     * until onCreateView runs, so onActivityCreated depends on that order.
     */
    @InjectView(R.id.grid)           GridView grid;

    /**
     * Set once by the constructor; chooses both the inflated layout and whether the installed list
     * (PLAY_GAMES) or the top list (MORE_GAMES) is shown.
     */
    Tabs mTab;
    CustomGrid    adapter;
    /**
     * Display settings handed to every adapter this class creates: stub, empty and error drawables
     * for loading, missing and failed images, caching in memory and on disk, EXIF orientation
     * honoured, and RGB_565 bitmaps at two bytes per pixel instead of four.
     */
    DisplayImageOptions options;

    /**
     * Subclasses pass a fixed tab from their own no-argument constructors.
     */
    public BaseTabFragment( Tabs tab )
    {
        mTab = tab;
        options =  new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate( mTab.getResourceID(), container, false );
        // Fills the grid field from this root; this must happen before onActivityCreated reads
        // grid.
        ButterKnife.inject(this, root);
        return root;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        // =========================================================
        // Send page view tracking info for this tab
        //
        Tracker tracker = CWApplication.getInstance().getTracker( TrackerName.APP_TRACKER );
        // The label is the enum constant name, for example PLAY_GAMES, and each view is counted
        // with value 1.
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory( "PageView" ).setAction( "View" )
                .setLabel( mTab.toString() ).setValue( 1 );
        tracker.send( eventBuilder.build() );

        ConnectivityManager connMgr = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            Bundle arguments = getArguments();
            // A fresh request is made unless both lists are present and non-null in the arguments;
            // a missing bundle, or either key missing or null, is enough to fetch.
            if (arguments == null || !arguments.containsKey("INSTALLED_LIST") || !arguments.containsKey("TOP_LIST")
                    || arguments.getSerializable("INSTALLED_LIST") == null
                    || arguments.getSerializable("TOP_LIST") == null) {

                // =========================================================
                // Request new keygames info
                //
                KeyGamesData keyGamesData = new KeyGamesData(getActivity());
                Response.Listener<String> keyGamesResponseListener = new KeyGamesListener();
                keyGamesData.setKeyGamesResponseModelListener(keyGamesResponseListener);
                // Failures are only logged, so the grid gets no adapter and stays empty.
                keyGamesData.request(new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TEST", "That didn't work!");
                    }
                });
            } else {
                Log.i("TEST", "NO NEED TO REQUEST DATA");
                // These casts are unchecked, so the element types of the stored lists are not
                // verified at this point.
                List<InstalledModel> installedModelList = (List<InstalledModel>) arguments.getSerializable("INSTALLED_LIST");
                List<TopModel> topModelList = (List<TopModel>) arguments.getSerializable("TOP_LIST");

                // cache lists in KeyGamesData
                KeyGamesData.InstalledModelList = installedModelList;
                // These fields are static and shared, so whichever fragment loads last overwrites
                // them for every reader.
                KeyGamesData.TopModelList = topModelList;

                ImageAdapter imageAdapter = null;
                // Tabs has exactly two constants and both are handled, so the adapter is never
                // left null here.
                switch (mTab) {
                    case PLAY_GAMES:
                        imageAdapter = new ImageAdapter(getActivity(), installedModelList, options, mTab);
                        break;
                    case MORE_GAMES:
                        imageAdapter = new ImageAdapter(getActivity(), topModelList, options, mTab);
                        break;
                }
                // The same adapter object supplies the tiles and handles their clicks.
                grid.setAdapter(imageAdapter);
                grid.setOnItemClickListener(imageAdapter);
            }
        } else {
            // Offline path: each subfolder of the zip directory can become one game entry.
            File baseDirectory = new File(Directories.ZIP_DIRECTORY);
            // listFiles returns null when the path is missing or not a directory; the guard below
            // then leaves both lists empty.
            File[] files = baseDirectory.listFiles();
            List<InstalledModelOffline> installedModelOfflineList = new ArrayList<>();
            List<TopModelOffline> topModelOfflineList = new ArrayList<>();

            if (files != null) for (File subFolder : files) {
                if (subFolder.isDirectory()) {
                    InstalledModelOffline installedModelOffline = null;
                    TopModelOffline topModelOffline = null;

                    String folder = subFolder.getName();
                    Log.i("TEST", "Directory: " + subFolder.getName());
                    // A folder holding index.html counts as an installed game for PLAY_GAMES; any
                    // other folder becomes a MORE_GAMES entry, so exactly one of the two models is
                    // non-null per folder.
                    boolean indexExists = new File(subFolder.getAbsolutePath() + "/index.html").exists();
                    if (indexExists) {
                        installedModelOffline = new InstalledModelOffline();
                        installedModelOffline.setId(folder);
                    } else {
                        topModelOffline = new TopModelOffline();
                        topModelOffline.setId(folder);
                    }

                    // A folder without offline_files is never added to either list, even if it has
                    // index.html.
                    File offlineDir = new File(subFolder.getAbsolutePath() + "/offline_files");
                    if (offlineDir.exists()) {
                        File[] offlineFiles = offlineDir.listFiles();

                        for (File file : offlineFiles) {
                            String fileName = file.getName();

                            if (fileName.equals("model.json")) {
                                try {
                                    // Only Orientation is taken from model.json; a read or parse
                                    // failure is printed and the entry is still added with
                                    // Orientation left unset.
                                    InstalledModelOffline tModel = new Gson().fromJson(FileHelper.readFile(file.getAbsolutePath()), InstalledModelOffline.class);
                                    if (installedModelOffline != null)
                                    installedModelOffline.Orientation = tModel.Orientation;
                                    if (topModelOffline != null)
                                    topModelOffline.Orientation = tModel.Orientation;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (fileName.endsWith("_.txt")) {
                                // Example: namel_Chess_.txt loses its _.txt suffix to give
                                // namel_Chess, which splits into namel and Chess, so the name is
                                // Chess; namel_Mini_Golf_.txt would yield only Mini.
                                String[] list = fileName.substring(0, fileName.length() - "_.txt".length()).split("_");
                                String gameName = list[1];
                                if (installedModelOffline != null)
                                installedModelOffline.setName(gameName);
                                if (topModelOffline != null) {
                                    topModelOffline.setName(gameName);

                                    // For MORE_GAMES entries the whole text file, joined without
                                    // line breaks by readFile, becomes the game URL.
                                    String url = FileHelper.readFile(file.getAbsolutePath());
                                    topModelOffline.setUrl(url);
                                }
                            }

                            // Any file whose name ends in png is decoded as the thumbnail; if
                            // there are several, the one listed last wins.
                            if (fileName.endsWith("png")) {
                                if (installedModelOffline != null)
                                installedModelOffline.ThumbOffline = BitmapFactory.decodeFile(file.getAbsolutePath());
                                if (topModelOffline != null)
                                topModelOffline.ThumbOffline = BitmapFactory.decodeFile(file.getAbsolutePath());
                            }
                        }
                        // Both lists are built whatever the tab, but the switch below passes only
                        // the one matching mTab to the adapter.
                        if (installedModelOffline != null)
                        installedModelOfflineList.add(installedModelOffline);
                        if (topModelOffline != null)
                        topModelOfflineList.add(topModelOffline);
                    }
                }
            }
            OfflineImageAdapter offlineImageAdapter = null;
            switch (mTab) {
                case PLAY_GAMES:
                    offlineImageAdapter = new OfflineImageAdapter(getActivity(), installedModelOfflineList, options, mTab);
                    break;
                case MORE_GAMES:
                    offlineImageAdapter = new OfflineImageAdapter(getActivity(), topModelOfflineList, options, mTab);
                    break;
            }
            
            grid.setAdapter(offlineImageAdapter);
            grid.setOnItemClickListener(offlineImageAdapter);
        }
    }

    /**
     * A non-static inner class, so the callback can reach this fragment's mTab, options, grid and
     * getActivity.
     */
    class KeyGamesListener extends KeyGamesResponseListener
    {

        @Override
        public void onResponse( String response )
        {
            // The parent's response handling runs first; the inherited mInstalledModelList and
            // mTopModelList are read only after it returns.
            super.onResponse(response);

            // cache lists in KeyGamesData
            KeyGamesData.InstalledModelList = mInstalledModelList;
            KeyGamesData.TopModelList = mTopModelList;

            ImageAdapter imageAdapter = null;
            switch (mTab)
            {
                case PLAY_GAMES:
                    imageAdapter = new ImageAdapter(getActivity(), mInstalledModelList, options, mTab);
                    break;
                case MORE_GAMES:
                    imageAdapter = new ImageAdapter(getActivity(), mTopModelList, options, mTab);
                    break;
            }
            grid.setAdapter( imageAdapter );
            grid.setOnItemClickListener(imageAdapter);
        }
    }
}

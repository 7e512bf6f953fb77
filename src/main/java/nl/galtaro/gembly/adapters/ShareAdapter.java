/*
 * Variant of the thumbnail grid that inflates grid_game_share_item rows and, after the base
 * getView binds the name, loads a density-chosen thumbnail url through ImageLoader. On devices
 * whose isTablet resource is true the index becomes 4, the image a square one sixth of the screen
 * wide, and the text size scales with it, using tempW and textSize cached from the first row. A
 * click runs the base tab handling and then notifies the hosting ShareActivity.
 */
package nl.galtaro.gembly.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import nl.galtaro.gembly.CWApplication;
import nl.galtaro.gembly.R;
import nl.galtaro.gembly.ShareActivity;
import nl.galtaro.gembly.enums.Tabs;
import nl.galtaro.gembly.models.BaseKeyGamesModel;

public class ShareAdapter<T extends BaseKeyGamesModel> extends BaseGameAdapter<T> {

    /**
     * Zero means unset; textSize and tempW are filled on the first tablet bind and shared by all
     * later rows.
     */
    float textSize = 0;
    int tempW = 0;
    int screenWidth = 0;
    int itemWidth = 0;

    public ShareAdapter(Context mContext, List<T> mGameModelList, DisplayImageOptions mOptions, Tabs mTab) {
        super(mContext, mGameModelList, mOptions, mTab);

        //collect Screen information (width)
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // A 720-pixel-wide screen gives 120-pixel items.
        itemWidth = screenWidth / 6;

        // Set after super returns but before any getView call, so every row uses the share layout.
        mLayoutID = R.layout.grid_game_share_item;
    }

    // Handle the bitmap from UIL
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Get BaseAdapter ViewHolder
        view = super.getView(position, view, parent);

        // View holder pattern
        BaseGameAdapter.ViewHolder holder = (ViewHolder) view.getTag();
        //selects thumbnail image that matches current density of device
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int index;
        // Densities medium through xxhigh map to indexes 1 to 4; any other falls back to 0.
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                index = 1;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                index = 2;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                index = 3;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                index = 4;
                break;
            default:
                index = 0;
                break;
        }

        Log.i("TEST", "INDEX: " + index);

        if (CWApplication.getInstance().getResources().getBoolean(R.bool.isTablet)) {
            index = 4;

            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            // Taken before the width is replaced, so it keeps the share layout's own width.
            if (tempW == 0)
                tempW = ll.width;

            ll.width = itemWidth;
            ll.height = itemWidth;
            holder.imageView.setLayoutParams(ll);

            if (textSize == 0) {
                // Text follows the width ratio: 30px text, original width 150 and itemWidth 120
                // give 30 * 120 / 150 = 24px.
                textSize = (holder.textView.getTextSize() * ll.width) / tempW;
            }
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


        }
        BaseKeyGamesModel model = mGameModelList.get(position);


        //Check if list contains images
        if (model.getThumb().size() > index) {
            // Load image into View
            ImageLoader.getInstance().displayImage(model.getThumb().get(index), holder.imageView, mOptions,
                    new SimpleImageLoadingListener() {
                        // These callbacks take no action.
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }
                    });
        }


        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The base handler runs first, so any launch it makes is requested before ShareActivity is
        // notified; mContext must be a ShareActivity or the cast below fails.
        super.onItemClick(parent, view, position, id);

        ((ShareActivity) mContext).onItemClick();

    }


    static class UILViewHolder extends BaseGameAdapter.ViewHolder {

        public UILViewHolder(View view) {
            super(view);
        }

    }


}

/*
 * Adds thumbnail loading to the base games grid: after the base getView binds the name, a
 * density-based index picks one url from the model's thumbnail list and the shared ImageLoader
 * shows it with the adapter's options. Where the isTablet resource is true, the index is forced to
 * 4, the image becomes a square one sixth of the screen wide, and the text size is scaled by the
 * same ratio. tempW and textSize hold the first measured values across all rows; clicks are
 * handled by BaseGameAdapter.
 */
package nl.galtaro.gembly.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import nl.galtaro.gembly.CWApplication;
import nl.galtaro.gembly.R;
import nl.galtaro.gembly.enums.Tabs;
import nl.galtaro.gembly.models.BaseKeyGamesModel;

public class ImageAdapter<T extends BaseKeyGamesModel> extends BaseGameAdapter<T> {

    /**
     * Zero means not yet measured; textSize and tempW are set on the first tablet bind and reused
     * for every later row.
     */
    float textSize = 0;
    int tempW = 0;
    int screenWidth = 0;
    int itemWidth = 0;


    public ImageAdapter(Context mContext, List<T> mGameModelList, DisplayImageOptions options, Tabs tab) {

        super(mContext, mGameModelList, options, tab);

        //collect Screen information (width)
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Integer division: a 1080-pixel-wide screen gives 180-pixel items.
        itemWidth = screenWidth / 6;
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
        // Medium, high, xhigh and xxhigh densities map to indexes 1 to 4; any other density falls
        // back to 0.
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
            // Captured before the width is overwritten below, so it holds the layout's own width.
            if (tempW == 0)
                tempW = ll.width;

            ll.width = itemWidth;
            ll.height = itemWidth;
            holder.imageView.setLayoutParams(ll);

            if (textSize == 0) {
                // Scales text by the width ratio: 40px text, original width 200 and itemWidth 180
                // give 40 * 180 / 200 = 36px.
                textSize = (holder.textView.getTextSize() * ll.width) / tempW;
            }
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


        }


        BaseKeyGamesModel model = mGameModelList.get(position);

        //Check if list contains images
        if (model.getThumb().size() > index) {
            // Load image into View
            ImageLoader.getInstance().displayImage(
                    model.getThumb().get(index), holder.imageView, mOptions, new SimpleImageLoadingListener() {
                        // None of the loader callbacks act on their events.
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


    static class UILViewHolder extends BaseGameAdapter.ViewHolder {

        public UILViewHolder(View view) {
            super(view);
        }

    }


}

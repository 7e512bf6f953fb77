/*
 * Shows games kept for offline use: the base getView binds the name, then the image is set
 * straight from the model's ThumbOffline bitmap, with no loader or density choice; clicks are
 * handled by BaseGameAdapter.
 */
package nl.galtaro.gembly.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import nl.galtaro.gembly.enums.Tabs;
import nl.galtaro.gembly.models.BaseKeyGamesModelOffline;

public class OfflineImageAdapter<T extends BaseKeyGamesModelOffline> extends BaseGameAdapter<T> {

    public OfflineImageAdapter(Context mContext, List<T> mGameModelList, DisplayImageOptions options, Tabs tab) {
        super(mContext, mGameModelList, options, tab);
    }

    // Show the stored offline thumbnail
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Get BaseAdapter ViewHolder
        view = super.getView(position, view, parent);

        // View holder pattern
        BaseGameAdapter.ViewHolder holder = (ViewHolder) view.getTag();

        BaseKeyGamesModelOffline model = mGameModelList.get(position);

        // Set on every bind, so a recycled row never keeps the previous game's picture.
        holder.imageView.setImageBitmap(model.ThumbOffline);

        return view;
    }


    /**
     * Adds nothing beyond the base holder.
     */
    static class UILViewHolder extends BaseGameAdapter.ViewHolder {

        public UILViewHolder(View view) {
            super(view);
        }

    }


}

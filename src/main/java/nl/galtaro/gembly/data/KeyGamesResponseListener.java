/*
 * A Volley success listener that parses the feed body with Gson into a KeyGamesResponseModel. It
 * keeps the model's installed and top lists in protected fields that subclasses can read after
 * onResponse has run.
 */
package nl.galtaro.gembly.data;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import nl.galtaro.gembly.models.InstalledModel;
import nl.galtaro.gembly.models.KeyGamesResponseModel;
import nl.galtaro.gembly.models.TopModel;

public class KeyGamesResponseListener implements Response.Listener<String> {

    protected List<InstalledModel> mInstalledModelList;
    protected List<TopModel> mTopModelList;

    KeyGamesResponseModel mKeyGamesResponseModel;
    String mResponse;

    @Override
    public void onResponse(String response) {
        mResponse = response;

        // The anonymous TypeToken subclass captures the model type for Gson; the raw body is also
        // kept in mResponse.
        mKeyGamesResponseModel = new Gson().fromJson(mResponse,
                new TypeToken<KeyGamesResponseModel>() {
                }.getType());

        // Both lists start empty, so a section missing from the JSON leaves an empty list rather
        // than null, and each response replaces the previous lists.
        mTopModelList = new ArrayList<>();
        mInstalledModelList = new ArrayList<>();

        if (mKeyGamesResponseModel.getInstalled() != null) {
            mInstalledModelList = mKeyGamesResponseModel.getInstalled();
        }

        if (mKeyGamesResponseModel.getTop() != null) {
            mTopModelList = mKeyGamesResponseModel.getTop();
        }
    }
}

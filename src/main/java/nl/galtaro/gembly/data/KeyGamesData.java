/*
 * Fetches the feed at Constants.KEYGAMES_URL with a Volley GET and hands the raw string body to a
 * listener supplied by the caller. Callers either store a default listener with
 * setKeyGamesResponseModelListener and then call request(errorListener), or pass both listeners
 * directly. Every request is tagged with the constructor's context, so cancell() drops all pending
 * requests on this instance's queue.
 */
package nl.galtaro.gembly.data;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.List;

import nl.galtaro.gembly.constants.Constants;
import nl.galtaro.gembly.models.InstalledModel;
import nl.galtaro.gembly.models.TopModel;

public class KeyGamesData {

    private Context mContext;
    RequestQueue mQueue;

    // Models holding the data
    public static List<TopModel> TopModelList;
    public static List<InstalledModel> InstalledModelList;

    // OnResponse listener
    Response.Listener<String> mKeyGamesResponseModelListener;

    public KeyGamesData(Context context)
    {
        mContext = context;
        // Each instance owns its own queue, so cancell() on one instance never touches requests
        // queued by another.
        mQueue = Volley.newRequestQueue(mContext);
    }

    public RequestQueue getQueue() { return mQueue; }

    public void setKeyGamesResponseModelListener(Response.Listener<String> keyGamesResponseModelListener)
    {
        mKeyGamesResponseModelListener = keyGamesResponseModelListener;
    }

    /**
     * Passes the stored listener on unchanged, which is null if setKeyGamesResponseModelListener
     * was never called.
     */
    public void request(Response.ErrorListener errorListener)
    {
        request(mKeyGamesResponseModelListener, errorListener);
    }

    public void request(Response.Listener<String> keyGamesResponseModelListener, Response.ErrorListener errorListener)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.KEYGAMES_URL,
                keyGamesResponseModelListener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("TEST", "That didn't work!");
                        // The wrapper logs and then forwards the error, so errorListener must be
                        // non-null or this line throws.
                        errorListener.onErrorResponse(error);
                    }
                });

        // With a multiplier of 1, the single retry gets a 10 s timeout (5000 + 5000 × 1), so one
        // call can take roughly 15 s before the error listener fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000, // mTimeoutMs = 5 seconds
                1, // mMaxNumRetries = 1 or custome
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT // mBackoffMultiplier = 1f
        ));

        // Tagged with the context, so cancell() can find it
        stringRequest.setTag(mContext);

        // Add stringRequest (request) to queue (mQueue)
        mQueue.add(stringRequest);
    }

    public void cancell()
    {
        mQueue.cancelAll(mContext);
    }

}

package nl.galtaro.gembly.models;

import android.graphics.Bitmap;

/**
 * Adds a decoded thumbnail bitmap and orientation to the base model. The bitmap is transient, so
 * Gson and serialization leave it out.
 */
public class BaseKeyGamesModelOffline extends BaseKeyGamesModel {

    private static final long serialVersionUID = 8749082722163251368L;
    public transient Bitmap ThumbOffline;
    public String Orientation;
}

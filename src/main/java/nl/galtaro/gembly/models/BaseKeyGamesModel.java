/*
 * Serializable so a game, or a list of them, can travel in an Intent extra. Gson reads the fields
 * marked @Expose from the feed.
 */
package nl.galtaro.gembly.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Fields shared by every game in the feed; the JSON keys are the field names.
 */
public class BaseKeyGamesModel implements Serializable {

    private static final long serialVersionUID = 2947196430471585215L;
    @Expose
    private String id;
    @Expose
    private String name;
    /**
     * Thumbnail URLs, one per screen density from ldpi (0) to xxhdpi (4).
     */
    @Expose
    private List<String> thumb;
    @Expose
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * thumb has no setter, so it is only filled from the JSON and stays null when the key is
     * absent.
     */
    public List<String> getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

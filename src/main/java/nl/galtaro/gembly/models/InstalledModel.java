/*
 * Extends the base game model with zip, featured, orientation and timestamp fields that are mapped
 * to JSON by Gson. FileUtil reads one of these back from a stored text file and compares its
 * timestamp with a fresh one to decide whether cached content is outdated.
 */
package nl.galtaro.gembly.models;

import com.google.gson.annotations.Expose;

public class InstalledModel extends BaseKeyGamesModel {

    private static final long serialVersionUID = -74561868708050906L;
    @Expose
    private String zip;
    @Expose
    private Boolean featured;
    @Expose
    private String orientation;
    /**
     * Boxed, so it can be null; the two-argument FileUtil.deleteOldFile treats a missing stored
     * value as outdated.
     */
    @Expose
    private Long timestamp;

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

}

/*
 * Gson-mapped container for two lists of game models, installed and top. Both lists start as empty
 * ArrayLists, so a newly built object returns empty lists rather than null. The setters can
 * replace either list.
 */
package nl.galtaro.gembly.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class KeyGamesResponseModel {

    @Expose
    private List<InstalledModel> installed = new ArrayList<InstalledModel>();
    @Expose
    private List<TopModel> top = new ArrayList<TopModel>();

    /**
     * 
     * @return
     *     The installed
     */
    public List<InstalledModel> getInstalled() {
        return installed;
    }

    /**
     * 
     * @param installed
     *     The installed
     */
    public void setInstalled(List<InstalledModel> installed) {
        // Keeps the caller's list reference itself, so later changes the caller makes to that list
        // show through this object.
        this.installed = installed;
    }

    /**
     * 
     * @return
     *     The top
     */
    public List<TopModel> getTop() {
        return top;
    }

    /**
     * 
     * @param top
     *     The top
     */
    public void setTop(List<TopModel> top) {
        this.top = top;
    }

}

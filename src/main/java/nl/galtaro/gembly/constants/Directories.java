/*
 * Builds storage paths under the external storage root. OFFLINE_DIRECTORY holds a %s placeholder
 * that must be filled, for example with String.format, before it is a usable path.
 */
package nl.galtaro.gembly.constants;

import android.os.Environment;

public interface Directories {

    /**
     * Evaluated once, when the interface is first initialized, so later changes to external
     * storage are not picked up.
     */
    String ROOT_DIRECTORY = Environment.getExternalStorageDirectory() + "/.nomedia/ArcadeFeed";

    String ZIP_DIRECTORY = ROOT_DIRECTORY + "/zips";
    String OFFLINE_FOLDER = "offline_files";
    String OFFLINE_DIRECTORY = ZIP_DIRECTORY + "/%s/" + OFFLINE_FOLDER;

}

/*
 * Callback interface with one no-argument method, onMoreAppsClose, for implementers to run.
 */
package nl.galtaro.gembly.interfaces;

public interface ICloseMoreApps {

    public void onMoreAppsClose();
}

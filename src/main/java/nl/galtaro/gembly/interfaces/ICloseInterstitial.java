/*
 * Callback interface with one no-argument method, onCloseInterstitial, for implementers to run.
 */
package nl.galtaro.gembly.interfaces;

public interface ICloseInterstitial {

    public void onCloseInterstitial();
}

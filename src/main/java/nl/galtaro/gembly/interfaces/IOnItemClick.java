/*
 * Callback interface with one no-argument method, onItemClick, for implementers to run.
 */
package nl.galtaro.gembly.interfaces;

public interface IOnItemClick  {

    public void onItemClick();
}

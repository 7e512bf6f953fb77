/*
 * Subclass of the offline base model that adds only its own serialVersionUID.
 */
package nl.galtaro.gembly.models;

public class InstalledModelOffline extends BaseKeyGamesModelOffline {

    private static final long serialVersionUID = -1777118663243427374L;
}

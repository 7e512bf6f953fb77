/*
 * Subclass of the offline base model that adds only its own serialVersionUID.
 */
package nl.galtaro.gembly.models;

public class TopModelOffline extends BaseKeyGamesModelOffline {

    private static final long serialVersionUID = 912247861310781976L;
}

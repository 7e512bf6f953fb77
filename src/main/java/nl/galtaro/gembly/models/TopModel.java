/*
 * Adds no fields, so its JSON and serialized form are the base fields alone.
 */
package nl.galtaro.gembly.models;

/**
 * A game from the feed's top list, opened by its url.
 */
public class TopModel extends BaseKeyGamesModel {

    private static final long serialVersionUID = -3902716598164123877L;
}

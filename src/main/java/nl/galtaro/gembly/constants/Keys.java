/*
 * Fixed string keys: three list identifiers, plus prefix, suffix and extension pieces for
 * composing name and thumbnail file names.
 */
package nl.galtaro.gembly.constants;

public interface Keys {
    String TOP_LIST = "TOP_LIST";
    String SHARE_LIST = "SHARE_LIST";
    String INSTALLED_LIST = "INSTALLED_LIST";

    String NAME_PREFIX = "namel_";
    String NAME_SUFFIX = "_.txt";

    String THUMB_PREFIX = "thumbl_";
    String THUMB_EXT = "png";
}

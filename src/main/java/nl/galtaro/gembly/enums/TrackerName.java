package nl.galtaro.gembly.enums;

/**
 * Enum for naming trackers
 */
public enum TrackerName
{
    /**
     * Picks a tracker; BaseTabFragment sends its page view events to APP_TRACKER.
     */
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER
}

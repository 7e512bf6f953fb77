/*
 * Stand-in for the Chartboost ad SDK's errors: the only one this stand-in reports is that no ad
 * was found.
 */
package com.chartboost.sdk;

public final class CBError {

    public enum CBImpressionError {
        /**
         * The SDK's enum has many more errors than this one.
         */
        NO_AD_FOUND
    }
}

package com.braletor.ads;

/**
 * The ad types that a provider registers adapters for.
 */
public enum BradedexAdType {
    BANNER,
    INTER,
    REWARD
}

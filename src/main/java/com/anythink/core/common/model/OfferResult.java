package com.anythink.core.common.model;

/**
 * A stored answer of an offer api, with the random key it was requested with.
 */
public class OfferResult {

    public final String api;
    public final String randomKey;
    public final String result;

    public OfferResult(String api, String randomKey, String result) {
        this.api = api;
        this.randomKey = randomKey;
        this.result = result;
    }
}

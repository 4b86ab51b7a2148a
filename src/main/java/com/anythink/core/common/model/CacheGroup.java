package com.anythink.core.common.model;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The cached offers of one network firm, by offer id.
 */
public class CacheGroup {

    private final ConcurrentHashMap<String, Offer> offers = new ConcurrentHashMap<>();

    public final void put(Offer offer) {
        offers.put(offer.offerId, offer);
    }

    public final Offer getOffer(String offerId) {
        return offers.get(offerId);
    }
}

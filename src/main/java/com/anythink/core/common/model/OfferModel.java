package com.anythink.core.common.model;

/**
 * An offer parsed from its JSON.
 */
public class OfferModel {

    private final String offerId;
    private final String creativeId;
    private final long expireTime;
    private String requestId;

    public OfferModel(String offerId, String creativeId, long expireTime) {
        this.offerId = offerId;
        this.creativeId = creativeId;
        this.expireTime = expireTime;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final String getOfferId() {
        return offerId;
    }

    public final String getCreativeId() {
        return creativeId;
    }

    public final long getExpireTime() {
        return expireTime;
    }
}

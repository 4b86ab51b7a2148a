package com.anythink.core.common.entity;

/**
 * How an ad source's offer requests are sent: the ad formats whose requests carry the device's
 * User-Agent.
 */
public class OfferRequestSetting {

    private final int[] userAgentFormats;

    public OfferRequestSetting(int... userAgentFormats) {
        this.userAgentFormats = userAgentFormats;
    }

    public int[] getUserAgentFormats() {
        return userAgentFormats;
    }
}

package com.anythink.core.common.entity;

/**
 * One ad source of a placement, with the settings of its offer requests.
 */
public class AdSourceInfo {

    private final String adSourceId;
    private final OfferRequestSetting offerRequestSetting;

    public AdSourceInfo(String adSourceId, OfferRequestSetting offerRequestSetting) {
        this.adSourceId = adSourceId;
        this.offerRequestSetting = offerRequestSetting;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public OfferRequestSetting getOfferRequestSetting() {
        return offerRequestSetting;
    }
}

package com.anythink.core.common.entity;

/**
 * Display settings of an offer: when its click guide shows (guide show type 1, 2 or 3).
 */
public class AdOfferSetting {

    private final int guideShowType;

    public AdOfferSetting(int guideShowType) {
        this.guideShowType = guideShowType;
    }

    public int getGuideShowType() {
        return guideShowType;
    }
}

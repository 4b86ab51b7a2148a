package com.anythink.basead.util;

import android.text.TextUtils;

import com.anythink.core.common.entity.AdOffer;

public final class OfferHelper {

    private OfferHelper() {
    }

    public static boolean isVideoOffer(AdOffer offer) {
        return offer != null && !TextUtils.isEmpty(offer.getVideoUrl());
    }
}

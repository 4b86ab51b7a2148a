package com.anythink.core.common.cache;

import android.text.TextUtils;

import com.anythink.core.common.model.OfferModel;

import org.json.JSONObject;

/**
 * Parses an offer's JSON; an offer without an id is not an offer.
 */
final class OfferParser {

    private OfferParser() {
    }

    static OfferModel parse(String token, JSONObject json, int channel) {
        String offerId = json.optString("offer_id");
        if (TextUtils.isEmpty(offerId)) {
            return null;
        }
        return new OfferModel(offerId, json.optString("creative_id"), json.optLong("expire_time"));
    }
}

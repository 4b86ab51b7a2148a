package com.anythink.core.common.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Expiry times of offers by creative id, in SharedPreferences.
 */
public class OfferStore {

    private static volatile OfferStore instance;
    private final SharedPreferences prefs;

    private OfferStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("anythink_offer_store", Context.MODE_PRIVATE);
    }

    public static OfferStore getInstance(Context context) {
        if (instance == null) {
            synchronized (OfferStore.class) {
                if (instance == null) {
                    instance = new OfferStore(context);
                }
            }
        }
        return instance;
    }

    public final void save(String creativeId, long expireTime) {
        prefs.edit().putLong(creativeId, expireTime).apply();
    }
}

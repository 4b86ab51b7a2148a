package com.anythink.core.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.anythink.core.common.model.CacheGroup;
import com.anythink.core.common.model.Offer;
import com.anythink.core.common.model.OfferResult;

/**
 * Offers by network firm, and offer results by api, in the SDK's database.
 */
public class OfferStorage {

    private static volatile OfferStorage instance;
    private final StorageFactory factory;

    private OfferStorage(StorageFactory factory) {
        this.factory = factory;
    }

    public static OfferStorage getInstance(StorageFactory factory) {
        if (instance == null) {
            synchronized (OfferStorage.class) {
                if (instance == null) {
                    instance = new OfferStorage(factory);
                }
            }
        }
        return instance;
    }

    public final CacheGroup queryGroup(String networkFirmId) {
        CacheGroup group = new CacheGroup();
        try (Cursor cursor = factory.getReadableDatabase().query("offer",
                new String[]{"offer_id", "token", "channel", "request_id", "offer_json"},
                "network_firm_id = ?", new String[]{networkFirmId}, null, null, null)) {
            while (cursor.moveToNext()) {
                Offer offer = new Offer();
                offer.offerId = cursor.getString(0);
                offer.token = cursor.getString(1);
                offer.channel = cursor.getInt(2);
                offer.requestId = cursor.getString(3);
                offer.offerJson = cursor.getString(4);
                group.put(offer);
            }
        }
        return group;
    }

    public final void insertOffer(String networkFirmId, Offer offer) {
        ContentValues values = values(offer);
        values.put("network_firm_id", networkFirmId);
        values.put("offer_id", offer.offerId);
        factory.getWritableDatabase().insertWithOnConflict("offer", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final void updateOffer(Offer offer) {
        factory.getWritableDatabase().update("offer", values(offer), "offer_id = ?", new String[]{offer.offerId});
    }

    public final void insertResult(String api, String randomKey, String result) {
        ContentValues values = new ContentValues();
        values.put("api", api);
        values.put("random_key", randomKey);
        values.put("result", result);
        factory.getWritableDatabase().insertWithOnConflict("offer_result", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final OfferResult queryResult(String api) {
        try (Cursor cursor = factory.getReadableDatabase().query("offer_result",
                new String[]{"random_key", "result"}, "api = ?", new String[]{api}, null, null, null)) {
            return cursor.moveToFirst() ? new OfferResult(api, cursor.getString(0), cursor.getString(1)) : null;
        }
    }

    public final void deleteResult(String api) {
        factory.getWritableDatabase().delete("offer_result", "api = ?", new String[]{api});
    }

    private static ContentValues values(Offer offer) {
        ContentValues values = new ContentValues();
        values.put("token", offer.token);
        values.put("channel", offer.channel);
        values.put("request_id", offer.requestId);
        values.put("offer_json", offer.offerJson);
        return values;
    }
}

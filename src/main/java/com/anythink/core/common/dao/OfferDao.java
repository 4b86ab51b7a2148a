package com.anythink.core.common.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.anythink.core.common.db.StorageFactory;

/**
 * Expiry times of offers by offer id, in the SDK's database.
 */
public class OfferDao {

    private static volatile OfferDao instance;
    private final StorageFactory factory;

    private OfferDao(Context context) {
        factory = StorageFactory.getInstance(context);
    }

    public static OfferDao getInstance(Context context) {
        if (instance == null) {
            synchronized (OfferDao.class) {
                if (instance == null) {
                    instance = new OfferDao(context);
                }
            }
        }
        return instance;
    }

    public final void insert(String offerId, long expireTime) {
        ContentValues values = new ContentValues();
        values.put("offer_id", offerId);
        values.put("expire_time", expireTime);
        factory.getWritableDatabase().insertWithOnConflict("offer_expire", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

package com.anythink.core.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: cached offers, stored offer results, offer expiry times and requests that
 * failed to send.
 */
public class StorageFactory extends SQLiteOpenHelper {

    private static final String NAME = "anythink.db";
    private static final int VERSION = 1;
    private static volatile StorageFactory instance;

    private StorageFactory(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static StorageFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (StorageFactory.class) {
                if (instance == null) {
                    instance = new StorageFactory(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE offer (network_firm_id TEXT, offer_id TEXT, token TEXT, channel INTEGER,"
                + " request_id TEXT, offer_json TEXT, PRIMARY KEY (network_firm_id, offer_id))");
        db.execSQL("CREATE TABLE offer_result (api TEXT PRIMARY KEY, random_key TEXT, result TEXT)");
        db.execSQL("CREATE TABLE offer_expire (offer_id TEXT PRIMARY KEY, expire_time INTEGER)");
        db.execSQL("CREATE TABLE failed_request (type INTEGER, url TEXT, headers TEXT, body TEXT,"
                + " error TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

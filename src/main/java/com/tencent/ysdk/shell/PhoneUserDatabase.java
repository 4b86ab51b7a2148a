/*
 * Provides one process-wide SQLite helper for the "PhoneUser" database, version 1, opened with
 * YSDKCore's app context. It defines the phone_user_info table: one row per unique, non-null
 * open_id, with user, token and pf fields plus timestamps. Both upgrade and downgrade drop the
 * table and recreate it, so any version change discards the stored rows.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.YSDKCore;

public class PhoneUserDatabase extends DatabaseHelper {
    private static volatile PhoneUserDatabase instance;

    private PhoneUserDatabase(Context context, String name, int version) {
        super(context, name, version);
    }

    /**
     * Double-checked locking on the volatile instance. The app context is read only on the first
     * call.
     */
    public static PhoneUserDatabase getInstance() {
        if (instance == null) {
            synchronized (PhoneUserDatabase.class) {
                if (instance == null) {
                    Context context = YSDKCore.getInstance().getAppContext();
                    instance = new PhoneUserDatabase(context, "PhoneUser", 1);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // IF NOT EXISTS makes the same statement usable after the drop in onUpgrade and
            // onDowngrade. Because open_id is UNIQUE, a plain insert of an existing open_id fails
            // unless a conflict clause is used. update_at defaults to the time of insert.
            String sql = "CREATE TABLE IF NOT EXISTS [phone_user_info] (" +
                    "[open_id] NVARCHAR(128)  UNIQUE NOT NULL," +
                    "[user_id] NVARCHAR(128)  NULL," +
                    "[access_token_expire] REAL  NULL," +
                    "[access_token] VARCHAR(256)  NULL," +
                    "[refresh_token] VARCHAR(256)  NULL," +
                    "[refresh_token_expire] REAL  NULL," +
                    "[pf] NVARCHAR(64)  NULL," +
                    "[pf_key] NVARCHAR(128)  NULL," +
                    "[regc] NVARCHAR(64)  NULL," +
                    "[is_active] BOOLEAN  NULL," +
                    "[create_at] TIMESTAMP  NULL," +
                    "[update_at] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL)";
            sqLiteDatabase.execSQL(sql);
        } catch (Exception e) {
            // The error is only printed, so opening the database still succeeds even if the table
            // was not created.
            e.printStackTrace();
        }
    }

    @SuppressLint("Override")
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Uses the same drop-and-recreate as onUpgrade, so moving to a lower version also
            // clears the data instead of failing.
            String sql = "DROP TABLE IF EXISTS phone_user_info";
            db.execSQL(sql);
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            String sql = "DROP TABLE IF EXISTS phone_user_info";
            db.execSQL(sql);
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

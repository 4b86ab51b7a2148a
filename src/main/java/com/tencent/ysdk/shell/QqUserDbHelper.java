/*
 * Lazily created single instance of a SQLite helper for the user login table, built on the app
 * context with a fixed database name and version 4. onCreate defines the table, and both upgrade
 * and downgrade drop and recreate it, so any version change discards all stored rows.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * QQ登录 数据库helper类
 */
public class QqUserDbHelper extends DatabaseHelper {
    private static volatile QqUserDbHelper instance;

    private QqUserDbHelper(Context context, String name, int version) {
        super(context, name, version);
    }

    public static QqUserDbHelper getInstance() {
        // Double-checked locking. The volatile field makes the published instance visible to
        // threads taking the unsynchronized fast path.
        if (instance == null) {
            synchronized (QqUserDbHelper.class) {
                if (instance == null) {
                    instance = new QqUserDbHelper(YSDKCore.getInstance().getAppContext(), "QQUser", 4);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // open_id is UNIQUE NOT NULL, so a second row with the same open_id is rejected, and
            // update_at defaults to the current timestamp. IF NOT EXISTS lets the upgrade and
            // downgrade paths call this again safely; an exception is only printed.
            db.execSQL("CREATE TABLE IF NOT EXISTS [qq_user_info] ([open_id] NVARCHAR(128)  UNIQUE NOT NULL,[user_id] NVARCHAR(128)  NULL,[access_token_expire] REAL  NULL,[access_token] VARCHAR(256)  NULL,[pay_token] VARCHAR(256)  NULL,[pay_token_expire] REAL  NULL,[pf] NVARCHAR(64)  NULL,[pf_key] NVARCHAR(128)  NULL,[regc] NVARCHAR(64)  NULL,[qq] REAL  NULL,[nickname] NVARCHAR(64)  NULL,[age] INTEGER  NULL,[pictureUrl] VARCHAR(256)  NULL,[gender] NVARCHAR(16)  NULL,[country] NVARCHAR(64)  NULL,[province] NVARCHAR(64)  NULL,[city] NVARCHAR(64)  NULL,[is_active] BOOLEAN  NULL,[create_at] TIMESTAMP  NULL,[update_at] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("Override")
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            //降级直接删
            db.execSQL("DROP TABLE IF EXISTS qq_user_info");
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            //升级直接删
            db.execSQL("DROP TABLE IF EXISTS qq_user_info");
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

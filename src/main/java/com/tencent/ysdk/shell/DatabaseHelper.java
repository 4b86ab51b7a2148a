package com.tencent.ysdk.shell;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One of the SDK's SQLite databases; subclasses create its tables. A failed query gives null, a
 * failed insert -1 and a failed update 0, each logged.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    protected DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public synchronized Cursor query(QueryBuilder builder) {
        try {
            return getReadableDatabase().query(builder.table, null, builder.selection,
                    builder.selectionArgs, null, null, builder.orderBy, builder.limit);
        } catch (Exception e) {
            Logger2.error("YSDK_DB", e);
            return null;
        }
    }

    public synchronized long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return getWritableDatabase().insert(table, nullColumnHack, values);
        } catch (Exception e) {
            Logger2.error("YSDK_DB", e);
            return -1;
        }
    }

    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return getWritableDatabase().update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            Logger2.error("YSDK_DB", e);
            return 0;
        }
    }

    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return getWritableDatabase().delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            Logger2.error("YSDK_DB", e);
            return 0;
        }
    }
}

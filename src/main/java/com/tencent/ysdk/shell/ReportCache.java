package com.tencent.ysdk.shell;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps report entries that could not be sent in the report_cgi table (ReportCgiDatabase), one
 * serialized entry per row under the cache key.
 */
public class ReportCache {

    /**
     * The cached entries, or null when none are cached.
     */
    public static List loadItems(String key) {
        synchronized (ReportDbLock.class) {
            QueryBuilder builder = new QueryBuilder();
            builder.setTable("report_cgi");
            builder.setSelection("key = ?");
            builder.setSelectionArgs(new String[]{key});
            Cursor cursor = ReportCgiDatabase.getInstance().query(builder);
            if (cursor == null) {
                return null;
            }
            List items = new ArrayList();
            try {
                while (cursor.moveToNext()) {
                    try {
                        byte[] blob = cursor.getBlob(cursor.getColumnIndex("blob"));
                        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(blob));
                        items.add(in.readObject());
                        in.close();
                    } catch (Exception e) {
                        Logger2.error("YSDK_Report", e);
                    }
                }
            } catch (Exception e) {
                Logger2.error("YSDK_Report", e);
            } finally {
                cursor.close();
            }
            return items.isEmpty() ? null : items;
        }
    }

    /**
     * Replaces the entries cached under key.
     */
    public static void saveItems(String key, List items) {
        synchronized (ReportDbLock.class) {
            deleteItems(key);
            for (Object item : items) {
                if (!(item instanceof Serializable)) {
                    continue;
                }
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    ObjectOutputStream out = new ObjectOutputStream(bytes);
                    out.writeObject(item);
                    out.close();
                    ContentValues values = new ContentValues();
                    values.put("key", key);
                    values.put("type", item.getClass().getName());
                    values.put("blob", bytes.toByteArray());
                    ReportCgiDatabase.getInstance().insert("report_cgi", null, values);
                } catch (Exception e) {
                    Logger2.error("YSDK_Report", e);
                }
            }
        }
    }

    public static void deleteItems(String key) {
        synchronized (ReportDbLock.class) {
            ReportCgiDatabase.getInstance().delete("report_cgi", "key = ?", new String[]{key});
        }
    }
}

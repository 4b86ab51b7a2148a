/*
 * Stores guest login records in the SQLite table guest_user_info, one row per open_id, through a
 * lazily created singleton. Any schema version change, up or down, drops and recreates the table
 * and loses its rows. saveUserInfo calls hasUserInfo and then updates or inserts. Both paths use
 * buildContentValues, which stores open_id as plain text and pf, pf_key and regc through
 * EncryptedDbHelper's encrypted put. getLatestUserInfo decrypts the row with the newest update_at,
 * and clearLoginState blanks the login fields on every row.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.YSDKCore;

public class GuestUserDbHelper extends DatabaseHelper {

	private static volatile GuestUserDbHelper instance;

	private GuestUserDbHelper(Context context, String name, int version) {
		super(context, name, version);
	}

	public static GuestUserDbHelper getInstance() {
		if (instance == null) {
			synchronized (GuestUserDbHelper.class) {
				if (instance == null) {
					instance = new GuestUserDbHelper(YSDKCore.getInstance().getAppContext(),
							"GuestUser", 1);
				}
			}
		}
		return instance;
	}

	/**
	 * open_id is UNIQUE NOT NULL, so inserting the same id twice fails; saveUserInfo checks for
	 * the row first. Errors are printed, not rethrown.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS [guest_user_info] (" +
					"[open_id] NVARCHAR(128)  UNIQUE NOT NULL," +
					"[pf] NVARCHAR(64)  NULL," +
					"[pf_key] NVARCHAR(128)  NULL," +
					"[regc] NVARCHAR(64)  NULL," +
					"[is_active] BOOLEAN  NULL," +
					"[create_at] TIMESTAMP  NULL," +
					"[update_at] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@SuppressLint("Override")
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.execSQL("DROP TABLE IF EXISTS guest_user_info");
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.execSQL("DROP TABLE IF EXISTS guest_user_info");
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Never returns null: with no rows it returns a GuestUserInfo with default fields. Only the
     * row with the latest update_at is read.
     */
    public static GuestUserInfo getLatestUserInfo() {
        QueryBuilder qb = new QueryBuilder();
        qb.setTable("guest_user_info");
        qb.setOrderBy(" `update_at` DESC ");
        qb.setLimit("1");
        Cursor cursor = GuestUserDbHelper.getInstance().query(qb);
        GuestUserInfo GuestUserInfo = parseUserInfo(cursor);
        // parseUserInfo does not close the cursor, so it is closed here after parsing.
        if (cursor != null) {
            cursor.close();
        }
        return GuestUserInfo;
    }

    private static GuestUserInfo parseUserInfo(Cursor cursor) {
        GuestUserInfo GuestUserInfo = new GuestUserInfo();
        try {
            // Only the first row is read. An empty regc becomes "00000000", and null values of the
            // other text fields become "".
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                // regc, pf and pf_key are decrypted, while open_id is read as plain text to match
                // how buildContentValues writes them.
                String reg_channel = EncryptedDbHelper.getDecryptedString(cursor, "regc");
                GuestUserInfo.setRegChannel(StringUtils.isEmpty(reg_channel) ? "00000000" : reg_channel);
                String open_id = EncryptedDbHelper.getString(cursor, "open_id");
                GuestUserInfo.open_id = (open_id == null ? "" : open_id);
                String pf = EncryptedDbHelper.getDecryptedString(cursor, "pf");
                GuestUserInfo.pf = (pf == null ? "" : pf);
                String pf_key = EncryptedDbHelper.getDecryptedString(cursor, "pf_key");
                GuestUserInfo.pf_key = (pf_key == null ? "" : pf_key);
                GuestUserInfo.create_timestamp = EncryptedDbHelper.getLong(cursor, "create_at");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return GuestUserInfo;
    }

    public static boolean saveUserInfo(GuestUserInfo userInfo) {
        // Only a null open_id is rejected; an empty string is still saved.
        if ((userInfo == null) || (userInfo.open_id == null)) {
            return false;
        }
        // Takes two steps: an existence query by open_id, then an update or an insert.
        return hasUserInfo(userInfo.open_id) ? updateUserInfo(userInfo) : insertUserInfo(userInfo);
    }

    private static boolean insertUserInfo(GuestUserInfo userInfo) {
        ContentValues values = buildContentValues(userInfo);
        long id = GuestUserDbHelper.getInstance().insert("guest_user_info", null, values);
        // An insert result of -1 is treated as failure.
        return id != -1;
    }

    private static ContentValues buildContentValues(GuestUserInfo model) {
        ContentValues values = new ContentValues();
        EncryptedDbHelper.putPlain(values, "open_id", model.open_id);
        // An empty pf or pf_key is left out of the values, so an update keeps the column's stored
        // value.
        if (!StringUtils.isEmpty(model.pf)) {
            EncryptedDbHelper.putEncrypted(values, "pf", model.pf);
        }
        if (!StringUtils.isEmpty(model.pf_key)) {
            EncryptedDbHelper.putEncrypted(values, "pf_key", model.pf_key);
        }
        // regc is written only when isDefaultChannel returns false for it.
        if (!YSDKCore.getInstance().isDefaultChannel(model.getRegChannel())) {
            EncryptedDbHelper.putEncrypted(values, "regc", model.getRegChannel());
        }
        long lastCreateTime = model.create_timestamp;
        // A create_timestamp of 0 marks a new record and gets the current time. A model read back
        // with 1000 keeps 1000, while update_at is always set to now.
        long createTime = lastCreateTime == 0L ? System.currentTimeMillis() : lastCreateTime;
        EncryptedDbHelper.putLong(values, "create_at", createTime);
        EncryptedDbHelper.putLong(values, "update_at", System.currentTimeMillis());
        // Every save marks the row active again; clearLoginState sets it to 0.
        EncryptedDbHelper.putInt(values, "is_active", 1);
        return values;
    }

    private static boolean updateUserInfo(GuestUserInfo userInfo) {
        ContentValues values = buildContentValues(userInfo);
        String whereClause = " `open_id` = ? ";
        String[] whereArgs = {userInfo.open_id};
        int rows = GuestUserDbHelper.getInstance().update("guest_user_info", values, whereClause, whereArgs);
        // An update that changes no rows counts as failure.
        return rows != 0;
    }

    private static boolean hasUserInfo(String open_id) {
        // Starts true and turns false on a null cursor, an empty result or an exception.
        boolean has = true;
        QueryBuilder qb = new QueryBuilder();
        qb.setTable("guest_user_info");
        qb.setSelection(" open_id = ? ");
        qb.setSelectionArgs(new String[]{open_id});
        Cursor cursor = GuestUserDbHelper.getInstance().query(qb);
        if (cursor != null) {
            try {
                if (cursor.getCount() <= 0) {
                    has = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                has = false;
            }
        } else {
            has = false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return has;
    }


    /**
     * A null where clause updates every row. open_id and create_at are kept, and pf, pf_key and
     * regc become plain empty strings. The method returns the number of rows changed.
     */
    public static int clearLoginState() {
        ContentValues values = new ContentValues();
        values.put("pf", "");
        values.put("pf_key", "");
        values.put("is_active", Integer.valueOf(0));
        values.put("regc", "");
        values.put("update_at", Long.valueOf(System.currentTimeMillis()));
        int del = GuestUserDbHelper.getInstance().update("guest_user_info", values, null, null);
        Logger2.debug("GuestUserDBHelper", "clearUserLoginRet rows:" + del);
        return del;
    }
}

package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Singleton SQLite helper for the database "GuestUser", schema version 1, which holds
 * guest_user_info.
 */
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

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// open_id is UNIQUE NOT NULL, so a second row with the same open id is rejected.
			// update_at defaults to the insert time.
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

	/**
	 * Both downgrade and upgrade drop the table and recreate it empty, so stored guest users are
	 * lost on any version change. Errors are only printed.
	 */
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
}

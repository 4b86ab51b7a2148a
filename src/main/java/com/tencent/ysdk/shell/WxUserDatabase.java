/*
 * A lazily created single SQLite helper for database "WXUser" at version 4, holding one table of
 * WeChat user records keyed by open id. A record holds tokens with their expiry times and profile
 * fields. onCreate creates the table if it is absent. Both upgrade and downgrade drop the table
 * and create it again, so any version change discards all stored rows. Exceptions in these hooks
 * are printed, not thrown.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.YSDKCore;

public class WxUserDatabase extends DatabaseHelper {

	/**
	 * volatile makes double-checked locking publish a fully constructed instance to threads that
	 * skip the synchronized block.
	 */
	private static volatile WxUserDatabase instance;

	private WxUserDatabase(Context context, String name, int version) {
		super(context, name, version);
	}

	/**
	 * 双重检测模式实例化单例对象
	 */
	public static WxUserDatabase getInstance() {
		if (instance == null) {
			synchronized (WxUserDatabase.class) {
				// The second check inside the lock stops two threads that both saw null from each
				// creating an instance.
				if (instance == null) {
					// 第一次创建单例对象时，要指定数据库的版本
					instance = new WxUserDatabase(YSDKCore.getInstance().getAppContext(), "WXUser", 4);
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// open_id is UNIQUE and NOT NULL, so the table holds at most one row per open id.
		// update_at takes the current time only when an insert omits it.
		String sql = "CREATE TABLE IF NOT EXISTS [wx_user_info] (" + "[open_id] NVARCHAR(128)  UNIQUE NOT NULL," + "[user_id] NVARCHAR(128)  NULL,"
				+ "[access_token_expire] REAL  NULL," + "[access_token] VARCHAR(256)  NULL," + "[refresh_token] VARCHAR(256)  NULL,"
				+ "[refresh_token_expire] REAL  NULL," + "[pf] NVARCHAR(64)  NULL," + "[pf_key] NVARCHAR(128)  NULL,"
				+ "[regc] NVARCHAR(64)  NULL," + "[nickname] NVARCHAR(64)  NULL," + "[age] INTEGER  NULL,"
				+ "[pictureUrl] VARCHAR(256)  NULL," + "[gender] INTEGER DEFAULT '''-1''' NULL," + "[country] NVARCHAR(64)  NULL,"
				+ "[province] NVARCHAR(64)  NULL," + "[city] NVARCHAR(64)  NULL," + "[is_active] BOOLEAN  NULL,"
				+ "[create_at] TIMESTAMP  NULL,"
				+ "[update_at] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL" + ")";
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@SuppressLint("Override")
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 降级：删除旧表并重建
		try {
			// Drops the table first so onCreate's IF NOT EXISTS does not keep the old schema; all
			// rows are lost.
			db.execSQL("DROP TABLE IF EXISTS wx_user_info");
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 升级
		try {
			// Same rebuild as a downgrade: raising the version passed in getInstance wipes every
			// stored user.
			db.execSQL("DROP TABLE IF EXISTS wx_user_info");
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Provides one SQLite helper for the database "YSDK_R" at version 1, holding a single report_cgi
 * table with key, type and blob columns. Both upgrade and downgrade drop that table and recreate
 * it empty, so stored rows do not survive a version change.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.YSDKCore;

public class ReportCgiDatabase extends DatabaseHelper
{
  private static volatile ReportCgiDatabase instance = null;

  private ReportCgiDatabase(Context context, String name, int version)
  {
    super(context, name, version);
  }

  public static ReportCgiDatabase getInstance()
  {
    // Double-checked creation locked on ReportDbLock.class. The first call needs YSDKCore to
    // already hold an application context.
    if (instance == null)
      synchronized (ReportDbLock.class)
      {
        if (instance == null)
          instance = new ReportCgiDatabase(YSDKCore.getInstance().getAppContext(), "YSDK_R", 1);
      }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    try
    {
      // IF NOT EXISTS lets onUpgrade and onDowngrade reuse this method after dropping the table.
      // Any SQL error is printed and swallowed.
      db.execSQL("CREATE TABLE IF NOT EXISTS [report_cgi] ([ _id ] INTEGER PRIMARY KEY,key TEXT,type TEXT,blob BLOB);");
      return;
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  @SuppressLint({"Override"})
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    try
    {
      db.execSQL("DROP TABLE IF EXISTS report_cgi");
      onCreate(db);
      return;
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    try
    {
      db.execSQL("DROP TABLE IF EXISTS report_cgi");
      onCreate(db);
      return;
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
  }
}

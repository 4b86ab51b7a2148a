/*
 * Stores and loads phone-login users in the phone_user_info table. open_id is kept in plain text,
 * while tokens, pf, pf_key and channel are encrypted through EncryptedDbHelper. saveUser upserts
 * by open_id, getLatestUser reads back the row with the newest update_at, and clearLoginInfo
 * blanks the login fields of every row. Because buildValues stamps update_at on each save, the
 * user saved last is the one getLatestUser returns.
 */
package com.tencent.ysdk.shell;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.shell.framework.YSDKCore;

public class UserTableModel extends EncryptedDbHelper {

  /**
   * Never returns null: with no rows the result is an empty PhoneUserLoginRet. The cursor is
   * closed here after readUser has copied its fields.
   */
  public static PhoneUserLoginRet getLatestUser() {
    QueryBuilder builders = new QueryBuilder();
    builders.setTable("phone_user_info");
    builders.setOrderBy(" `update_at` DESC ");
    builders.setLimit("1");
    PhoneUserDatabase database = PhoneUserDatabase.getInstance();
    Cursor cursor = database.query(builders);
    PhoneUserLoginRet userLoginRet = readUser(cursor);
    if (cursor != null) {
      cursor.close();
    }
    return userLoginRet;
  }

  /**
   * Reads only the first row. Tokens are added as type 7 for access and type 8 for refresh, null
   * strings become empty, and an empty channel becomes the fixed default shown. An exception
   * part-way through keeps the fields read so far and is only printed.
   */
  private static PhoneUserLoginRet readUser(Cursor c) {
    PhoneUserLoginRet user = new PhoneUserLoginRet();
    try {
      if (c != null && c.getCount() > 0) {
        c.moveToFirst();
        {
          String openId = EncryptedDbHelper.getString(c, "open_id");
          user.open_id = openId == null ? "" : openId;
        }
        {
          UserToken accessToken = new UserToken();
          accessToken.type = 7;
          String access_token = EncryptedDbHelper.getDecryptedString(c,
              "access_token");
          accessToken.value = access_token == null ? "" : access_token;
          accessToken.expiration = EncryptedDbHelper.getLong(c,
              "access_token_expire");
          user.token.add(accessToken);
        }
        {
          UserToken refreshToken = new UserToken();
          refreshToken.type = 8;
          String refresh_token = EncryptedDbHelper.getDecryptedString(c,
              "refresh_token");
          refreshToken.value = refresh_token == null ? "" : refresh_token;
          refreshToken.expiration = EncryptedDbHelper.getLong(c,
              "refresh_token_expire");
          user.token.add(refreshToken);
        }
        {
          String pf = EncryptedDbHelper.getDecryptedString(c, "pf");
          user.pf = pf == null ? "" : pf;
        }
        {
          String pf_key = EncryptedDbHelper.getDecryptedString(c, "pf_key");
          user.pf_key = pf_key == null ? "" : pf_key;
        }
        {
          String regc = EncryptedDbHelper.getDecryptedString(c, "regc");
          regc = TextUtils.isEmpty(regc) ? "00000000" : regc;
          user.setRegChannel(regc);
        }
        {
          user.create_timestamp = EncryptedDbHelper.getLong(c, "create_at");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return user;
  }

  /**
   * Treats a row id of -1 as failure.
   */
  private static boolean insertUser(PhoneUserLoginRet phoneUserLoginRet) {
    ContentValues values = buildValues(phoneUserLoginRet);
    PhoneUserDatabase database = PhoneUserDatabase.getInstance();
    long rowId = database.insert("phone_user_info", null, values);
    return rowId != -1;
  }

  /**
   * Returns false for null input or an empty open_id. Otherwise a row with that open_id is updated
   * in place, or a new row is inserted.
   */
  public static boolean saveUser(PhoneUserLoginRet phoneUserLoginRet) {
    if (phoneUserLoginRet == null || TextUtils.isEmpty(phoneUserLoginRet.open_id)) {
      return false;
    }
    if (hasUser(phoneUserLoginRet.open_id)) {
      return updateUser(phoneUserLoginRet);
    } else {
      return insertUser(phoneUserLoginRet);
    }
  }

  /**
   * Any matching row counts; a query error is printed and reported as no user.
   */
  private static boolean hasUser(String openId) {
    QueryBuilder builder = new QueryBuilder();
    builder.setTable("phone_user_info");
    builder.setWhere(" open_id = ? ");
    builder.setArgs(new String[]{openId});
    PhoneUserDatabase userDatabase = PhoneUserDatabase.getInstance();
    Cursor cursor = userDatabase.query(builder);
    boolean result = false;
    try {
      if (cursor != null && cursor.getCount() > 0) {
        result = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (cursor != null) {
      cursor.close();
    }
    return result;
  }

  /**
   * Matches on open_id and reports success when at least one row changed.
   */
  private static boolean updateUser(PhoneUserLoginRet phoneUserLoginRet) {
    ContentValues values = buildValues(phoneUserLoginRet);
    PhoneUserDatabase database = PhoneUserDatabase.getInstance();
    int count = database.update("phone_user_info", values,
        " `open_id` = ? ",
        new String[]{phoneUserLoginRet.open_id});
    return count != 0;
  }

  /**
   * Empty tokens, pf and pf_key are left out, so an update keeps the stored values in those
   * columns instead of blanking them. The channel is written only when it is not the default one.
   * create_at keeps the user's own timestamp, or now in milliseconds when that is 0. update_at is
   * always now, and is_active is set to 1.
   */
  private static ContentValues buildValues(PhoneUserLoginRet userLoginRet) {
    ContentValues values = new ContentValues();
    EncryptedDbHelper.putPlain(values, "open_id", userLoginRet.open_id);

    if (!TextUtils.isEmpty(userLoginRet.getAccessToken())) {
      EncryptedDbHelper
          .putEncrypted(values, "access_token", userLoginRet.getAccessToken());
      EncryptedDbHelper.putLong(values, "access_token_expire",
          userLoginRet.getAccessTokenExpire());
    }

    if (!TextUtils.isEmpty(userLoginRet.getRefreshToken())) {
      EncryptedDbHelper.putEncrypted(values, "refresh_token",
          userLoginRet.getRefreshToken());
      EncryptedDbHelper.putLong(values, "refresh_token_expire",
          userLoginRet.getRefreshTokenExpire());
    }

    if (!TextUtils.isEmpty(userLoginRet.pf)) {
      EncryptedDbHelper.putEncrypted(values, "pf", userLoginRet.pf);
    }

    if (!TextUtils.isEmpty(userLoginRet.pf_key)) {
      EncryptedDbHelper.putEncrypted(values, "pf_key", userLoginRet.pf_key);
    }

    if (!YSDKCore.getInstance().isDefaultChannel(userLoginRet.getRegChannel())) {
      EncryptedDbHelper.putEncrypted(values, "regc", userLoginRet.getRegChannel());
    }

    long createAt = userLoginRet.create_timestamp != 0 ? userLoginRet.create_timestamp :
        System.currentTimeMillis();
    EncryptedDbHelper.putLong(values, "create_at", createAt);

    long updateAt = System.currentTimeMillis();
    EncryptedDbHelper.putLong(values, "update_at", updateAt);

    EncryptedDbHelper.putInt(values, "is_active", 1);

    return values;
  }

  /**
   * Applies to every row, since no where clause is given. open_id and create_at are left as they
   * are, and the number of rows changed is returned.
   */
  public static int clearLoginInfo() {
    ContentValues values = new ContentValues();
    values.put("access_token", "");
    values.put("access_token_expire", 0);
    values.put("refresh_token", "");
    values.put("refresh_token_expire", 0);
    values.put("pf", "");
    values.put("pf_key", "");
    values.put("is_active", 0);
    values.put("regc", "");
    values.put("update_at", System.currentTimeMillis());
    int rows = PhoneUserDatabase.getInstance()
        .update("phone_user_info", values, null, null);
    Logger2.info("QQUserTableModel", "clearUserLoginRet rows:" + rows);
    return rows;
  }
}

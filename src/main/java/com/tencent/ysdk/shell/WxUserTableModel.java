/*
 * Static read and write helpers for the "wx_user_info" table in WxUserDatabase, where login tokens
 * and profile details share one row per open_id. The save methods upsert: hasUserInfo checks for a
 * row with the open_id, then that row is updated, or a new one inserted, from ContentValues built
 * by the matching builder. open_id is written with putPlain so it can be matched in WHERE clauses,
 * while most other text columns are written with putEncrypted and read back with
 * getDecryptedString. Readers turn a cursor into a result object, replacing null columns with
 * empty strings and returning an empty object when there is no row.
 */
package com.tencent.ysdk.shell;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKCore;

public class WxUserTableModel extends EncryptedDbHelper {
    /**
     * Reads only the first row; a null or empty cursor, or an exception part way through, yields
     * an object holding whatever was set so far, with printStackTrace as the only trace.
     */
    private static WxUserLoginRet readLoginRet(Cursor cursor) {
        WxUserLoginRet wxUserLoginRet = new WxUserLoginRet();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String columnValue;
                // open_id is read with the plain getter because buildLoginRetValues writes it with
                // putPlain.
                String value = EncryptedDbHelper.getString(cursor, "open_id");
                wxUserLoginRet.open_id = (value == null ? "" : value);
                value = EncryptedDbHelper.getDecryptedString(cursor, "access_token");
                wxUserLoginRet.accessToken = (value == null ? "" : value);
                wxUserLoginRet.accessTokenExpire = EncryptedDbHelper.getLong(cursor, "access_token_expire");
                value = EncryptedDbHelper.getDecryptedString(cursor, "refresh_token");
                wxUserLoginRet.refreshToken = (value == null ? "" : value);
                wxUserLoginRet.refreshTokenExpire = EncryptedDbHelper.getLong(cursor, "refresh_token_expire");
                columnValue = EncryptedDbHelper.getDecryptedString(cursor, "pf");
                wxUserLoginRet.pf = (columnValue == null ? "" : columnValue);
                columnValue = EncryptedDbHelper.getDecryptedString(cursor, "pf_key");
                wxUserLoginRet.pf_key = (columnValue == null ? "" : columnValue);
                columnValue = EncryptedDbHelper.getDecryptedString(cursor, "regc");
                // An empty or missing regc falls back to the channel "00000000".
                if (StringUtils.isEmpty(columnValue)) {
                    wxUserLoginRet.setRegChannel("00000000");
                } else {
                    wxUserLoginRet.setRegChannel(columnValue);
                }
                wxUserLoginRet.create_timestamp = EncryptedDbHelper.getLong(cursor, "create_at");
                wxUserLoginRet.update_timestamp = EncryptedDbHelper.getLong(cursor, "update_at");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return wxUserLoginRet;
    }

    /**
     * Assumes a non-null cursor with at least one row; readPersonInfo checks this and catches
     * anything thrown here.
     */
    private static void fillPersonInfo(Cursor cursor, WxPersonInfo wxPersonInfo) {
        String columnValue;
        cursor.moveToFirst();
        String value = EncryptedDbHelper.getString(cursor, "open_id");
        wxPersonInfo.openId = (value == null ? "" : value);
        value = EncryptedDbHelper.getDecryptedString(cursor, "user_id");
        wxPersonInfo.userId = (value == null ? "" : value);
        value = EncryptedDbHelper.getDecryptedString(cursor, "nickname");
        wxPersonInfo.nickName = (value == null ? "" : value);
        value = EncryptedDbHelper.getDecryptedString(cursor, "gender");
        wxPersonInfo.gender = (value == null ? "" : value);
        value = EncryptedDbHelper.getDecryptedString(cursor, "pictureUrl");
        // The picture URL goes through setPictureUrl tagged with ePlatform.WX rather than being
        // assigned directly.
        wxPersonInfo.setPictureUrl(ePlatform.WX, (value == null ? "" : value));
        value = EncryptedDbHelper.getDecryptedString(cursor, "country");
        wxPersonInfo.country = (value == null ? "" : value);
        value = EncryptedDbHelper.getDecryptedString(cursor, "province");
        wxPersonInfo.province = (value == null ? "" : value);
        columnValue = EncryptedDbHelper.getDecryptedString(cursor, "city");
        wxPersonInfo.city = (columnValue == null ? "" : columnValue);
    }

    private static boolean insertLoginRet(WxUserLoginRet wxUserLoginRet) {
        ContentValues contentValues = buildLoginRetValues(wxUserLoginRet);
        // Treats -1 from insert as failure; the new row gets only the columns the builder filled.
        return WxUserDatabase.getInstance().insert("wx_user_info", null, contentValues) != -1L;
    }

    private static boolean insertPersonInfo(WxPersonInfo wxPersonInfo) {
        Logger2.debug("WXUserTableModel", "insertUserPersonInfo:");
        ContentValues contentValues = buildPersonInfoValues(wxPersonInfo);
        // Inserts into the same table as insertLoginRet, so a profile-only insert creates a row
        // with no tokens.
        return WxUserDatabase.getInstance().insert("wx_user_info", null, contentValues) != -1L;
    }

    /**
     * Empty fields are left out rather than written blank, so an update keeps whatever those
     * columns already hold; a WxPersonInfo with only nickName set changes just open_id, nickname
     * and the timestamps.
     */
    private static ContentValues buildPersonInfoValues(WxPersonInfo wxPersonInfo) {
        ContentValues contentValues = new ContentValues();
        EncryptedDbHelper.putPlain(contentValues, "open_id", wxPersonInfo.openId);
        if (!StringUtils.isEmpty(wxPersonInfo.userId)) {
            EncryptedDbHelper.putEncrypted(contentValues, "user_id", wxPersonInfo.userId);
        }
        if (!StringUtils.isEmpty(wxPersonInfo.nickName)) {
            EncryptedDbHelper.putEncrypted(contentValues, "nickname", wxPersonInfo.nickName);
        }
        if (!StringUtils.isEmpty(wxPersonInfo.gender)) {
            EncryptedDbHelper.putEncrypted(contentValues, "gender", wxPersonInfo.gender);
        }
        if (!StringUtils.isEmpty(wxPersonInfo.pictureUrl)) {
            EncryptedDbHelper.putEncrypted(contentValues, "pictureUrl", wxPersonInfo.pictureUrl);
        }
        if (!StringUtils.isEmpty(wxPersonInfo.country)) {
            EncryptedDbHelper.putEncrypted(contentValues, "country", wxPersonInfo.country);
        }
        if (!StringUtils.isEmpty(wxPersonInfo.province)) {
            EncryptedDbHelper.putEncrypted(contentValues, "province", wxPersonInfo.province);
        }
        if (!StringUtils.isEmpty(wxPersonInfo.city)) {
            EncryptedDbHelper.putEncrypted(contentValues, "city", wxPersonInfo.city);
        }
        // Both timestamps are set to now, so an update also resets the row's create_at.
        EncryptedDbHelper.putLong(contentValues, "create_at", System.currentTimeMillis());
        EncryptedDbHelper.putLong(contentValues, "update_at", System.currentTimeMillis());
        return contentValues;
    }

    private static WxPersonInfo readPersonInfo(Cursor cursor) {
        // An exception from fillPersonInfo is logged, and the partly filled object is still
        // returned.
        if (cursor != null && cursor.getCount() != 0) {
            WxPersonInfo wxPersonInfo = new WxPersonInfo();
            try {
                fillPersonInfo(cursor, wxPersonInfo);
            } catch (Exception exception) {
                Logger2.logException("WXUserTableModel", exception);
            }
            return wxPersonInfo;
        }
        return new WxPersonInfo();
    }

    public static boolean saveLoginRet(WxUserLoginRet wxUserLoginRet) {
        boolean isSuccess = false;
        // A null record or open_id returns false without touching the database; otherwise the
        // open_id decides between update and insert.
        if (wxUserLoginRet != null && wxUserLoginRet.open_id != null) {
            isSuccess = hasUserInfo(wxUserLoginRet.open_id) ? updateLoginRet(wxUserLoginRet) : insertLoginRet(wxUserLoginRet);
        }
        return isSuccess;
    }

    private static boolean hasUserInfo(String openId) {
        // A null cursor or an exception while counting counts as no row, which sends the save
        // methods to insert.
        boolean hasData = true;
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.setTable("wx_user_info");
        queryBuilder.setSelection(" open_id = ? ");
        queryBuilder.setSelectionArgs(new String[]{openId});
        Cursor cursor = WxUserDatabase.getInstance().query(queryBuilder);
        if (cursor != null) {
            try {
                hasData = cursor.getCount() > 0;
            } catch (Exception ex) {
                hasData = false;
                ex.printStackTrace();
            }
        } else {
            hasData = false;
        }

        if (cursor != null) {
            // Closed after counting, whether or not the count threw.
            cursor.close();
        }
        return hasData;
    }

    public static int clearLoginRet() {
        ContentValues contentValues = new ContentValues();
        // Blanks the tokens, the pf fields and the expiries and marks the row inactive, leaving
        // open_id, regc, the profile columns and create_at untouched.
        contentValues.put("access_token", "");
        contentValues.put("access_token_expire", Integer.valueOf(0));
        contentValues.put("refresh_token", "");
        contentValues.put("refresh_token_expire", Integer.valueOf(0));
        contentValues.put("pf", "");
        contentValues.put("pf_key", "");
        contentValues.put("is_active", Integer.valueOf(0));
        contentValues.put("update_at", Long.valueOf(System.currentTimeMillis()));
        // A null WHERE clause updates every row in the table; the return value is the number of
        // rows changed.
        int update = WxUserDatabase.getInstance().update("wx_user_info", contentValues, null, null);
        Logger2.debug("WXUserTableModel", "clearUserLoginRet rows:" + update);
        return update;
    }

    public static WxPersonInfo queryPersonInfo(String openId) {
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.setTable("wx_user_info");
        queryBuilder.setSelection(" `open_id` = ? ");
        queryBuilder.setSelectionArgs(new String[]{openId});
        // At most one row; readPersonInfo reads only the first anyway.
        queryBuilder.setLimit("1");
        Cursor cursor = WxUserDatabase.getInstance().query(queryBuilder);

        WxPersonInfo wxPersonInfo = readPersonInfo(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return wxPersonInfo;
    }

    private static boolean updateLoginRet(WxUserLoginRet wxUserLoginRet) {
        ContentValues contentValues = buildLoginRetValues(wxUserLoginRet);
        String[] selectionArgs = new String[1];
        selectionArgs[0] = wxUserLoginRet.open_id;
        // Any nonzero row count is success; zero means no row matched the open_id.
        return WxUserDatabase.getInstance().update("wx_user_info", contentValues, " `open_id` = ? ", selectionArgs) != 0;
    }

    public static boolean savePersonInfo(WxPersonInfo wxPersonInfo) {
        Logger2.debug("WXUserTableModel", "savePersonInfo:");
        // Short-circuits to false for null info or a null openId; otherwise it runs the same
        // upsert as saveLoginRet.
        return wxPersonInfo != null && wxPersonInfo.openId != null && (hasUserInfo(wxPersonInfo.openId) ? updatePersonInfo(wxPersonInfo) : insertPersonInfo(wxPersonInfo));
    }

    private static ContentValues buildLoginRetValues(WxUserLoginRet wxUserLoginRet) {
        ContentValues contentValues = new ContentValues();
        EncryptedDbHelper.putPlain(contentValues, "open_id", wxUserLoginRet.open_id);
        // An expiry is written only together with its token, so an empty token leaves both the
        // stored token and its expiry unchanged on update.
        if (!StringUtils.isEmpty(wxUserLoginRet.accessToken)) {
            EncryptedDbHelper.putEncrypted(contentValues, "access_token", wxUserLoginRet.accessToken);
            EncryptedDbHelper.putLong(contentValues, "access_token_expire", wxUserLoginRet.accessTokenExpire);
        }
        if (!StringUtils.isEmpty(wxUserLoginRet.refreshToken)) {
            EncryptedDbHelper.putEncrypted(contentValues, "refresh_token", wxUserLoginRet.refreshToken);
            EncryptedDbHelper.putLong(contentValues, "refresh_token_expire", wxUserLoginRet.refreshTokenExpire);
        }
        if (!StringUtils.isEmpty(wxUserLoginRet.pf)) {
            EncryptedDbHelper.putEncrypted(contentValues, "pf", wxUserLoginRet.pf);
        }
        if (!StringUtils.isEmpty(wxUserLoginRet.pf_key)) {
            EncryptedDbHelper.putEncrypted(contentValues, "pf_key", wxUserLoginRet.pf_key);
        }
        // The channel is written only when it is not the default channel, so a default channel
        // keeps the stored one.
        if (!YSDKCore.getInstance().isDefaultChannel(wxUserLoginRet.getRegChannel())) {
            EncryptedDbHelper.putEncrypted(contentValues, "regc", wxUserLoginRet.getRegChannel());
        }
        long create_timestamp = wxUserLoginRet.create_timestamp;
        // Keeps a known creation time, and 0 means unset and becomes now; a fresh record with
        // create_timestamp 0 gets create_at equal to update_at.
        EncryptedDbHelper.putLong(contentValues, "create_at", create_timestamp == 0 ? System.currentTimeMillis() : create_timestamp);
        EncryptedDbHelper.putLong(contentValues, "update_at", System.currentTimeMillis());
        // Every login save marks the row active again; clearLoginRet is what sets it back to 0.
        EncryptedDbHelper.putInt(contentValues, "is_active", 1);
        return contentValues;
    }

    public static WxUserLoginRet queryLatestLoginRet() {
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.setTable("wx_user_info");
        // Picks the row with the newest update_at across all open_ids, whether a login save or a
        // profile save touched it last, so its token fields may be blank.
        queryBuilder.setOrderBy(" `update_at` DESC ");
        queryBuilder.setLimit("1");
        Cursor cursor = WxUserDatabase.getInstance().query(queryBuilder);
        WxUserLoginRet wxUserLoginRet = readLoginRet(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return wxUserLoginRet;
    }

    private static boolean updatePersonInfo(WxPersonInfo wxPersonInfo) {
        Logger2.debug("WXUserTableModel", "updateUserPersonInfo:");
        ContentValues contentValues = buildPersonInfoValues(wxPersonInfo);
        String[] selectionArgs = new String[1];
        selectionArgs[0] = wxPersonInfo.openId;
        // Same open_id match and success rule as updateLoginRet.
        return WxUserDatabase.getInstance().update("wx_user_info", contentValues, " `open_id` = ? ", selectionArgs) != 0;
    }
}

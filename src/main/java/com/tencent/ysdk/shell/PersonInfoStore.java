package com.tencent.ysdk.shell;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Static helpers for the "qq_user_info" table of QqUserDbHelper, keyed by open_id: the QQ login
 * (tokens, pf, channel) and the QQ user's profile share one row. open_id is stored plain, the
 * rest through encryption.
 */
public class PersonInfoStore extends EncryptedDbHelper {

    /**
     * Saves the profile that a user-info query returned. Empty fields keep the stored value.
     */
    public static boolean save(WxPersonInfo info) {
        if (info == null || StringUtils.isEmpty(info.openId)) {
            return false;
        }
        ContentValues values = new ContentValues();
        putPlain(values, "open_id", info.openId);
        putIfSet(values, "user_id", info.userId);
        putIfSet(values, "nickname", info.nickName);
        putIfSet(values, "gender", info.gender);
        putIfSet(values, "pictureUrl", info.pictureUrl);
        putIfSet(values, "country", info.country);
        putIfSet(values, "province", info.province);
        putIfSet(values, "city", info.city);
        return upsert(info.openId, values);
    }

    /**
     * Saves a QQ login: its access token (type 1) and pay token (type 2) with their expiry, pf,
     * pf_key and registration channel; the row becomes the latest login.
     */
    public static boolean saveLoginRet(UserLoginRet ret) {
        if (ret == null || StringUtils.isEmpty(ret.open_id)) {
            return false;
        }
        ContentValues values = new ContentValues();
        putPlain(values, "open_id", ret.open_id);
        UserToken access = ret.getTokenByType(1);
        putEncrypted(values, "access_token", access.value);
        putLong(values, "access_token_expire", access.expiration);
        UserToken pay = ret.getTokenByType(2);
        putEncrypted(values, "pay_token", pay.value);
        putLong(values, "pay_token_expire", pay.expiration);
        putEncrypted(values, "pf", ret.pf);
        putEncrypted(values, "pf_key", ret.pf_key);
        putIfSet(values, "nickname", ret.nick_name);
        // Like the other tables, the default channel is not written over a stored one.
        if (!YSDKCore.getInstance().isDefaultChannel(ret.getRegChannel())) {
            putEncrypted(values, "regc", ret.getRegChannel());
        }
        long now = System.currentTimeMillis();
        putLong(values, "create_at", ret.create_timestamp == 0 ? now : ret.create_timestamp);
        putLong(values, "update_at", now);
        putInt(values, "is_active", 1);
        return upsert(ret.open_id, values);
    }

    /**
     * The most recently saved login, or a record with an empty open_id when there is none.
     */
    public static UserLoginRet queryLatestLoginRet() {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = ePlatform.QQ.val();
        QueryBuilder qb = new QueryBuilder();
        qb.setTable("qq_user_info");
        qb.setOrderBy(" `update_at` DESC ");
        qb.setLimit("1");
        Cursor cursor = QqUserDbHelper.getInstance().query(qb);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String openId = getString(cursor, "open_id");
                ret.open_id = openId == null ? "" : openId;
                ret.token.add(readToken(cursor, 1, "access_token", "access_token_expire"));
                ret.token.add(readToken(cursor, 2, "pay_token", "pay_token_expire"));
                ret.pf = nonNull(getDecryptedString(cursor, "pf"));
                ret.pf_key = nonNull(getDecryptedString(cursor, "pf_key"));
                ret.nick_name = nonNull(getDecryptedString(cursor, "nickname"));
                String regChannel = getDecryptedString(cursor, "regc");
                ret.setRegChannel(StringUtils.isEmpty(regChannel) ? UserLoginRet.DEFAULT_CHANNEL : regChannel);
                ret.create_timestamp = getLong(cursor, "create_at");
                ret.update_timestamp = getLong(cursor, "update_at");
            }
        } catch (Exception e) {
            Logger2.error("YSDK_USER_QQ", "read qq login fail " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Logout: every row loses its tokens, pf and pf_key and turns inactive; the profile stays.
     */
    public static int clearLoginRet() {
        ContentValues values = new ContentValues();
        values.put("access_token", "");
        values.put("access_token_expire", 0);
        values.put("pay_token", "");
        values.put("pay_token_expire", 0);
        values.put("pf", "");
        values.put("pf_key", "");
        values.put("is_active", 0);
        return QqUserDbHelper.getInstance().update("qq_user_info", values, null, null);
    }

    private static UserToken readToken(Cursor cursor, int type, String column, String expireColumn) {
        UserToken token = new UserToken();
        token.type = type;
        token.value = nonNull(getDecryptedString(cursor, column));
        token.expiration = getLong(cursor, expireColumn);
        return token;
    }

    private static void putIfSet(ContentValues values, String column, String value) {
        if (!StringUtils.isEmpty(value)) {
            putEncrypted(values, column, value);
        }
    }

    private static boolean upsert(String openId, ContentValues values) {
        String[] args = new String[]{openId};
        if (QqUserDbHelper.getInstance().update("qq_user_info", values, " `open_id` = ? ", args) > 0) {
            return true;
        }
        return QqUserDbHelper.getInstance().insert("qq_user_info", null, values) != -1;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}

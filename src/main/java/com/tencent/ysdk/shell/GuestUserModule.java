package com.tencent.ysdk.shell;

import android.content.Intent;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * A sign-in module ("user_qq", "user_wx", "user_guest", "user_phone", "user_free_login") as its
 * facade (QQApi, WXLoginManager, GuestLoginManager, PhoneLoginManager, FreeLoginManager) calls it.
 * Each module supports part of these; the rest say so in the log and do nothing (or give null
 * or false).
 */
public interface GuestUserModule {

    void setUserListener(UserListener listener);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    UserLoginRet getLoginRecord();

    void logout();

    default void login() {
        unsupported("login");
    }

    default void loginWithLocalRecord(boolean force) {
        unsupported("loginWithLocalRecord");
    }

    default void loginWithLaunchRecord() {
        unsupported("loginWithLaunchRecord");
    }

    default void loginWithCloudRecord(UserLoginRet record) {
        unsupported("loginWithCloudRecord");
    }

    default void loginWithMemory() {
        unsupported("loginWithMemory");
    }

    default WakeupRet handleIntent(Intent intent) {
        unsupported("handleIntent");
        return null;
    }

    default void setUserRelationListener(UserRelationListener listener) {
        unsupported("setUserRelationListener");
    }

    default UserLoginRet getLaunchRecord() {
        unsupported("getLaunchRecord");
        return null;
    }

    default Object getTencentApi() {
        unsupported("getTencentApi");
        return null;
    }

    default Object getWXApi() {
        unsupported("getWXApi");
        return null;
    }

    default void queryUserInfo() {
        unsupported("queryUserInfo");
    }

    default void queryFriendsInfo() {
        unsupported("queryFriendsInfo");
    }

    default UserLoginRet getGuestLoginRecord() {
        unsupported("getGuestLoginRecord");
        return null;
    }

    default void updateLoginRecord(UserLoginRet record) {
        unsupported("updateLoginRecord");
    }

    default Object getExtraInfo() {
        unsupported("getExtraInfo");
        return null;
    }

    private void unsupported(String method) {
        Logger2.warn("YSDK_LOGIN", getClass().getSimpleName() + " does not support " + method);
    }
}

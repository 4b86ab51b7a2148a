package com.tencent.ysdk.module.user;

/**
 * The game's listener for login, wake-up and user-info results, set with YSDKApi.setUserListener.
 */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet relationRet);
}

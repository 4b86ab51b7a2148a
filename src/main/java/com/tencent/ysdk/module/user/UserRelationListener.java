package com.tencent.ysdk.module.user;

/**
 * Receives the result of YSDKApi.queryUserInfo.
 */
public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet relationRet);
}

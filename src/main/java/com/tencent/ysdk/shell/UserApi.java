package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

/**
 * The "user" module (UserModule) as UserApiFacade calls it.
 */
public interface UserApi {
    void setUserListener(UserListener listener);

    void loginWithPlatform(ePlatform platform);

    void loginWithUi(YsdkLoginConfig loginConfig, IYsdkLoginCallback callback);

    void loginWithLocalRecord();

    boolean loginWithRecord(boolean showLoginErrorUi);

    void autoLogin();

    void logout();

    UserLoginRet getLoginRet();

    String getRegChannel();

    /**
     * The platform that started the game (a QQ or WeChat wakeup), else None.
     */
    ePlatform getLoginPlatform();

    /**
     * The platform of the current login.
     */
    ePlatform getCurrentPlatform();

    void queryUserInfo(ePlatform platform, UserRelationListener listener);

    void notifyLoginAsync(UserLoginRet ret);

    void handleIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause(Activity activity);

    void onResume(Activity activity);
}

package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.shell.framework.YSDKInnerApi;

import java.util.HashMap;

/**
 * The SDK's public entry point. Each call runs the matching YSDKInnerApi method.
 */
public final class YSDKApi {

    private YSDKApi() {
    }

    public static void init(boolean autoLoginByYSDK) {
        YSDKInnerApi.init(autoLoginByYSDK);
    }

    public static void handleIntent(Intent intent) {
        YSDKInnerApi.handleIntent(intent);
    }

    public static void setUserListener(UserListener listener) {
        YSDKInnerApi.setUserListener(listener);
    }

    public static void setBuglyListener(BuglyListener listener) {
        YSDKInnerApi.setBuglyListener(listener);
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        YSDKInnerApi.setScreenCapturer(capturer);
    }

    public static void login(ePlatform platform) {
        YSDKInnerApi.login(platform);
    }

    public static void loginWithUi(YsdkLoginConfig loginConfig, IYsdkLoginCallback callback) {
        YSDKInnerApi.loginWithUi(loginConfig, callback);
    }

    public static void autoLogin() {
        YSDKInnerApi.autoLogin();
    }

    public static boolean switchUser(boolean b) {
        return YSDKInnerApi.switchUser(b);
    }

    public static int getLoginRecord(UserLoginRet userLoginRet) {
        return YSDKInnerApi.getLoginRecord(userLoginRet);
    }

    public static void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        YSDKInnerApi.queryUserInfo(platform, listener);
    }

    public static void logout() {
        YSDKInnerApi.logout();
    }

    public static void buyGoods(String zoneId, PayItem item, String midasKey, byte[] resData, boolean isCanChange, String ysdkExt, String ysdkExtInfo, PayListener listener) {
        YSDKInnerApi.buyGoods(zoneId, item, midasKey, resData, isCanChange, ysdkExt, ysdkExtInfo, listener);
    }

    public static void buyGoods(String zoneId, String goodsTokenUrl, boolean isCanChange, byte[] resData, String ysdkExt, PayListener listener) {
        YSDKInnerApi.buyGoods(zoneId, goodsTokenUrl, isCanChange, resData, ysdkExt, listener);
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ysdkExt, PayListener listener) {
        YSDKInnerApi.recharge(zoneId, saveValue, isCanChange, resData, ysdkExt, listener);
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        YSDKInnerApi.setAntiAddictListener(listener);
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        YSDKInnerApi.setAntiAddictLogEnable(enable);
    }

    public static boolean setAntiAddictGameStart() {
        return YSDKInnerApi.setAntiAddictGameStart();
    }

    public static boolean setAntiAddictGameEnd() {
        return YSDKInnerApi.setAntiAddictGameEnd();
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long inGameDuration) {
        YSDKInnerApi.reportAntiAddictExecute(ret, inGameDuration);
    }

    public static void reportGameRoleInfo(String userId, String userName, String gameServerId, String gameRoleId, long gameLevel, long vipLevel, long fightingScore, HashMap<String, String> auxiliary) {
        YSDKInnerApi.reportGameRoleInfo(userId, userName, gameServerId, gameRoleId, gameLevel, vipLevel, fightingScore, auxiliary);
    }

    public static void onResume(Activity activity) {
        YSDKInnerApi.onResume(activity);
    }

    public static void onPause(Activity activity) {
        YSDKInnerApi.onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        YSDKInnerApi.onDestroy(activity);
    }

    /**
     * Restart and stop need no work of their own: the activity lifecycle tracker sees them.
     */
    public static void onRestart(Activity activity) {
        Logger.d("YSDK", "onRestart");
    }

    public static void onStop(Activity activity) {
        Logger.d("YSDK", "onStop");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKInnerApi.onActivityResult(requestCode, resultCode, data);
    }
}

package com.tencent.ysdk.framework.login;

import android.content.pm.ActivityInfo;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Map;

/**
 * Settings of the login UI opened by YSDKApi.loginWithUi. With no platforms given the UI offers
 * QQ and WeChat.
 */
public class YsdkLoginConfig {
    private boolean autoLogin = true;
    private boolean showLoginFailToast = true;
    private boolean showCloseButton = true;
    private boolean showPhoneLoginPlatform = false;
    private ePlatform[] ePlatforms = null;
    private Map<String, String> privacyInfo = null;
    private String couponViewShownInActivityClassName = "";
    private YsdkLoginUiOrientation orientation = YsdkLoginUiOrientation.DEFAULT;

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isShowLoginFailToast() {
        return showLoginFailToast;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isShowPhoneLoginPlatform() {
        return showPhoneLoginPlatform;
    }

    public ePlatform[] getePlatforms() {
        return ePlatforms;
    }

    /**
     * Protocol name to URL, linked in the login dialog's agreement text.
     */
    public Map<String, String> getPrivacyInfo() {
        return privacyInfo;
    }

    public String getCouponViewShownInActivityClassName() {
        return couponViewShownInActivityClassName;
    }

    public YsdkLoginUiOrientation getOrientation() {
        return orientation;
    }

    /**
     * DEFAULT keeps the login activity's manifest orientation.
     */
    public enum YsdkLoginUiOrientation {
        DEFAULT, LANDSCAPE, PORTRAIT;

        public static int getActivityInfoOrientation(YsdkLoginUiOrientation orientation) {
            if (orientation == LANDSCAPE) {
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            } else if (orientation == PORTRAIT) {
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            }
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }
}

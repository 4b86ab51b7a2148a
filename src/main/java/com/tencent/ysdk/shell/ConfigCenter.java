package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * The app and device identity that the phone sign-in requests carry: the app id, the device id
 * (Android ID) and the user id (Qimei36), each with the name of its kind.
 */
public class ConfigCenter {
    private static volatile ConfigCenter instance;

    private ConfigCenter() {
    }

    public static ConfigCenter getInstance() {
        if (instance == null) {
            synchronized (ConfigCenter.class) {
                if (instance == null) {
                    instance = new ConfigCenter();
                }
            }
        }
        return instance;
    }

    public String getAppId() {
        return YSDKCore.getInstance().getQqAppId();
    }

    public String getDeviceId() {
        return DeviceInfo2.getAndroidId(YSDKCore.getInstance().getAppContext());
    }

    public String getDeviceIdType() {
        return "android_id";
    }

    public String getUserId() {
        return DeviceInfo2.getQimei36();
    }

    public String getUserIdType() {
        return "qimei36";
    }

    /**
     * The login platforms that ysdkconf.ini allows (YSDK_LOGIN_CONFIG_PLATFORM, -1 when unset).
     */
    public int getLoginConfig() {
        return ConfigReader.getInt("YSDK_LOGIN_CONFIG_PLATFORM", -1);
    }
}

package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Reads the device ids that the start-up cloud-settings pull and its reports carry, so that
 * DeviceInfo2 holds them.
 */
public class DeviceIdHelper {

    public static void prepare() {
        DeviceInfo2.getAndroidId(YSDKCore.getInstance().getAppContext());
        DeviceInfo2.getDeviceModel();
        DeviceInfo2.getBrand();
    }
}

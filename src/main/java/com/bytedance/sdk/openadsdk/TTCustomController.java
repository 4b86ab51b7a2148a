package com.bytedance.sdk.openadsdk;

/**
 * The app's answers on which device data and permissions the ad SDK may use.
 */
public interface TTCustomController {

    boolean isCanUseLocation();

    LocationProvider getTTLocation();

    boolean alist();

    boolean isCanUsePhoneState();

    String getDevImei();

    boolean isCanUseWifiState();

    String getMacAddress();

    boolean isCanUseWriteExternal();

    String getDevOaid();

    boolean isCanUseAndroidId();

    String getAndroidId();

    boolean isCanUsePermissionRecordAudio();
}

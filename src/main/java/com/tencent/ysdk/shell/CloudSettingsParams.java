package com.tencent.ysdk.shell;

/**
 * What a cloud-settings pull sends: scene 0 at start-up with the device and SDK details, scene 1
 * after a login with the user.
 */
public class CloudSettingsParams {
    public String appId = "";
    public int scene;
    public String soMd5 = "";
    public String sdkId = "";
    public String deviceModel = "";
    public String platformType = "";
    public String osVersion = "";
    public String sdkVersion = "";
    public String sdkChannel = "";
    public int sdkMode;
    public String networkTypeName = "";
    public String openId = "";
    public int platform;
    public String regChannel = "";
}

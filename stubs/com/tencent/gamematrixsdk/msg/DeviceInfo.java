// Stand-in for the cloud-gaming client SDK's device parameters (not served by any registry).
package com.tencent.gamematrixsdk.msg;

public class DeviceInfo {
    public String qimei;
    public String imei;
    public String type;
    public String uevent;
    public String extra;
}

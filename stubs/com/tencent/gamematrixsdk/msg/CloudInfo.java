// Stand-in for the cloud-gaming client SDK's cloud device info (not served by any registry).
package com.tencent.gamematrixsdk.msg;

public class CloudInfo {
    public String deviceId;
    public String identity;
}

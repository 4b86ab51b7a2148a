package com.tencent.ysdk.module.cloud;

/**
 * The cloud settings as YSDKApi hands them out.
 */
public interface ICloudSettingApi {
}

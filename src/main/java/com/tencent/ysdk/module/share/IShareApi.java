package com.tencent.ysdk.module.share;

/**
 * The share API as YSDKApi hands it out.
 */
public interface IShareApi {
}

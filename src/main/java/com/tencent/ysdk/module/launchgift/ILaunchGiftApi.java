package com.tencent.ysdk.module.launchgift;

/**
 * The launch gift as YSDKApi hands it out.
 */
public interface ILaunchGiftApi {
}

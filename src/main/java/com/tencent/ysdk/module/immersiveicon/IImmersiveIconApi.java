package com.tencent.ysdk.module.immersiveicon;

/**
 * The immersive icon as YSDKApi hands it out.
 */
public interface IImmersiveIconApi {
}

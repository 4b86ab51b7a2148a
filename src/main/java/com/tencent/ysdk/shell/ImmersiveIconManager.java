package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.immersiveicon.IImmersiveIconApi;

/**
 * The immersive icon API that YSDKApi hands out.
 */
public class ImmersiveIconManager implements IImmersiveIconApi {
    private static volatile ImmersiveIconManager instance;

    private ImmersiveIconManager() {
    }

    public static ImmersiveIconManager getInstance() {
        if (instance == null) {
            synchronized (ImmersiveIconManager.class) {
                if (instance == null) {
                    instance = new ImmersiveIconManager();
                }
            }
        }
        return instance;
    }
}

package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.immersiveicon.IImmersiveIconApi;
import com.tencent.ysdk.module.immersiveicon.OnStateChangeListener;

/**
 * The immersive icon API that YSDKApi hands out; it hands each call on to the "immersiveIcon"
 * module, and does nothing while the module isn't there.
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

    private IImmersiveIcon getModule() {
        BaseModule module = ModuleManager.getInstance().getModule("immersiveIcon");
        return module instanceof IImmersiveIcon ? (IImmersiveIcon) module : null;
    }

    @Override
    public void performIconAction(String tag) {
        IImmersiveIcon module = getModule();
        if (module != null) {
            module.performIconAction(tag);
        }
    }

    @Override
    public void regOnStateChangeListener(OnStateChangeListener listener) {
        IImmersiveIcon module = getModule();
        if (module != null) {
            module.regOnStateChangeListener(listener);
        }
    }
}

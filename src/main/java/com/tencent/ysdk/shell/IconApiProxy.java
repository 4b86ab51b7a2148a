/*
 * Serves the icon API by forwarding each call to the module registered as "icon" in ModuleManager,
 * which is looked up lazily and cached. Without an IconFeature module, getIconVersion returns ""
 * and every other call does nothing. The lookup is retried on each call until it succeeds.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.icon.IIconApi;
import com.tencent.ysdk.module.msgbox.MsgItem;

@YSDKSupportVersion("1.2.4")
public class IconApiProxy implements IIconApi {

    private static volatile IconApiProxy instance;

    private IconApiProxy() {

    }

    protected IconFeature delegate = null;

    /**
     * Double-checked locking on the volatile instance yields one proxy per process.
     */
    public static IconApiProxy getInstance() {
        if (instance == null) {
            synchronized (IconApiProxy.class) {
                if (instance == null) {
                    instance = new IconApiProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Only a successful lookup is cached: a missing module, or one that is not an IconFeature,
     * leaves delegate null so the next call looks again. The field is not synchronized, so two
     * threads may both perform the lookup.
     */
    private IconFeature getDelegate() {
        if (delegate == null) {
            ModuleManager manager = ModuleManager.getInstance();
            if (null != manager) {
                BaseModule module = manager.getModule("icon");

                if (module instanceof IconFeature) {
                    delegate = (IconFeature) module;
                }
            }
        }
        return delegate;
    }

    public String getIconVersion() {
        IconFeature f = getDelegate();
        return null != f ? f.getIconVersion() : "";
    }

    /**
     * The Activity argument is not passed on; the lifecycle calls reach the feature without it.
     */
    public void onActivityResume(Activity activity) {
        IconFeature f = getDelegate();
        if (null != f) {
            f.onResume();
        }
    }

    public void onActivityPause(Activity activity) {
        IconFeature f = getDelegate();
        if (null != f) {
            f.onPause();
        }
    }

    public void onActivityDestroy(Activity activity) {
        IconFeature f = getDelegate();
        if (null != f) {
            f.onDestroy();
        }
    }

    /**
     * Exceptions from removing or starting the assistant are caught and printed, so they never
     * reach the caller. showIconBubble and the lifecycle methods do not catch.
     */
    @Override
    public void hideIcon() {
        IconFeature f = getDelegate();
        if (null != f) {
            try {
                f.removeGameAssistant();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadIcon() {
        IconFeature f = getDelegate();
        if (null != f) {
            try {
                f.startGameAssistant();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showIconBubble(MsgItem item) {
        IconFeature f = getDelegate();
        if (null != f) {
            f.showIconBubble(item);
        }
    }

}

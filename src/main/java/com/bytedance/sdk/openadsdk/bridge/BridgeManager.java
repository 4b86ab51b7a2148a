/*
 * Process-wide entry point for the Bridge protocol, routing integer method codes to local objects
 * or to bridges from a BridgeProvider. It is created lazily as one shared instance and also holds
 * one AppLifecycleCallbacks object, to which listener adapters are added. Codes 4 to 8 and 10
 * depend on setProvider having been called first; without a provider they return null. Code 9
 * registers an EventListener that receives activity state changes.
 */
package com.bytedance.sdk.openadsdk.bridge;

import android.app.Application;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;

public final class BridgeManager implements Bridge {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BridgeManager instance;
    private AppLifecycleCallbacks lifecycleCallbacks;
    private BridgeProvider provider;

    private BridgeManager() {
        this.lifecycleCallbacks = new AppLifecycleCallbacks();
    }

    public static BridgeManager getInstance() {
        if (instance == null) {
            synchronized (BridgeManager.class) {
                if (instance == null) {
                    instance = new BridgeManager();
                }
            }
        }
        return instance;
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        // The object returned here is the same one registerListener adds state listeners to.
        return lifecycleCallbacks;
    }

    public void setProvider(BridgeProvider provider) {
        this.provider = provider;
    }

    @Override
    public ValueSet values() {
        // Builds a new ValueSet on each call instead of caching one.
        return com.bykv.gk.gk.gk.gk.e.gk()
                .gk(10000, 5)
                .e();
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> returnType) {
        Object result = null;
        switch (method) {
            case 2:
                result = BridgeManager.getInstance();
                break;
            case 3:
                result = TTAppContextHolder.getContext();
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                if (provider != null) {
                    // All five codes are forwarded to the bridge stored under key 4, keeping the
                    // original method code, ValueSet and return type.
                    Bridge bridge = provider.getBridge(4);
                    result = bridge != null ? bridge.call(method, valueSet, returnType) : null;
                }
                break;
            case 9:
                // Objects that are not EventListener instances, including null, are ignored
                // without error.
                Object listener = valueSet.objectValue(0, Object.class);
                if (listener instanceof EventListener) {
                    registerListener((EventListener) listener);
                }
                break;
            case 10:
                if (provider != null) {
                    // The int in slot 0 selects which provider bridge is returned, so a caller can
                    // look up bridges by key.
                    result = provider.getBridge(valueSet.intValue(0));
                }
                break;
            default:
                break;
        }
        // Unchecked cast: the caller's returnType must match the object the chosen code produces,
        // or the failure shows up where the result is used.
        return (T) result;
    }

    private void registerListener(final EventListener listener) {
        lifecycleCallbacks.addStateListener(new AppLifecycleCallbacks.ActivityStateListener() {
            @Override
            public void onActive() {
                // Activity state is reported through onEvent with 0 for active and 1 for inactive,
                // with no ValueSet.
                listener.onEvent(0, null);
            }

            @Override
            public void onInactive() {
                listener.onEvent(1, null);
            }
        });
    }
}

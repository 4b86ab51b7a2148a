/*
 * Converts coded Bridge calls about splash ads into CSJSplashAdListener calls. Unlike the other ad
 * bridges, failure is not an int and string pair: failure details arrive as a Bridge that is
 * wrapped in SplashLoadFailInfo. Load success carries no data, render success wraps slot 0 in a
 * SplashRenderAdImpl, and render failure reads both objects at once. onCallExtra runs afterwards
 * for every code while a listener is set.
 */
package com.bytedance.sdk.openadsdk.ad.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.bridge.filter.SplashLoadFailInfo;
import com.bytedance.sdk.openadsdk.bridge.filter.SplashRenderAdImpl;

public class SplashAdBridge implements Bridge {

    private ValueSet valueSet;
    private final TTAdNative.CSJSplashAdListener listener;

    public SplashAdBridge(TTAdNative.CSJSplashAdListener listener) {
        this.listener = listener;
        this.valueSet = com.bykv.gk.gk.gk.gk.e.gk;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    protected void onCallExtra(int value, ValueSet valueSet, Class cls) {

    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        if (listener != null) {
            switch (i) {
                case 114102:
                    // No payload is read; only the code matters.
                    listener.onSplashLoadSuccess();
                    break;
                case 114103:
                    Bridge splashLoadFailInfoBridge = valueSet.objectValue(0, Bridge.class);
                    SplashLoadFailInfo splashLoadFailInfo = new SplashLoadFailInfo(splashLoadFailInfoBridge);
                    listener.onSplashLoadFail(splashLoadFailInfo);
                    break;
                case 114104:
                    Bridge splashRenderAdBridge = valueSet.objectValue(0, Bridge.class);
                    SplashRenderAdImpl splashRenderAd = new SplashRenderAdImpl(splashRenderAdBridge);
                    listener.onSplashRenderSuccess(splashRenderAd);
                    break;
                case 114105:
                    // Render failure reads two slots: slot 0 is the ad to wrap as
                    // SplashRenderAdImpl and slot 1 is the failure info, and both go to a single
                    // onSplashRenderFail call.
                    Bridge errorSplashRenderAdBridge = valueSet.objectValue(0, Bridge.class);
                    SplashRenderAdImpl errorSplashRenderAd = new SplashRenderAdImpl(errorSplashRenderAdBridge);
                    Bridge errorSplashLoadFailInfoBridge = valueSet.objectValue(1, Bridge.class);
                    SplashLoadFailInfo errorSplashLoadFailInfo = new SplashLoadFailInfo(errorSplashLoadFailInfoBridge);
                    listener.onSplashRenderFail(errorSplashRenderAd, errorSplashLoadFailInfo);
                    break;
                default:
                    break;
            }
            // Also runs for codes the switch ignores, so a subclass can handle them.
            onCallExtra(i, valueSet, cls);
        }
        return null;
    }
}

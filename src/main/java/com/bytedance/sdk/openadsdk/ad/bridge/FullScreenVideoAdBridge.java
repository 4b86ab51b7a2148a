/*
 * Relays full-screen video ad events, received as coded Bridge calls, to a
 * FullScreenVideoAdListener. Two codes wrap the Bridge in slot 0 in a FullScreenVideoAdImpl: one
 * reports a load and the other a cached ad. A third code reports caching with no argument. The
 * error code passes slot 0 as an int and slot 1 as a string. onCallExtra follows every code while
 * the listener is non-null.
 */
package com.bytedance.sdk.openadsdk.ad.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.bridge.filter.FullScreenVideoAdImpl;

public class FullScreenVideoAdBridge implements Bridge {

    private ValueSet valueSet;
    private final TTAdNative.FullScreenVideoAdListener listener;

    public FullScreenVideoAdBridge(TTAdNative.FullScreenVideoAdListener listener) {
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
                case 132101:
                    int errorCode = valueSet.intValue(0);
                    String msg = valueSet.objectValue(1, String.class);
                    listener.onError(errorCode, msg);
                    break;
                case 132102:
                    // The slot 0 value goes to FullScreenVideoAdImpl as returned, without a null
                    // check.
                    Bridge rewardAdbridge = valueSet.objectValue(0, Bridge.class);
                    FullScreenVideoAdImpl fullScreenVideoAd = new FullScreenVideoAdImpl(rewardAdbridge);
                    listener.onFullScreenVideoAdLoad(fullScreenVideoAd);
                    break;
                case 132103:
                    // Uses the same slot 0 layout as the load case, but the wrapped ad goes to the
                    // one-argument onFullScreenVideoCached overload.
                    Bridge externalAdbridge = valueSet.objectValue(0, Bridge.class);
                    FullScreenVideoAdImpl externalVideoAd = new FullScreenVideoAdImpl(externalAdbridge);
                    listener.onFullScreenVideoCached(externalVideoAd);
                    break;
                case 132104:
                    // This code carries no payload, so the ValueSet is not read and the
                    // no-argument cached overload is called.
                    listener.onFullScreenVideoCached();
                    break;
                default:
                    break;
            }
            onCallExtra(i, valueSet, cls);
        }
        return null;
    }

}

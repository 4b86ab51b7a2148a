/*
 * Delivers native express ad results, received as coded Bridge calls, to a
 * NativeExpressAdListener. Code 153101 maps slots 0 and 1 to onError's code and message. Code
 * 153102 converts each Bridge in the slot 0 list into a NativeExpressAdImpl and passes the new
 * list to onNativeExpressAdLoad. Other codes are only seen by onCallExtra, which is empty here. A
 * null listener suppresses all of this.
 */
package com.bytedance.sdk.openadsdk.ad.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.bridge.filter.NativeExpressAdImpl;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdBridge implements Bridge {

    private ValueSet valueSet;
    private final TTAdNative.NativeExpressAdListener listener;

    public NativeExpressAdBridge(TTAdNative.NativeExpressAdListener listener) {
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
                case 153101:
                    int errorCode = valueSet.intValue(0);
                    String msg = valueSet.objectValue(1, String.class);
                    listener.onError(errorCode, msg);
                    break;
                case 153102:
                    List<Bridge> bridges = valueSet.objectValue(0, List.class);
                    // Guards against an absent list so the for-each loop never runs on null, and
                    // the listener gets an empty list.
                    bridges = bridges == null ? new ArrayList<Bridge>(0) : bridges;
                    List<TTNativeExpressAd> nativeExpressAds = new ArrayList<>();
                    for (Bridge bridge : bridges) {
                        nativeExpressAds.add(new NativeExpressAdImpl(bridge));
                    }
                    listener.onNativeExpressAdLoad(nativeExpressAds);
                    break;
                default:
                    break;
            }
            onCallExtra(i, valueSet, cls);
        }
        // Always returns null, whatever the requested class.
        return null;
    }
}

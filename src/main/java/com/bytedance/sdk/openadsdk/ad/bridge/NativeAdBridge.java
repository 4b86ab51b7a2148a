/*
 * Hands native ad load results, received as coded Bridge calls, to a NativeAdListener. An error
 * code sends slot 0 (an int) and slot 1 (a string) to onError. A success code reads a Bridge list
 * from slot 0, wraps each element in a NativeAdImpl and calls onNativeAdLoad once with the whole
 * list. Every code then passes through the empty, overridable onCallExtra.
 */
package com.bytedance.sdk.openadsdk.ad.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.bridge.filter.NativeAdImpl;

import java.util.ArrayList;
import java.util.List;

public class NativeAdBridge implements Bridge {

    private ValueSet valueSet;
    private final TTAdNative.NativeAdListener listener;

    public NativeAdBridge(TTAdNative.NativeAdListener listener) {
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
                case 143101:
                    int errorCode = valueSet.intValue(0);
                    String msg = valueSet.objectValue(1, String.class);
                    listener.onError(errorCode, msg);
                    break;
                case 143102:
                    List<Bridge> bridges = valueSet.objectValue(0, List.class);
                    // A null list in slot 0 is replaced by an empty one, so a success code with no
                    // ads still calls onNativeAdLoad with size zero.
                    bridges = bridges == null ? new ArrayList<Bridge>(0) : bridges;
                    List<TTNativeAd> nativeAd = new ArrayList<>();
                    for (Bridge bridge : bridges) {
                        nativeAd.add(new NativeAdImpl(bridge));
                    }
                    listener.onNativeAdLoad(nativeAd);
                    break;
                default:
                    break;
            }
            // Runs after the switch for known and unknown codes alike, but only when a listener
            // exists.
            onCallExtra(i, valueSet, cls);
        }
        return null;
    }
}

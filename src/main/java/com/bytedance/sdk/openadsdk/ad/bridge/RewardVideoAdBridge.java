/*
 * Maps coded Bridge calls about rewarded video ads onto a RewardVideoAdListener. The load code and
 * the cached-with-ad code each wrap the Bridge in slot 0 in a RewardVideoAdImpl. A third code
 * signals caching with no argument, and the error code passes an int and a string from slots 0 and
 * 1. After the switch, onCallExtra sees every code, giving subclasses a hook for codes not handled
 * here.
 */
package com.bytedance.sdk.openadsdk.ad.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.bridge.filter.RewardVideoAdImpl;

public class RewardVideoAdBridge implements Bridge {

    private ValueSet valueSet;
    private final TTAdNative.RewardVideoAdListener listener;

    public RewardVideoAdBridge(TTAdNative.RewardVideoAdListener listener) {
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
                case 124101:
                    int errorCode = valueSet.intValue(0);
                    String msg = valueSet.objectValue(1, String.class);
                    listener.onError(errorCode, msg);
                    break;
                case 124102:
                    // The slot 0 Bridge is wrapped as returned; a null slot yields a wrapper
                    // around null.
                    Bridge rewardAdbridge = valueSet.objectValue(0, Bridge.class);
                    RewardVideoAdImpl rewardVideoAd = new RewardVideoAdImpl(rewardAdbridge);
                    listener.onRewardVideoAdLoad(rewardVideoAd);
                    break;
                case 124103:
                    // Mirrors the load case but calls the one-argument onRewardVideoCached.
                    Bridge externalAdbridge = valueSet.objectValue(0, Bridge.class);
                    RewardVideoAdImpl externalVideoAd = new RewardVideoAdImpl(externalAdbridge);
                    listener.onRewardVideoCached(externalVideoAd);
                    break;
                case 124104:
                    // No ValueSet data is used; the no-argument overload is chosen by code alone.
                    listener.onRewardVideoCached();
                    break;
                default:
                    break;
            }
            onCallExtra(i, valueSet, cls);
        }
        return null;
    }

}

/*
 * Passes feed-video reward countdown updates, received as coded Bridge calls, to a
 * TTFeedAd.VideoRewardListener. Only code 163101 is handled: it reads the int in slot 0 and calls
 * onFeedRewardCountDown with it. Every code then goes to onCallExtra, which is empty here, and a
 * null listener skips everything.
 */
package com.bytedance.sdk.openadsdk.video.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFeedAd;

public class VideoRewardBridge implements Bridge {

    private ValueSet valueSet;
    private final TTFeedAd.VideoRewardListener listener;

    public VideoRewardBridge(TTFeedAd.VideoRewardListener listener) {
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
                case 163101:
                    // The int in slot 0 is forwarded unchanged, with no range check.
                    int rewardTime = valueSet.intValue(0);
                    listener.onFeedRewardCountDown(rewardTime);
                    break;
                default:
                    break;
            }
            onCallExtra(i, valueSet, cls);
        }
        return null;
    }


}

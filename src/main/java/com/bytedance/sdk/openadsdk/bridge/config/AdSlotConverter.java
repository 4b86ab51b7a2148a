/*
 * Flattens an AdSlot into a ValueSet under integer keys, or returns null when the slot is null.
 * Twenty-three slot properties are read once, during the call, and each is passed to gk under its
 * own key. The reward name and amount are instead wrapped in getters over the captured slot.
 */
package com.bytedance.sdk.openadsdk.bridge.config;

import com.bykv.gk.gk.gk.gk.e;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdSlot;

public class AdSlotConverter {
    /**
     * slot is final so the anonymous getters below can capture it; each get() then reads the slot
     * again rather than a copy taken here.
     */
    public static final ValueSet toValueSet(final AdSlot slot) {
        e builder = e.gk();
        ValueSet result;
        if (slot == null) {
            result = null;
        } else {
            builder.gk(260001, slot.getAdId());
            builder.gk(260002, slot.getCreativeId());
            builder.gk(260003, slot.getExt());
            builder.gk(260004, slot.getCodeId());
            builder.gk(260005, slot.isAutoPlay());
            builder.gk(260006, slot.getImgAcceptedWidth());
            builder.gk(260007, slot.getImgAcceptedHeight());
            builder.gk(260008, slot.getExpressViewAcceptedWidth());
            builder.gk(260009, slot.getExpressViewAcceptedHeight());
            builder.gk(260010, slot.isSupportDeepLink());
            builder.gk(260011, slot.isSupportRenderConrol());
            builder.gk(2600012, slot.getAdCount());
            builder.gk(260013, slot.getMediaExtra());
            builder.gk(260014, slot.getUserID());
            builder.gk(260015, slot.getOrientation());
            builder.gk(260016, slot.getNativeAdType());
            builder.gk(260017, slot.getExternalABVid());
            builder.gk(260018, slot.getAdloadSeq());
            builder.gk(260019, slot.getPrimeRit());
            builder.gk(260020, slot.getAdType());
            builder.gk(260021, slot.getBidAdm());
            builder.gk(260022, slot.getUserData());
            builder.gk(260023, slot.getAdLoadType());
            // Reward values are read lazily when the key is requested.
            builder.gk(260024, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.rewardName();
                }

                public String rewardName() {
                    return slot.getRewardName();
                }
            });
            // Same pattern as the reward name: rewardAmount() returns the boxed Integer from the
            // slot unchanged, including null.
            builder.gk(260025, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.rewardAmount();
                }

                public Integer rewardAmount() {
                    return slot.getRewardAmount();
                }
            });
            // The result of e() is assigned only on the non-null branch; a null slot skips every
            // gk call and returns null, even though e.gk() has already run.
            result = builder.e();
        }

        return result;
    }
}

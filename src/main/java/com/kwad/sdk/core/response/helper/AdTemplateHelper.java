package com.kwad.sdk.core.response.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public final class AdTemplateHelper {
    public static boolean hasAdInfo(@NonNull AdTemplate adTemplate) {
        return adTemplate.adInfoList != null && !adTemplate.adInfoList.isEmpty();
    }

    // A template without ad info is content, not an ad.
    public static boolean isAd(@NonNull AdTemplate adTemplate) {
        return hasAdInfo(adTemplate);
    }

    /**
     * The template's first ad info; null when it has none.
     */
    @Nullable
    public static AdInfo getAdInfo(@NonNull AdTemplate adTemplate) {
        return hasAdInfo(adTemplate) ? adTemplate.adInfoList.get(0) : null;
    }

    public static int getAdStyle(@NonNull AdTemplate adTemplate) {
        return adTemplate.adStyle;
    }

    public static boolean isInteractionBlocked(@NonNull AdTemplate adTemplate) {
        return adTemplate.interactionBlocked;
    }
}

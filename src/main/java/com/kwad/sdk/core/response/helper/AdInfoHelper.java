package com.kwad.sdk.core.response.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public final class AdInfoHelper {
    public static boolean isFeedLiveAd(@NonNull AdInfo adInfo) {
        return adInfo.feedLiveAd;
    }

    public static boolean isMerchantLiveReservation(@NonNull AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        return adInfo != null && adInfo.merchantLiveReservation;
    }

    public static boolean isForceLandingPage(@NonNull AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        return adInfo != null && adInfo.forceLandingPage;
    }

    public static String getLandingPageUrl(@NonNull AdInfo adInfo) {
        return adInfo.landingPageUrl;
    }

    public static boolean isPlayable(@NonNull AdInfo adInfo) {
        return !TextUtils.isEmpty(adInfo.playableUrl);
    }

    public static boolean hasVideoImage(@NonNull AdInfo adInfo) {
        return !TextUtils.isEmpty(adInfo.videoImageUrl);
    }

    public static boolean isPlayableExcluded(@NonNull AdInfo adInfo) {
        return adInfo.playableExcluded;
    }

    public static boolean isAggregateExcluded(@NonNull AdInfo adInfo) {
        return adInfo.aggregateExcluded;
    }

    public static boolean isPreLandingExcluded(@NonNull AdInfo adInfo) {
        return adInfo.preLandingExcluded;
    }
}

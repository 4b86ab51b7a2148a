package com.bytedance.sdk.openadsdk;

/**
 * One ad request's settings.
 */
public interface AdSlot {

    String getAdId();

    String getCreativeId();

    String getExt();

    String getCodeId();

    boolean isAutoPlay();

    int getImgAcceptedWidth();

    int getImgAcceptedHeight();

    float getExpressViewAcceptedWidth();

    float getExpressViewAcceptedHeight();

    boolean isSupportDeepLink();

    boolean isSupportRenderConrol();

    int getAdCount();

    String getMediaExtra();

    String getUserID();

    int getOrientation();

    int getNativeAdType();

    int getExternalABVid();

    int getAdloadSeq();

    String getPrimeRit();

    int getAdType();

    String getBidAdm();

    String getUserData();

    int getAdLoadType();

    String getRewardName();

    int getRewardAmount();
}

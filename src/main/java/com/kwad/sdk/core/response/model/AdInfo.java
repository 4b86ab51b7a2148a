package com.kwad.sdk.core.response.model;

public class AdInfo {
    public AdMatrixInfo adMatrixInfo = new AdMatrixInfo();
    public AdStyleInfo adStyleInfo = new AdStyleInfo();
    public AdStyleInfo adStyleInfo2 = new AdStyleInfo();
    public AdRewardInfo adRewardInfo = new AdRewardInfo();
    public String landingPageUrl;
    public String playableUrl;
    public String videoImageUrl;
    public boolean forceLandingPage;
    public boolean feedLiveAd;
    public boolean merchantLiveReservation;
    public boolean playableExcluded;
    public boolean aggregateExcluded;
    public boolean preLandingExcluded;

    public static class AdRewardInfo {
        public boolean recommendAggregateSwitch;
    }
}

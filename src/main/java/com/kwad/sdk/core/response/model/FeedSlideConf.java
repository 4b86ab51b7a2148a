package com.kwad.sdk.core.response.model;

public class FeedSlideConf {
    public int minRange;
    public int maxRange;
}

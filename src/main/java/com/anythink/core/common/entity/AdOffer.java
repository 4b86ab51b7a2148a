package com.anythink.core.common.entity;

/**
 * An ad offer as shown; a video offer has a video url.
 */
public class AdOffer {

    private final String videoUrl;

    public AdOffer(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}

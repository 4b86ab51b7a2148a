package com.kwad.sdk.core.response.model;

public class PhotoInfo {
    public VideoInfo videoInfo = new VideoInfo();
    public BaseInfo baseInfo = new BaseInfo();

    public static class VideoInfo {
        public String videoUrl;
        public String manifest;
        public int width;
        public int height;
        // The marked content region, as fractions of the video's width and height.
        public double leftRatio;
        public double topRatio;
        public double widthRatio;
        public double heightRatio;
    }

    public static class BaseInfo {
        public String sdkExtraData;
    }
}

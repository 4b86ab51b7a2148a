package com.anythink.core.common;

/**
 * The SDK's server addresses. The tracking address comes from the SDK's settings; there is no
 * built-in one.
 */
public class UrlManager {

    private static volatile UrlManager instance;
    private static volatile String trackingUrl;

    private UrlManager() {
    }

    public static UrlManager getInstance() {
        if (instance == null) {
            synchronized (UrlManager.class) {
                if (instance == null) {
                    instance = new UrlManager();
                }
            }
        }
        return instance;
    }

    public final void setTrackingUrl(String url) {
        trackingUrl = url;
    }

    public static String getTrackingUrl() {
        return trackingUrl;
    }
}

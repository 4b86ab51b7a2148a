package com.bytedance.sdk.openadsdk;

/**
 * The app's location, when it lets the ad SDK use one.
 */
public interface LocationProvider {

    double getLatitude();

    double getLongitude();
}

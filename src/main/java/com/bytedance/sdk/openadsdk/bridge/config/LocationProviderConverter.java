/*
 * Maps a LocationProvider to a two-entry ValueSet, with latitude under 262001 and longitude under
 * 262002, both read once at conversion, or to null when no provider is given.
 */
package com.bytedance.sdk.openadsdk.bridge.config;

import com.bykv.gk.gk.gk.gk.e;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.LocationProvider;

public class LocationProviderConverter {
    public static final ValueSet toValueSet(LocationProvider locationProvider) {
        e builder = e.gk();
        ValueSet result;
        if (locationProvider == null) {
            result = null;
        } else {
            builder.gk(262001, locationProvider.getLatitude());
            builder.gk(262002, locationProvider.getLongitude());
            result = builder.e();
        }

        return result;
    }
}

package com.anythink.basead.util;

import com.anythink.core.common.entity.OfferRequestSetting;

/**
 * Whether a request of an ad format carries the device's User-Agent.
 */
public final class UserAgentPolicy {

    private UserAgentPolicy() {
    }

    public static boolean shouldAddUserAgent(int format, OfferRequestSetting setting) {
        int[] formats = setting.getUserAgentFormats();
        if (formats != null) {
            for (int f : formats) {
                if (f == format) {
                    return true;
                }
            }
        }
        return false;
    }
}

package com.anythink.core.common.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * Facts about the device that the SDK's requests carry.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The system's HTTP User-Agent, or one built from the build facts where it is unset. */
    public static String getUserAgent() {
        String ua = System.getProperty("http.agent");
        if (TextUtils.isEmpty(ua)) {
            ua = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                    + " Build/" + Build.ID + ")";
        }
        return ua;
    }
}

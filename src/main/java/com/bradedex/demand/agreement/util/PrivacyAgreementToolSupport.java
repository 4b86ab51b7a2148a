package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.text.TextUtils;

import com.bradedex.demand.agreement.config.PlatformConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions that the game asks for, from the agreement's setting "permissions"
 * (comma-separated).
 */
public class PrivacyAgreementToolSupport {

    private static PrivacyAgreementToolSupport sInstance;

    public static PrivacyAgreementToolSupport init(Context context) {
        if (sInstance == null) {
            PlatformConfig.init(context);
            sInstance = new PrivacyAgreementToolSupport();
        }
        return sInstance;
    }

    public String[] getPermissions() {
        List<String> permissions = new ArrayList<>();
        String list = PlatformConfig.get("permissions");
        if (list != null) {
            for (String permission : list.split(",")) {
                if (!TextUtils.isEmpty(permission.trim())) {
                    permissions.add(permission.trim());
                }
            }
        }
        return permissions.toArray(new String[0]);
    }

    public static void onDestory() {
        sInstance = null;
    }
}

package com.jkjoy;

import com.braletor.utils.TrackSdkConfig;

/**
 * The maker's account library's start; here, the addresses of its pages, from the app's settings.
 */
public class Initialization {

    /** 1: the user agreement (user_agreement_url), 2: the privacy policy (privacy_policy_url). */
    public static String getConfigUrl(int type) {
        return TrackSdkConfig.getInstance().get(type == 1 ? "user_agreement_url" : "privacy_policy_url");
    }
}

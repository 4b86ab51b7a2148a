package com.jkjoy;

import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.utils.TrackSdkConfig;

/**
 * The maker's account library's start: the addresses of its pages, from the app's settings, and
 * its pay, which the user center carries out.
 */
public class Initialization {

    /** 1: the user agreement (user_agreement_url), 2: the privacy policy (privacy_policy_url). */
    public static String getConfigUrl(int type) {
        return TrackSdkConfig.getInstance().get(type == 1 ? "user_agreement_url" : "privacy_policy_url");
    }

    /** The library's pay: the user center makes the order, for the channel to pay. */
    public static void toPay(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                             String realCurrencyType, int serverId, String roleId, String cpOpenId,
                             String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        UserCenterImpl.getInstance().launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount,
                realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel,
                goodsName);
    }
}

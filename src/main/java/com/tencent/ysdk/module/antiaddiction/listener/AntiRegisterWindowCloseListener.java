package com.tencent.ysdk.module.antiaddiction.listener;

/**
 * Set through YSDKApi to hear when the anti-addiction registration window closes.
 */
public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}

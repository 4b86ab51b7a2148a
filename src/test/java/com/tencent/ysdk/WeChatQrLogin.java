package com.tencent.ysdk;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * WeChat's QR-code login (the OpenSDK's diff-device OAuth), which would fetch the code from
 * WeChat's servers: as a Robolectric shadow of DiffDevOAuthFactory (instrumented package
 * "com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory"), it only keeps the parameters that it is
 * started with, so that no test or run calls WeChat.
 */
@Implements(DiffDevOAuthFactory.class)
public class WeChatQrLogin implements IDiffDevOAuth {
    public static String[] started;

    @Implementation
    protected static IDiffDevOAuth getDiffDevOAuth() {
        return new WeChatQrLogin();
    }

    @Override
    public boolean auth(String appId, String scope, String nonce, String timestamp, String signature, OAuthListener l) {
        started = new String[]{appId, scope, nonce, timestamp, signature};
        return true;
    }

    @Override
    public boolean stopAuth() {
        return true;
    }

    @Override
    public void addListener(OAuthListener listener) {
    }

    @Override
    public void removeListener(OAuthListener listener) {
    }

    @Override
    public void removeAllListeners() {
    }

    @Override
    public void detach() {
    }
}


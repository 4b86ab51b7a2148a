package com.tencent.ysdk.shell;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Sends image and link shares to a QQ friend or QZone through the QQ SDK, on the main thread; QQ
 * answers to the listener.
 */
public class QqShareSender {
    static final String KEY_TYPE = "req_type";
    static final String KEY_TITLE = "title";
    static final String KEY_SUMMARY = "summary";
    static final String KEY_TARGET_URL = "targetUrl";
    static final String KEY_IMAGE_URL = "imageUrl";
    static final String TYPE_IMAGE = "image";
    static final String TYPE_URL = "url";

    private final Tencent tencent;
    private final IUiListener listener;

    public QqShareSender(Tencent tencent, IUiListener listener) {
        this.tencent = tencent;
        this.listener = listener;
    }

    public void shareImageToQQFriend(String imageUrl, String title, String description) {
        send(false, build(TYPE_IMAGE, imageUrl, null, title, description));
    }

    public void shareImageToQZone(String imageUrl, String title, String description) {
        send(true, build(TYPE_IMAGE, imageUrl, null, title, description));
    }

    public void shareUrlToQQFriend(String imageUrl, String url, String title, String description) {
        send(false, build(TYPE_URL, imageUrl, url, title, description));
    }

    public void shareUrlToQZone(String imageUrl, String url, String title, String description) {
        send(true, build(TYPE_URL, imageUrl, url, title, description));
    }

    private Bundle build(String type, String imageUrl, String url, String title, String description) {
        Bundle params = new Bundle();
        params.putString(KEY_TYPE, type);
        params.putString(KEY_IMAGE_URL, imageUrl);
        params.putString(KEY_TARGET_URL, url);
        params.putString(KEY_TITLE, title);
        params.putString(KEY_SUMMARY, description);
        return params;
    }

    private void send(final boolean toQZone, final Bundle params) {
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = YSDKCore.getInstance().getCurrentActivity();
                if (tencent == null || activity == null) {
                    Logger2.error("YSDK_SHARE", "QQ share needs the QQ module and an activity");
                    listener.onError(new UiError(-1, "QQ api not ready", "no QQ module or activity"));
                } else if (toQZone) {
                    tencent.shareToQzone(activity, params, listener);
                } else {
                    tencent.shareToQQ(activity, params, listener);
                }
            }
        });
    }
}

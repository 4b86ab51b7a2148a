package com.tencent.ysdk.module.share;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.shell.BaseModule;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.ModuleManager;
import com.tencent.ysdk.shell.ShareModule;
import com.tencent.ysdk.shell.ValueUtils;

/**
 * Forwards share calls to the module registered as "share". Until that module is loaded, every
 * call only logs an error.
 */
public class ShareApi implements IShareApi {
    private static volatile ShareApi instance;
    private ShareModule shareModule = null;

    private ShareApi() {
    }

    public static ShareApi getInstance() {
        if (instance == null) {
            synchronized (ShareApi.class) {
                if (instance == null) {
                    instance = new ShareApi();
                }
            }
        }
        return instance;
    }

    /**
     * Caches only a successful lookup, so a missing module is looked up again on each call.
     */
    private ShareModule getShareModule() {
        if (shareModule == null) {
            ModuleManager manager = ModuleManager.getInstance();
            if (manager != null) {
                BaseModule module = manager.getModule("share");
                if (module instanceof ShareModule) {
                    shareModule = (ShareModule) module;
                }
            }
        }
        return shareModule;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        ShareModule module = getShareModule();
        if (module != null) {
            module.regShareCallBack(callBack);
        } else {
            Logger2.error("YSDK_SHARE", ValueUtils.buildNeedInitMessage("regShareCallBack"));
        }
    }

    public void setScreenCapturer(IScreenImageCapturer capturer) {
        ShareModule module = getShareModule();
        if (module != null) {
            module.setScreenCapturer(capturer);
        } else {
            Logger2.error("YSDK_SHARE", ValueUtils.buildNeedInitMessage("setScreenCapturer"));
        }
    }

    /**
     * Captures the screen with the game's capturer and shows the share panel with the image.
     */
    public void captureScreen() {
        ShareModule module = getShareModule();
        if (module != null) {
            module.captureScreen();
        } else {
            Logger2.error("YSDK_SHARE", ValueUtils.buildNeedInitMessage("captureScreen"));
        }
    }

    /**
     * Shows the share panel with the game's image; the result goes to the registered callback.
     */
    public void share(Bitmap bitmap, String title, String description, String extInfo) {
        ShareModule module = getShareModule();
        if (module != null) {
            module.share(bitmap, title, description, extInfo);
        } else {
            Logger2.error("YSDK_SHARE", ValueUtils.buildNeedInitMessage("share"));
        }
    }

    /**
     * True when the intent was a WeChat share result and has been handled.
     */
    public boolean checkWXCallBack(Intent intent) {
        ShareModule module = getShareModule();
        return module != null && module.checkWXCallBack(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareModule module = getShareModule();
        if (module != null) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }
}

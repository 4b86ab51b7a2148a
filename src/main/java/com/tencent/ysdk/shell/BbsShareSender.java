package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;
import com.tencent.ysdk.shell.framework.web.browser.BrowserWrapper;

import java.util.HashMap;

/**
 * Shares an uploaded image to the game forum: opens the forum's share page (<server>/share/bbs)
 * in the SDK's browser. The page reports the outcome through the JS bridge (bbsShareResult);
 * closing the page before that counts as a cancel.
 */
public class BbsShareSender {
    static final int BROWSER_TYPE = 4;

    private final ShareModuleImpl.BbsCallback callback;
    private boolean pending;

    public BbsShareSender(ShareModuleImpl.BbsCallback callback) {
        this.callback = callback;
    }

    public void shareImageToBbs(final String imageUrl, final String title, final String description) {
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("appid", YSDKCore.getInstance().getQqAppId());
                params.put("image_url", imageUrl);
                params.put("title", title);
                params.put("desc", description);
                BrowserWrapper browser = BrowserManager.getOrCreate(BROWSER_TYPE,
                        YSDKCore.getInstance().getPluginContext(), 0, 0);
                browser.registerShareManager(BbsShareSender.this);
                browser.setListener(new BrowserWrapper.Listener() {
                    @Override
                    public void onOpen() {
                    }

                    @Override
                    public void onClose(int closeType) {
                        if (takePending()) {
                            callback.onBbsCancel();
                        }
                    }

                    @Override
                    public void onDestroy() {
                    }
                });
                synchronized (BbsShareSender.this) {
                    pending = true;
                }
                browser.loadUrl(YSDKCore.getInstance().getServerDomain() + "/share/bbs", params);
            }
        });
    }

    /**
     * The forum page's answer: ret 0 is a posted share, anything else an error.
     */
    public void onShareResult(int ret, String msg) {
        if (!takePending()) {
            return;
        }
        if (ret == 0) {
            callback.onBbsSuccess();
        } else {
            callback.onBbsError(String.valueOf(ret), msg);
        }
    }

    /**
     * True once for each share sent: the page's answer and the page's closing race on two threads.
     */
    private synchronized boolean takePending() {
        boolean was = pending;
        pending = false;
        return was;
    }
}

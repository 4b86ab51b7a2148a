package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;

import java.util.HashMap;

/**
 * Opens an address for the SDK's pages: a web page in the SDK's browser of the given type, any
 * other link (an app's scheme) with the app that handles it.
 */
public class ActivityRouter {

    public static void openWebViewActivity(Context context, String url, int browserType) {
        openUrl(context, url, null, browserType);
    }

    /**
     * extraData goes to the browser (report ids, display switches).
     */
    public static void openUrl(final Context context, final String url, final HashMap extraData, final int browserType) {
        if (StringUtils.isEmpty(url)) {
            Logger2.error("YSDK_ROUTER", "no url to open");
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger2.error("YSDK_ROUTER", "cannot open " + url + ": " + e.getMessage());
            }
            return;
        }
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BrowserManager.getOrCreate(browserType, context, 0, 0).loadUrl(url, null, extraData);
            }
        });
    }
}

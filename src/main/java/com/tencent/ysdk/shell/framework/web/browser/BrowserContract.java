package com.tencent.ysdk.shell.framework.web.browser;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * The browser's view as its BrowserController drives it.
 */
public interface BrowserContract {
    WebView getWebView();

    View getView();

    void setSize(float widthPercent, float heightPercent);

    void setCallback(Object callback);

    void setExtraParams(HashMap param);

    /**
     * Reports that url starts loading; the controller loads it into the web view.
     */
    void loadUrl(String url);

    void reportDuration(long time);

    void showError(WebView view, String url);

    void setHidden(boolean hidden);

    void show();
}

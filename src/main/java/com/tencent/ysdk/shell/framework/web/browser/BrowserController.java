package com.tencent.ysdk.shell.framework.web.browser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.framework.web.jsbridge.BrowserJsBridgeProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Drives one browser view: loads pages into its web view, hands the pages' jsb:// calls to the JS
 * bridge, shows the error page when a page fails and tells the wrapper's listener when the
 * browser opens and closes.
 */
public class BrowserController implements BrowserCallback {
    private final BrowserContract view;
    private final int browserType;
    private final BrowserJsBridgeProxy jsBridgeProxy;
    private BrowserWrapper.Listener listener;
    private long loadStartTime = -1;

    public BrowserController(BrowserContract view, int browserType) {
        this.view = view;
        this.browserType = browserType;
        WebView webView = view.getWebView();
        jsBridgeProxy = new BrowserJsBridgeProxy(webView, view.getView().getContext(), browserType);
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new Client());
        }
    }

    public void setListener(BrowserWrapper.Listener listener) {
        this.listener = listener;
    }

    public BrowserJsBridgeProxy getShareManager() {
        return jsBridgeProxy;
    }

    /**
     * param is added to the url's query; extraParam goes to the view (report ids, display
     * switches).
     */
    public void loadUrl(String url, HashMap param, HashMap extraParam) {
        view.setExtraParams(extraParam);
        String fullUrl = appendParams(url, param);
        view.setCallback(this);
        view.loadUrl(fullUrl);
        WebView webView = view.getWebView();
        if (webView == null) {
            Logger2.error(BrowserWrapper.logTag, "browser already closed, cannot load " + fullUrl);
            return;
        }
        webView.loadUrl(fullUrl);
        // The H5 pay page (type 64) shows in the H5PayDialog that holds its view, not in a window.
        if (browserType != 64) {
            view.show();
        }
    }

    private static String appendParams(String url, HashMap param) {
        if (url == null || param == null || param.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Iterator it = param.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getValue() != null) {
                builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }

    void pause() {
        WebView webView = view.getWebView();
        if (webView != null) {
            webView.onPause();
            jsBridgeProxy.onPause();
        }
    }

    void resume() {
        WebView webView = view.getWebView();
        if (webView != null) {
            webView.onResume();
            jsBridgeProxy.onResume();
        }
    }

    @Override
    public void onOpen() {
        if (listener != null) {
            listener.onOpen();
        }
    }

    /**
     * The view is closing and its web view is destroyed next, so the browser leaves the registry.
     */
    @Override
    public void onClose(int closeType) {
        BrowserManager.removeBrowser(browserType);
        jsBridgeProxy.onWebViewClose();
        if (listener != null) {
            listener.onClose(closeType);
            listener.onDestroy();
        }
    }

    @Override
    public int getType() {
        return browserType;
    }

    private class Client extends WebViewClient {
        private boolean failed;

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url != null && url.startsWith("jsb://")) {
                jsBridgeProxy.invoke(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            failed = false;
            loadStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (loadStartTime != -1) {
                view.reportDuration(SystemClock.elapsedRealtime() - loadStartTime);
                loadStartTime = -1;
            }
            if (!failed) {
                view.setHidden(false);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Logger2.error(BrowserWrapper.logTag, "load " + failingUrl + " failed: " + errorCode + " " + description);
            failed = true;
            view.setHidden(true);
            view.showError(webView, failingUrl);
        }
    }
}

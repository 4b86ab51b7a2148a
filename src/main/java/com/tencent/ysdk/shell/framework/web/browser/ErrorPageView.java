package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

/**
 * The browser's error page: shown in place of a page that failed to load; a tap loads the page
 * again.
 */
public class ErrorPageView extends TextView implements View.OnClickListener {
    private WebView webView;
    private String url;

    public ErrorPageView(Context context) {
        super(context);
        init();
    }

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        if (getText() == null || getText().length() == 0) {
            setText("网络异常，点击重试");
        }
        setOnClickListener(this);
    }

    public void showError(WebView view, String url) {
        this.webView = view;
        this.url = url;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (webView != null && url != null) {
            setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }
}

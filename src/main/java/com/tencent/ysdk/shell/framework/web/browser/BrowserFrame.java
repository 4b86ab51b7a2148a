package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;

/**
 * A browser embedded in another window's layout (the captcha dialog adds it to its container):
 * showing it makes it visible instead of adding it to the window manager.
 */
public class BrowserFrame extends BrowserView {

    public BrowserFrame(Context ctx, float widthPercent, float heightPercent) {
        super(ctx, widthPercent, heightPercent);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }
}

/*
 * A RelativeLayout that inflates a content container, error page, close button and web view, and
 * shows itself as an application panel window through the current activity's WindowManager.
 * setSize turns width and height percentages of the decor view into pixel sizes and centring
 * offsets, which show then applies to the window and container. show needs a callback set first.
 * close posts its teardown to the web view: it reports, stops timing, calls the callback, removes
 * the window and destroys the web view. reportDuration starts a timer that stopTiming ends and
 * reports, and clicks or the back key close the view with a numeric close type.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.DisplayUtils;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.MsgBoxReporter;
import com.tencent.ysdk.shell.ResourceUtils2;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.lang.reflect.Field;
import java.util.HashMap;

public class BrowserView extends RelativeLayout implements BrowserContract, View.OnClickListener {
    protected Button closeButton;
    public WebView webView;
    protected BrowserCallback callback;
    /**
     * Optional page parameters. The keys read here are pushId and businessId, which are appended
     * to reported URLs, plus webview_force_fullscreen and webview_outer_close. stopTiming sets it
     * back to null.
     */
    private HashMap extraParams;
    private Context context;
    private int height;
    private int width;
    /**
     * Decor-view size in pixels captured by the last setSize, used as the 100 percent base.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Left and top window offsets: half of the space left over beside the frame, so the frame sits
     * centred.
     */
    private int offsetX;
    private int offsetY;
    private RelativeLayout container;
    private ErrorPageView errorPage;
    /**
     * Obtained lazily from the current activity and reused afterwards, including by close to
     * remove the window.
     */
    private WindowManager windowManager;
    /**
     * Only ever set to true, when webview_force_fullscreen is "1"; once set, every later show uses
     * the full window.
     */
    private boolean forceFullscreen;
    /**
     * FLOAT_MENU changes the window layout in show and the float flag passed to each report; a
     * null mode counts as not float.
     */
    private BrowserWrapper.DisplayMode mode;

    /**
     * Elapsed-realtime milliseconds when reportDuration ran; -1 means no timer is running.
     */
    private long startTime = -1;
    private boolean isTiming = false;

    // 是否显示成全屏
    private boolean fullScreen = false;

    /**
     * The width and height fields are still 0 here, so setSize takes its zero branch and picks the
     * orientation defaults.
     */
    public BrowserView(Context ctx) {
        super(ctx);
        this.context = ctx;
        initViews();
        setSize(width, height);
    }

    public BrowserView(Context ctx, float width_percent, float height_percent) {
        super(ctx);
        this.context = ctx;
        initViews();
        setSize(width_percent, height_percent);
    }

    public BrowserView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        initViews();
        setSize(width, height);
    }

    public BrowserView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        this.context = ctx;
        initViews();
        setSize(width, height);
    }

    private int getScreenWidth() {
        // An Activity context is measured by its decor view, any other context by the whole
        // screen.
        if (context instanceof Activity) {
            return DisplayUtils.getDecorViewWidth((Activity) context);
        } else {
            return DisplayUtils.getScreenWidth(context);
        }
    }

    /**
     * Returns 0 when the activity window has FLAG_FULLSCREEN. If the context is not an Activity,
     * the cast throws after the dimension was read, the error is logged, and the status bar height
     * is still returned.
     */
    private int getStatusBarHeight() {
        int statusbarheight = 0;
        try {
            Resources res = getContext().getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            statusbarheight = res.getDimensionPixelSize(resourceId);
            if ((((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                statusbarheight = 0;
            }
            Logger2.debug("Browser", "status_bar_height:" + statusbarheight);
        } catch (Exception e) {
            Logger2.error("Browser", e.toString());
        }

        return statusbarheight;
    }

    private String getCurrentUrl() {
        String url = "";
        // Once close has nulled the web view this yields an empty string, so reports made then
        // carry no URL.
        if (webView == null) {
            return url;
        }
        url = webView.getOriginalUrl();
        if (extraParams != null) {
            url = MsgBoxReporter.appendQueryParams(url, (String) extraParams.get("pushId"), (String) extraParams
                    .get("businessId"));
        }

        return url;
    }

    private WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) YSDKCore.getInstance().getCurrentActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void setSize(float width_percent, float height_percent) {
        screenWidth = getScreenWidth();
        getStatusBarHeight();
        screenHeight = DisplayUtils.getDecorViewHeight(YSDKCore.getInstance().getCurrentActivity());
        int orientation = context.getResources().getConfiguration().orientation;

        if (width_percent == 0 || height_percent == 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                width_percent = 90;
                height_percent = 70;
            } else {
                width_percent = 70;
                height_percent = 85;
            }
        }

        // A single -1 in either argument is enough to select the full decor view with zero
        // offsets.
        if (width_percent != -1 && height_percent != -1) {
            width = (int) (screenWidth * width_percent / 100);
            height = (int) (screenHeight * height_percent / 100);
            fullScreen = false;
            offsetX = (int) (screenWidth * (100 - width_percent) / 200);
            offsetY = (int) (screenHeight * (100 - height_percent) / 200);
        } else {
            width = screenWidth;
            height = screenHeight;
            fullScreen = true;
            offsetX = 0;
            offsetY = 0;
        }

    }

    @Override
    public void reportDuration(long time) {
        startTime = SystemClock.elapsedRealtime();
        isTiming = true;
        MsgBoxReporter.reportLoadDuration(time, getCurrentUrl(), BrowserWrapper.DisplayMode.FLOAT_MENU == mode);
    }

    @Override
    public void showError(WebView view, String url) {
        errorPage.showError(view, url);
    }

    public void setCallback(BrowserCallback cb) {
        // onOpen fires at once, before show runs; a null cb throws here.
        this.callback = cb;
        callback.onOpen();
    }

    public void setMode(BrowserWrapper.DisplayMode mode) {
        this.mode = mode;
    }

    @Override
    public void setCallback(Object callback) {
        setCallback((BrowserCallback) callback);
    }

    @Override
    public void loadUrl(String url) {
        if (extraParams != null) {
            url = MsgBoxReporter.appendQueryParams(url, (String) extraParams.get("pushId"), (String) extraParams
                    .get("businessId"));
        }
        MsgBoxReporter.reportLoadStart(url, BrowserWrapper.DisplayMode.FLOAT_MENU == mode, "3");
    }

    @Override
    public void setExtraParams(HashMap param) {
        extraParams = param;
        if (extraParams != null && !extraParams.isEmpty()) {
            String forceFullScreen = (String) extraParams.get("webview_force_fullscreen");
            if ("1".equals(forceFullScreen)) {
                forceFullscreen = true;
            }
        }
    }

    @Override
    public void setHidden(boolean hidden) {
        if (webView != null) {
            webView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }

        if (errorPage != null) {
            errorPage.setVisibility(hidden ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The page says it has loaded: the web view shows in place of the error page.
     */
    public void onPageLoaded() {
        setHidden(false);
    }

    @Override
    public void show() {
        try {
            windowManager = getWindowManager();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            if (BrowserWrapper.DisplayMode.FLOAT_MENU == mode) {
                params.width = width;
                params.height = -1;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            } else {
                params.width = -1;
                params.height = -1;
                closeButton.setVisibility(View.VISIBLE);
            }
            if (forceFullscreen | fullScreen) {
                params.width = -1;
                params.height = -1;

                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            }
            params.format = PixelFormat.TRANSLUCENT;
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            params.x = offsetX;
            params.y = offsetY;
            // No parent means the view is not attached yet, so the first show adds the window and
            // later calls only update its layout. The callback must already be set, because its
            // type is read here.
            if (getParent() == null) {
                // 类型16的浏览器不添加到窗口
                if (callback.getType() != 16) {
                    windowManager.addView(this, params);
                }
            } else {
                windowManager.updateViewLayout(this, params);
            }
            // The container is sized to the computed frame, or fills the view when full screen,
            // and is centred vertically unless it spans the whole decor height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            if (forceFullscreen | fullScreen) {
                layoutParams.width = -1;
                layoutParams.height = -1;
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            if (height == screenHeight) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT);

            container.setLayoutParams(layoutParams);
            this.setVisibility(View.VISIBLE);

            // Focus lets dispatchKeyEvent receive the back key for this window.
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
            this.requestFocus();

        } catch (Throwable e) {
            if (windowManager != null && getParent() != null) {
                windowManager.removeView(this);
            }
        }
    }

    public void setFrameSize(float width, float height) {
        // Takes pixel values, truncated to int. Offsets and fullScreen keep what setSize computed,
        // and the new size applies at the next show.
        this.width = (int) width;
        this.height = (int) height;
    }

    public void close(final int close_type) {
        // Close types used in this code: 1 close button, 2 tap outside the container, 3 back key
        // with no history, 4 BrowserWrapper.dismiss. Nothing happens once teardown has nulled the
        // web view.
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isFloat = false;
                        if (BrowserWrapper.DisplayMode.FLOAT_MENU == mode) {
                            isFloat = true;
                        }
                        // Reporting comes before stopTiming because stopTiming clears extraParams
                        // and isTiming, which this report still reads.
                        MsgBoxReporter.reportClose(getCurrentUrl(), isFloat, close_type, isTiming);
                        stopTiming();
                        webView.stopLoading();
                        webView.clearHistory();
                        // Clears a static field inside the framework web view classes by
                        // reflection, with the path chosen by API level. A missing class or field,
                        // or blocked access, is ignored and teardown continues.
                        if (Build.VERSION.SDK_INT < 16) {
                            try {
                                Field field = WebView.class.getDeclaredField("mWebViewCore");
                                field = field.getType().getDeclaredField("mBrowserFrame");
                                field = field.getType().getDeclaredField("sConfigCallback");
                                field.setAccessible(true);
                                field.set(null, null);
                            } catch (NoSuchFieldException e) {
                            } catch (IllegalAccessException e) {
                            }
                        } else {
                            try {
                                Class<?> cls_BrowserFrame = Class.forName("android.webkit.BrowserFrame");
                                Field field = cls_BrowserFrame.getDeclaredField("sConfigCallback");
                                if (field != null) {
                                    field.setAccessible(true);
                                    field.set(null, null);
                                }
                            } catch (ClassNotFoundException e) {
                            } catch (NoSuchFieldException e) {
                            } catch (IllegalAccessException e) {
                            }
                        }
                        // The callback hears onClose before the window is removed and the web view
                        // destroyed.
                        callback.onClose(close_type);
                        if (getParent() != null) {
                            windowManager.removeView(BrowserView.this);
                        }
                        webView.destroy();
                        // Nulled so that later close, setCloseVisible and getCurrentUrl treat the
                        // view as torn down.
                        webView = null;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    public void setCloseVisible(final boolean visible) {
        // INVISIBLE keeps the button's space in the layout, unlike hideCloseButton, which uses
        // GONE. Nothing happens once the web view is gone.
        if (webView != null && closeButton != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }

    /**
     * 隐藏关闭按钮
     */
    public void hideCloseButton() {
        closeButton.post(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back press steps back through the page history and closes with type 3 only when there
        // is no history left. It is consumed only while the web view exists.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        close(3);
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void initViews() {
        // Inflates from the plugin context and looks up the layout and view ids by name. This view
        // and the container both send clicks to onClick, so it can tell a tap outside the frame
        // from one on it.
        LayoutInflater inflater = LayoutInflater.from(YSDKCore.getInstance().getPluginContext());
        int layoutId = ResourceUtils2.findLayoutId("com_tencent_ysdk_icon_sample");
        inflater.inflate(layoutId, this);
        container = (RelativeLayout) this.findViewById(ResourceUtils2
                .findViewId("com_tencent_ysdk_icon_h5_container"));
        errorPage = (ErrorPageView) this.findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_icon_errorpage"));
        closeButton = (Button) this.findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_icon_h5_xx"));
        closeButton.setOnClickListener(this);
        this.setOnClickListener(this);
        container.setOnClickListener(this);
        webView = (WebView) this.findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_icon_webView"));
    }

    protected void stopTiming() {
        // Only acts while a timer is running. The time since reportDuration is reported, then the
        // timer and extraParams are reset.
        if (startTime != -1) {
            long time = SystemClock.elapsedRealtime() - startTime;
            MsgBoxReporter.reportMsgBoxDuration(time, getCurrentUrl(), BrowserWrapper.DisplayMode.FLOAT_MENU == mode);
            startTime = -1;
            isTiming = false;
            extraParams = null;
        }

    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // The close button closes with type 1 only above API 10, where setAlpha exists; below
            // that the click does nothing.
            if (Build.VERSION.SDK_INT > 10) {
                closeButton.setAlpha(0.6f);
                close(1);
            }
        } else {
            if (v == container) {
                //只拦截container上的事件，网页的事件由网页自己处理

            } else {
                boolean bOutClose = true;
                if (extraParams != null && extraParams.containsKey("webview_outer_close")) {
                    String  value= (String) extraParams.get("webview_outer_close");
                    // Boolean.valueOf yields true only for "true" in any case, so any other value,
                    // such as "1", turns off closing on outside taps.
                    bOutClose = Boolean.valueOf(value).booleanValue();
                }
                if (bOutClose) {
                    close(2);
                }
            }
        }

    }

}

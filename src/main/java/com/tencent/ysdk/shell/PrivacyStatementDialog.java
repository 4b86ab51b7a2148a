/*
 * Shows a web page, such as a user agreement, in a dialog that fills the screen. onCreate first
 * sets up the window, then inflates the layout from the plugin context and applies full-screen
 * flags. Finally it adds a WebView that loads the given url into the layout's container. The
 * dialog closes on back, on a touch outside it, or through the layout's close view.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * 用户协议弹窗
 */
public class PrivacyStatementDialog extends Dialog {

    private String url;

    /**
     * When the context is an Activity, it becomes the owner, and setFullScreen sizes the window to
     * that activity's screen. Otherwise the window keeps the MATCH_PARENT size.
     */
    public PrivacyStatementDialog(@NonNull Context context, @NonNull String url) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.url = url;
    }

    private void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // The transparent background leaves only the inflated layout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature must run before any content is set, which is why onCreate calls
            // initView ahead of setContentView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Any exception here is swallowed, leaving the dialog with the sizing set in initView.
     */
    private void setFullScreen() {
        try {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                decorView.setPadding(0, 0, 0, 0);

                WindowManager.LayoutParams attributes = window.getAttributes();
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                Activity ownerActivity = getOwnerActivity();
                if (ownerActivity != null) {
                    width = DisplayUtils.getScreenWidth(ownerActivity);
                    height = DisplayUtils.getScreenHeight(ownerActivity);
                }
                attributes.width = width;
                attributes.height = height;

                // From Android P on, content may extend into the display cutout on the short
                // edges, and the layout flags let it draw behind the status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    final WindowManager.LayoutParams lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(lp);
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The layout is inflated from the plugin context, while the WebView below is created with
        // the dialog's own context.
        View inflate = LayoutInflater.from(YSDKCore.getInstance().getPluginContext()).inflate(ResourceUtils2.findLayoutId("com_tencent_ysdk_phone_statement_dialog"), null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setContentView(inflate, layoutParams);

        // Runs after the content view is set. When an owner activity exists, it replaces the
        // MATCH_PARENT size from initView with the owner's screen size.
        setFullScreen();

        // The container and the close view are found by resource name through ResourceUtils2, so
        // the inflated layout must contain both ids.
        FrameLayout webViewContainer = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_statement_webview_container"));
        WebView webView = new WebView(getContext());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webViewContainer.addView(webView);

        findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_login_statement_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyStatementDialog.this.dismiss();
            }
        });
    }
}

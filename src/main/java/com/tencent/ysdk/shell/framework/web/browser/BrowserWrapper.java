/*
 * Pairs one BrowserView with a BrowserController created for a browser type and forwards calls to
 * them. Size, mode, close-button visibility and dismiss go to the view, while loading, listeners,
 * sharing and pause/resume go to the controller. Several view calls are skipped when the view is
 * null, but setVisibility, hideCloseButton and setHidden are not. Both constructors are
 * package-private, so wrappers are built within this package, as BrowserManager does.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;

import com.tencent.ysdk.shell.BbsShareSender;

import java.util.HashMap;

public class BrowserWrapper {
    public static String logTag = "YSDK_Browser";

    /**
     * 显示模式
     */
    public enum DisplayMode {
        NORMAL,
        /**
         * FLOAT_MENU makes BrowserView.show use a width-limited, full-height, non-modal window and
         * marks reports as float; NORMAL fills the window.
         */
        FLOAT_MENU
    }

    private BrowserController controller;
    private BrowserView view;

    /**
     * The view is sized from width and height percentages of the decor view, where 0 means
     * orientation defaults and -1 means full window.
     */
    BrowserWrapper(Context ctx, float width, float height, int browserType) {
        view = new BrowserView(ctx, width, height);
        controller = new BrowserController(view, browserType);
    }

    BrowserWrapper(BrowserView v, int browserType) {
        view = v;
        controller = new BrowserController(view, browserType);
    }

    public void dismiss() {
        if (view != null) {
            // Closes with type 4; once the view's teardown has run, a further dismiss does
            // nothing.
            view.close(4);
        }
    }

    public void setSize(float width, float height) {
        if (view != null) {
            view.setSize(width, height);
        }
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    public void setMode(DisplayMode mode) {
        if (view != null) {
            view.setMode(mode);
        }
    }

    public void setListener(Listener listener) {
        controller.setListener(listener);
    }

    public void registerShareManager(BbsShareSender manager) {
        controller.getShareManager().regShareManagerBBS(manager);
    }

    public void loadUrl(String url) {
        // The overloads pass null for any map not given, so every load reaches controller.loadUrl
        // with three arguments.
        loadUrl(url, null);
    }

    public void loadUrl(String url, HashMap param) {
        loadUrl(url, param, null);
    }

    public void loadUrl(String url, HashMap param, HashMap extra_param) {
        controller.loadUrl(url, param, extra_param);
    }

    /**
     * 设置关闭按钮是否显示
     */
    public void setCloseVisible(boolean visible) {
        if (view != null) {
            view.setCloseVisible(visible);
        }
    }

    /**
     * 隐藏关闭按钮
     */
    public void hideCloseButton() {
        view.hideCloseButton();
    }

    /**
     * 切换网页与错误页的显示
     */
    public void setHidden(boolean hidden) {
        view.setHidden(hidden);
    }

    /**
     * 设置窗口大小，单位为像素
     */
    public void setFrameSize(float width, float height) {
        if (view != null) {
            view.setFrameSize(width, height);
        }
    }

    /**
     * Package-private; BrowserManager.pauseAll calls this for each stored wrapper, and resumeAll
     * calls resume the same way.
     */
    void pause() {
        controller.pause();
    }

    void resume() {
        controller.resume();
    }

    public interface Listener {
        void onOpen();

        void onClose(int i);

        void onDestroy();
    }
}

/*
 * Keeps a process-wide registry of BrowserWrapper instances keyed by an int browser type, backed
 * by a ConcurrentHashMap shared by all threads. The synchronized getOrCreate overloads return the
 * stored wrapper for a key or build and store a new one. The exception is key 64, which always
 * gets a fresh wrapper that is not stored. preloadBrowser schedules a one-time idle callback that
 * creates the key-16 browser and loads a page into it. remove dismisses and drops a wrapper,
 * removeBrowser only drops it, and pauseAll/resumeAll forward to every stored wrapper.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.concurrent.ConcurrentHashMap;

public class BrowserManager {
    private static ConcurrentHashMap<Integer, BrowserWrapper> browsers = new ConcurrentHashMap<Integer, BrowserWrapper>();
    private static BrowserWrapper currentBrowser;
    /**
     * Volatile so the check in preloadBrowser sees a write from another thread; it is set before
     * the idle work runs, so a failed preload is never retried.
     */
    private static volatile boolean preloaded = false;

    @NonNull
    public static synchronized BrowserWrapper getOrCreate(int key, Context ctx, float width, float height) {
        BrowserWrapper ret = browsers.get(key);
        if (ret == null) {
            ret = new BrowserWrapper(ctx, width, height, key);
            browsers.put(key, ret);
        } else {
            ret.setSize(width, height);
        }
        return ret;
    }

    @NonNull
    public static synchronized BrowserWrapper getOrCreate(int key, BrowserView browserView) {
        BrowserWrapper ret;
        // Key 64 bypasses the map: each call here builds a new wrapper around the given view and
        // never stores it, so getBrowser, remove and pauseAll do not see it.
        if (key == 64) {
            ret = new BrowserWrapper(browserView, key);
        } else {
            ret = browsers.get(key);
            if (ret == null) {
                ret = new BrowserWrapper(browserView, key);
                browsers.put(key, ret);
            }
        }
        return ret;
    }

    /**
     * Not synchronized; the map's atomic remove means only one of two concurrent calls for a key
     * gets the wrapper, dismisses it (close type 4) and returns true.
     */
    public static boolean remove(int key) {
        BrowserWrapper ret = browsers.remove(key);
        if (ret != null) {
            ret.dismiss();
            return true;
        } else {
            return false;
        }

    }

    /**
     * 提前加载一个webview
     */
    public static synchronized void preloadBrowser() {
        if (!preloaded) {
            Log.d("YSDKWebBrowserManager", "initPreLoadSW start");
            preloaded = true;

            MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    try {
                        // Any exception while building or loading is printed and swallowed,
                        // leaving currentBrowser as it was.
                        currentBrowser = getOrCreate(16, YSDKCore.getInstance().getPluginContext(), 1.0f, 1.0f);
                        currentBrowser.loadUrl("https://static.example/sw-page/preload.html");
                        Log.d("YSDKWebBrowserManager", "initPreLoadSW executed");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false removes the idle handler after this single run.
                    return false;
                }
            };
            // Looper.myQueue is the calling thread's queue, so the browser is built on the thread
            // that called this, which must have a Looper.
            Looper.myQueue().addIdleHandler(idleHandler);
            Log.d("YSDKWebBrowserManager", "initPreLoadSW end");
        }
    }

    /**
     * Unlike remove, the wrapper is not dismissed, so its view stays open if it was shown.
     */
    public static void removeBrowser(int key) {
        browsers.remove(key);
    }

    @Nullable
    public static BrowserWrapper getBrowser(int key) {
        return browsers.get(key);
    }

    public static void pauseAll() {
        // The map's key set is weakly consistent, so a key removed during the loop can yield null
        // from get, hence the check.
        for (Integer key : browsers.keySet()) {
            BrowserWrapper browserWrapper = browsers.get(key);
            if (browserWrapper != null) {
                browserWrapper.pause();
            }
        }
    }

    public static void resumeAll() {
        for (Integer key : browsers.keySet()) {
            BrowserWrapper browserWrapper = browsers.get(key);
            if (browserWrapper != null) {
                browserWrapper.resume();
            }
        }
    }
}

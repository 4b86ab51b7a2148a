/*
 * Loads network images and measures the screen, the navigation bar and the decor view.
 * loadImageAsync hands the download to ThreadManager's pool and posts the bitmap back through the
 * ImageView. loadBitmapFromUrl downloads on the caller's thread and reports through ImageCallback.
 * The navigation bar height counts only when hasNavigationBar finds both the bar's background view
 * and a width gap between real and usable metrics.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 该类主要用于显示和图像处理相关的实用方法
 * <p>
 * 提供从不同来源加载图片、获取设备屏幕尺寸和处理导航栏高度的功能。
 * <p>
 */

public class DisplayUtils {


    /**
     * Blocks the calling thread for the whole download. onSuccess receives only a non-null,
     * non-recycled bitmap; a decode failure or any exception calls onFailure, and a null callback
     * is ignored.
     */
    public static void loadBitmapFromUrl(final String url, final ImageCallback callback) {

        try {
            final Bitmap bitmap = downloadBitmap(url);

            if (bitmap != null && !bitmap.isRecycled()) {
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }

    }


    /** Downloads and decodes the image at url; the stream is closed whether or not decoding works. */
    private static Bitmap downloadBitmap(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Runs on a pool thread, so posting to the view makes setImageBitmap run on the view's UI
     * thread. Failures are printed and leave the view unchanged.
     */
    private static void downloadAndSetImage(final ImageView imageView, final String url) {
        try {
            final Bitmap bitmap = downloadBitmap(url);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty URLs are dropped before any work is queued.
     */
    public static void loadImageAsync(final ImageView imageView, final String url) {
        if (TextUtils.isEmpty(url)) return;
        ThreadManager.getInstance().runOnPool(new Runnable() {

            @Override
            public void run() {

                downloadAndSetImage(imageView, url);
            }
        });
    }

    /**
     * Looks up the framework dimen navigation_bar_height and returns 0 when the platform defines
     * none.
     */
    private static int getNavigationBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Returns 0 when no visible bar is detected, or when any lookup throws, in which case the
     * error is reported.
     */
    public static int getNavBarHeightIfVisible(Activity activity) {
        int result = 0;
        try {
            if (hasNavigationBar(activity)) {
                result = getNavigationBarHeight(activity);
            }
        } catch (Exception e) {
            ReportUtil.reportError(null, e);
        }
        return result;
    }

    /**
     * getMetrics gives the application area, which can exclude system bars; hasNavigationBar
     * compares it with getRealMetrics for that reason.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns false below API 17, where getRealMetrics is unavailable. A bar counts only when the
     * real width exceeds the usable width, for example 2340 real against 2214 usable gives a delta
     * of 126. A bar that takes height rather than width leaves the delta at 0, so the result is
     * false.
     */
    private static boolean hasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;

        if (Build.VERSION.SDK_INT >= 17) {
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);

            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int displayWidth = displayMetrics.widthPixels;

            int delta = realWidth - displayWidth;

            ViewGroup vg = (ViewGroup) activity.getWindow().getDecorView();
            int count = vg.getChildCount();
            int m = 0;
            boolean exist = false;
            // stop at the first child that is the navigation bar background
            for (; m < count && !exist; ++m) {
                View v = vg.getChildAt(m);
                // View.NO_ID has no resource entry name to look up.
                exist = v != null && v.getId() != View.NO_ID && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(v.getId()));
            }

            hasNavigationBar = exist && delta > 0;
        }

        return hasNavigationBar;
    }


    /**
     * 获取Activity的视图高度
     * <p>
     * 此方法用于返回Activity的视图高度。如果传入的Activity不为空，则通过其窗口的装饰视图获取高度；
     * 如果Activity为空，则返回默认值0。
     *
     * @param activity 需要获取视图高度的Activity实例
     * @return 返回Activity的视图高度，如果无法获取高度，则返回0
     */

    public static int getDecorViewHeight(Activity activity) {

        // The decor view reports 0 until it has been laid out.
        if (activity != null) {

            return activity.getWindow().getDecorView().getHeight();
        } else {
            return 0;
        }
    }

    /**
     * 获取Activity的装饰视图宽度
     * <p>
     * 此方法尝试返回给定Activity的装饰视图的宽度。如果传递的Activity不为空，则返回其装饰视图的宽度；
     * 如果Activity为空，则返回0。
     *
     * @param activity 需要获取装饰视图宽度的Activity实例
     * @return 返回Activity的装饰视图宽度，如果Activity为空则返回0
     */

    public static int getDecorViewWidth(Activity activity) {

        if (activity != null) {

            return activity.getWindow().getDecorView().getWidth();
        } else {
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }


    /**
     * Receives results from loadBitmapFromUrl, on the thread that called it.
     */
    public interface ImageCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

}

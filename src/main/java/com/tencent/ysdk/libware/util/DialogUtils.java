/*
 * Helpers that run dialog-showing work on the Android main thread, and refuse when there is no
 * live activity to host it. showDialogInUiThread runs the caller's runnable at once if the current
 * thread is already on the main looper, and otherwise posts it to the activity's decor view.
 * showSelf always posts dialog.show() through the dialog's owner activity. Both return true once
 * the work has been run or queued, which does not mean the dialog actually appeared.
 */
package com.tencent.ysdk.libware.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.tencent.ysdk.libware.file.Logger;

/**
 * description: 对话框通用的一些方法
 */
public class DialogUtils {
    private static final String TAG = "YSDK.DialogUtils";

    /**
     * Holds static helpers only, so no instance can be created.
     */
    private DialogUtils() {
    }

    /**
     * 把显示dialog的操作通过posrunnable回到UI线程调用的方法做一个通用封装，外面传一个runnable即可<br/>
     * 1、成功通过dialog.show()显示dialog<br/>
     * 2、取消则dialog.cancel()<br/>
     * 3、进行一些自己的逻辑等<br/>
     *
     * @param activity 需要的activity
     * @param runnable 回调到UI线程调用的时候的runnable
     * @return 是否成功回到UI线程
     */
    public static boolean showDialogInUiThread(final Activity activity, final Runnable runnable) {
        if (runnable == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        // A finishing activity is rejected up front, so no work is queued for a window that is
        // going away.
        if (activity.isFinishing()) {
            return false;
        }

        try {
            Looper lp = Looper.myLooper();
            // 已在UI线程则直接执行，否则抛到UI线程执行
            if (lp == Looper.getMainLooper()) {
                // The runnable runs synchronously here, so any exception it throws is caught below
                // and the method returns false.
                runnable.run();
            } else {
                // Posting through the decor view queues the runnable on the main thread for a
                // later turn, so true here only means it was queued.
                activity.getWindow().getDecorView().post(runnable);
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "showDialogInUiThread fail " + e.getMessage());
        }
        return false;
    }

    /**
     * 通过dialog.ownerActivity 展示dialog，相当于抛到UI线程去展示<br/>
     *
     * @param dialog 需要展示的dialog
     * @return 是否成功回到UI线程
     */
    public static boolean showSelf(final Dialog dialog) {
        if (dialog == null) {
            return false;
        }
        Activity act = dialog.getOwnerActivity();
        if (act == null) {
            Logger.e(TAG, "act is null");
            return false;
        }
        if (act.isFinishing()) {
            Logger.e(TAG, "activity is finishing");
            return false;
        }

        try {
            // This posts even when called on the main thread, so show() runs after the current
            // message finishes, never inline.
            act.getWindow().getDecorView().post(new Runnable() {
                public void run() {
                    try {
                        // A failure inside show() is swallowed, and the caller has already
                        // received true.
                        dialog.show();
                    } catch (Throwable t) {
                    }

                }
            });
            return true;
        } catch (Throwable e) {
            Logger.e(TAG, "showSelf error " + e.getLocalizedMessage());
            return false;
        }
    }
}

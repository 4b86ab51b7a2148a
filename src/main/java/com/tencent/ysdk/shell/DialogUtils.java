/*
 * Helpers that post work onto the UI thread through an activity's decor view. showDialog uses the
 * dialog's owner activity and always posts, even when already on the main thread. runOnUiThread
 * uses the core's current activity and runs inline when called on the main looper. Both return
 * false without acting when the input is null or the activity is missing or finishing.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * dialog 工具类
 */
public class DialogUtils {
    /**
     * 通过 currentActvity.getWindow().getDecorView().post 显示弹窗
     */
    public static boolean showDialog(final Dialog dialog) {
        if (null == dialog) {
            return false;
        }

        // The dialog must have had setOwnerActivity called on it; otherwise this is null and
        // nothing is shown.
        Activity currentActvity = dialog.getOwnerActivity();

        if (currentActvity == null) {
            Logger2.error("YSDK.DialogUtils", "act is null");
            return false;
        }
        if (currentActvity.isFinishing()) {
            Logger2.error("YSDK.DialogUtils", "activity is finishing");
            return false;
        }

        try {
            // A true result only means the post succeeded. The show runs later, and any throwable
            // inside it is swallowed, so callers cannot learn whether the dialog appeared.
            currentActvity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.show();
                    } catch (Throwable e) {

                    }

                }
            });
        } catch (Throwable e) {
            Logger2.error("YSDK.DialogUtils", "showSelf error " + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    public static boolean runOnUiThread(Runnable runnable) {
        if (null == runnable) {
            return false;
        }
        Activity currentActivity = YSDKCore.getInstance().getCurrentActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return false;
        }
        try {
            // On the main thread the runnable runs synchronously before true is returned; on other
            // threads it is queued, and true only means it was posted.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                currentActivity.getWindow().getDecorView().post(runnable);
            }
            return true;
        } catch (Exception e) {
            Logger2.error("YSDK.DialogUtils", "showDialogInUiThread fail " + e.getMessage());
            return false;
        }
    }
}

package com.tencent.ysdk.shell;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Shows the draggable debug icon over an activity; a tap on it shows the SDK's version and
 * channel.
 */
public class DebugIconManager {
    private static volatile DebugIconManager instance;
    private Activity activity;
    private DebugIconView iconView;

    private DebugIconManager() {
    }

    public static DebugIconManager getInstance() {
        if (instance == null) {
            synchronized (DebugIconManager.class) {
                if (instance == null) {
                    instance = new DebugIconManager();
                }
            }
        }
        return instance;
    }

    /**
     * The icon belongs to one activity's window: showing it over another activity moves it there.
     */
    public void showDebugIcon(Activity activity) {
        if (activity == null) {
            return;
        }
        if (iconView != null && this.activity != activity) {
            iconView.hide();
            iconView = null;
        }
        this.activity = activity;
        if (iconView == null) {
            iconView = new DebugIconView(activity);
        }
        iconView.show();
    }

    public WindowManager getWindowManager() {
        return activity.getWindowManager();
    }

    public void onIconClick() {
        Toast.makeText(activity, "YSDK " + YSDKCore.getInstance().getSdkVersion() + " channel "
                + YSDKCore.getInstance().getSdkId(), Toast.LENGTH_SHORT).show();
    }
}

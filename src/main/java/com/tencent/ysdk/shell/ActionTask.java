package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows the cloud-game debug info that a matching debug command carries, as a dialog over the
 * activity (on the UI thread).
 */
public class ActionTask implements Runnable {
    private final Activity activity;
    private final CgDebugInfo info;

    public ActionTask(Activity activity, CgDebugInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        String text = "guid: " + info.getGuid() + "\nopenid: " + info.getOpenId()
                + "\ndeviceId: " + info.getDeviceId() + "\n" + info.getExtraData();
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle("YSDK debug")
                    .setMessage(text)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}

package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.Intent;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Map;

/**
 * Wakes the app store app by binding its PipeService (which starts it), trying up to count times
 * a second apart, and reports how it went.
 */
class WakeUpTask implements Runnable {
    private final int count;

    WakeUpTask(int count) {
        this.count = count;
    }

    @Override
    public void run() {
        Context context = YSDKCore.getInstance().getAppContext();
        int tries = 0;
        boolean woken = false;
        while (!woken && tries < count) {
            tries++;
            Intent intent = new Intent("com.tencent.ysdk.framework.communicate.PipeService");
            intent.setPackage("com.tencent.android.qqdownloader");
            try {
                woken = context.bindService(intent, EventManager.getServiceConnection(), Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                Logger2.error("YSDK WakeUp", "wake up failed: " + e.getMessage());
            }
            if (!woken && tries < count) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        Logger2.debug("YSDK WakeUp", "woken " + woken + " after " + tries + " tries");
        Map<String, String> params = new HashMap<String, String>();
        params.put("tries", String.valueOf(tries));
        ReportUtil.reportSimpleEvent("YSDK_WAKE_UP_YYB", woken ? 0 : -1, woken ? "wakeUp" : "wakeUpFailed", params);
    }
}

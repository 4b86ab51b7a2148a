package com.tencent.ysdk.libware.file;

import android.util.Log;

import com.tencent.midas.api.IAPMidasLogCallBack;

/**
 * Receives Midas's log lines (APMidasPayAPI.setLogCallback) and writes them to the SDK's log.
 */
public class MidasLogCallbackImpl implements IAPMidasLogCallBack {
    @Override
    public void onLog(int level, String tag, String msg) {
        Logger.print(level < Log.DEBUG ? Log.DEBUG : level, "YSDK_MIDAS_" + tag, msg);
    }
}

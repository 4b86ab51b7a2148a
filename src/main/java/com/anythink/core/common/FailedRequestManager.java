package com.anythink.core.common;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.anythink.core.common.base.SdkManager;
import com.anythink.core.common.db.StorageFactory;

/**
 * Keeps requests that could not be sent in the failed_request table, so that they can be sent
 * again later.
 */
public class FailedRequestManager {

    private static final String TAG = "FailedRequestManager";
    private static volatile FailedRequestManager instance;

    private FailedRequestManager() {
    }

    public static FailedRequestManager getInstance() {
        if (instance == null) {
            synchronized (FailedRequestManager.class) {
                if (instance == null) {
                    instance = new FailedRequestManager();
                }
            }
        }
        return instance;
    }

    public final void saveFailedRequest(int type, String url, String headers, String body, String errorInfo) {
        Context context = SdkManager.getInstance().getContext();
        if (context == null) {
            Log.w(TAG, "SDK not initialised, failed request dropped: " + url);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("url", url);
        values.put("headers", headers);
        values.put("body", body);
        values.put("error", errorInfo);
        values.put("time", System.currentTimeMillis());
        StorageFactory.getInstance(context).getWritableDatabase().insert("failed_request", null, values);
    }
}

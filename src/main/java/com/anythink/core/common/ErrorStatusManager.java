package com.anythink.core.common;

import android.util.Log;

/**
 * Decides which HTTP statuses of the SDK's requests are error statuses, and reports them.
 */
public class ErrorStatusManager {

    private static final String TAG = "ErrorStatusManager";
    private static volatile ErrorStatusManager instance;

    private ErrorStatusManager() {
    }

    public static ErrorStatusManager getInstance() {
        if (instance == null) {
            synchronized (ErrorStatusManager.class) {
                if (instance == null) {
                    instance = new ErrorStatusManager();
                }
            }
        }
        return instance;
    }

    public final boolean isErrorStatus(int httpCode) {
        return httpCode >= 400;
    }

    public final void reportErrorStatus(String unitId, String headers, String adSourceId) {
        Log.i(TAG, "error status, unitId: " + unitId + ", adSourceId: " + adSourceId + ", headers: " + headers);
    }
}

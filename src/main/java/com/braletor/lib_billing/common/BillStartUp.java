package com.braletor.lib_billing.common;

import android.app.Application;

import com.braletor.engine_common.utils.LogUtils;

/**
 * Start of the billing library: keeps the application for the channel's purchase manager.
 */
public class BillStartUp {

    private static Application sApplication;

    public static void initApplication(Application application) {
        LogUtils.d("BillStartUp--initApplication");
        sApplication = application;
    }
}

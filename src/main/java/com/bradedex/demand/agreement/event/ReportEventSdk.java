package com.bradedex.demand.agreement.event;

import android.content.Context;

import com.bradedex.demand.agreement.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the agreement's event reporting to the maker's statistics server, which is not
 * rebuilt: it keeps and logs each permission event and sends nothing.
 */
public class ReportEventSdk {

    private static ReportEventSdk sPermissionsReport;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static ReportEventSdk getPermissionsReport(Context context) {
        if (sPermissionsReport == null) {
            sPermissionsReport = new ReportEventSdk();
        }
        return sPermissionsReport;
    }

    public void applyForPermissions(String permission) {
        keep("apply " + permission);
    }

    public void agreePermissions(String permission) {
        keep("agree " + permission);
    }

    public void refusedToPermissions(String permission) {
        keep("refuse " + permission);
    }

    private void keep(String event) {
        events.add(event);
        Logger.i("ReportEventSdk", event);
    }

    public static void onDestroy() {
        sPermissionsReport = null;
    }
}

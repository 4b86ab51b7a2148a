// Stand-in for the Beacon analytics SDK's user binding (not served by any registry).
package com.tencent.ydkbeacon.event;

import com.tencent.ydkbeacon.event.open.BeaconReport;

public class UserAction {

    public static void setUserID(String userId) {
        BeaconReport.getInstance().setUserId(userId);
    }
}

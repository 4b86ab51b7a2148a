// Stand-in for the qmsp OAID SDK (not served by any registry). The OAID comes from the phone
// maker's id service, which this device doesn't have: the callback hears that no OAID exists.
package com.tencent.qmsp.oaid2;

import android.content.Context;

public class VendorManager {

    public void getVendorInfo(Context context, IVendorCallback callback) {
        if (callback != null) {
            callback.onResult(false, "no vendor id service", "");
        }
    }
}

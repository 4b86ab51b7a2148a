// Stand-in for the MSA OAID SDK's entry (com.bun.miitmdid.core.MdidSdkHelper), which no registry
// serves; a device's OAID isn't rebuilt. It answers at once that the device supports no OAID, unless
// the run sets one with the system property "oaid" (for example -Doaid=...).
package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = System.getProperty("oaid");
        boolean supported = !TextUtils.isEmpty(oaid);
        listener.OnSupport(supported, !supported ? null : new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}

/*
 * Fetches the device's OAID through the MDID SDK and hands it to a Handler.Callback. A static
 * initializer loads the three SDK classes by name and sets ok only if all of them are found; get
 * returns at once otherwise. init must run before get, since get passes the stored Context to
 * InitSdk.
 */
package com.bradedex;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OAIDHelper {
    private static final String[] NEED_CLASS = {
            "com.bun.miitmdid.core.MdidSdkHelper",
            "com.bun.miitmdid.interfaces.IIdentifierListener",
            "com.bun.miitmdid.interfaces.IdSupplier"
    };
    private static boolean ok = false;
    static {
        try {
            for (String className : NEED_CLASS) {
                Class.forName(className);
            }
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
        if (!ok) {
        }
    }

    public static void get(final Handler.Callback callback){
        if (!ok) {
            return;
        }
        int res = MdidSdkHelper.InitSdk(sContext, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
                Log.i("LogUtils", "MdidSdkHelper25 onSupport " + isSupported + " " + (idSupplier == null ? "" : idSupplier.getOAID()) + " " + System.currentTimeMillis());
                // An unsupported device or a null supplier gives an empty string, which the check
                // below filters out, so the callback is never called with an empty ID.
                String oaid = isSupported && idSupplier != null ? idSupplier.getOAID() : "";
                if (!TextUtils.isEmpty(oaid)) {
                    Message msg = new Message();
                    msg.obj = oaid;
                    callback.handleMessage(msg);
                }
            }
        });
        // res is only logged; the OAID reaches the caller solely through OnSupport, as a Message
        // whose obj is the ID string.
        Log.i("LogUtils", "MdidSdk25 init res " + res);
    }

}

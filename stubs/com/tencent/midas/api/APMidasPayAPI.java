// Stand-in for the Midas billing SDK's entry point (a billing service that no registry serves).
// No purchase is ever made here: every launchPay answers that the user didn't pay (resultCode 2,
// payState 1), on the main thread. Tests alone may hand in another Biller with setBiller.
package com.tencent.midas.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
    /**
     * Computes the answer to one launchPay.
     */
    public interface Biller {
        APMidasResponse pay(APMidasBaseRequest request);
    }

    private static final Biller UNPAID = new Biller() {
        @Override
        public APMidasResponse pay(APMidasBaseRequest request) {
            APMidasResponse response = new APMidasResponse();
            response.setResultCode(2);
            response.setPayState(1);
            response.setResultMsg("user did not pay (offerId " + request.offerId + ")");
            return response;
        }
    };

    private static volatile Biller biller = UNPAID;
    private static String env = "release";
    private static boolean logEnable;
    private static IAPMidasLogCallBack logCallback;
    private static APMidasBaseRequest initRequest;

    /**
     * For tests: null puts back the stand-in's own unpaid answer.
     */
    public static void setBiller(Biller newBiller) {
        biller = newBiller == null ? UNPAID : newBiller;
    }

    public static void setEnv(String newEnv) {
        env = newEnv;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void setLogCallback(Class<?> callbackClass) {
        try {
            logCallback = (IAPMidasLogCallBack) callbackClass.newInstance();
        } catch (Exception e) {
            logCallback = null;
        }
    }

    public static void init(Activity activity, APMidasBaseRequest request) {
        initRequest = request;
        log("init env=" + env + " offerId=" + (request == null ? null : request.offerId));
    }

    public static String getMidasPluginVersion() {
        return "standin-1.0";
    }

    public static void launchPay(Activity activity, final APMidasBaseRequest request, final IAPMidasPayCallBack callback) {
        log("launchPay offerId=" + request.offerId + " zoneId=" + request.zoneId + " inited=" + (initRequest != null));
        final Biller current = biller;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.MidasPayCallBack(current.pay(request));
            }
        });
    }

    private static void log(String msg) {
        if (!logEnable) {
            return;
        }
        if (logCallback != null) {
            logCallback.onLog(Log.INFO, "Midas", msg);
        } else {
            Log.i("Midas", msg);
        }
    }
}

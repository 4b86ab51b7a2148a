// Stand-in for the Midas billing SDK's entry point (a billing service that no registry serves).
// No purchase is ever made here: every launchPay answers, on the main thread, that the user didn't
// pay (resultCode 2, payState 1), or that the order is bad (resultCode 3, payState 2). Tests alone
// may hand in another Biller with setBiller.
package com.tencent.midas.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;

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
            if (isBadOrder(request)) {
                response.setResultCode(3);
                response.setPayState(2);
                response.setResultMsg("bad order (offerId " + request.offerId + ")");
                return response;
            }
            response.setResultCode(2);
            response.setPayState(1);
            response.setResultMsg("user did not pay (offerId " + request.offerId + ")");
            return response;
        }
    };

    /**
     * A goods purchase without the game server's order or the SDK's product, or a recharge of no
     * positive amount.
     */
    private static boolean isBadOrder(APMidasBaseRequest request) {
        if (request instanceof APMidasGoodsRequest) {
            APMidasGoodsRequest goods = (APMidasGoodsRequest) request;
            return isEmpty(goods.goodsTokenUrl) && isEmpty(goods.prodcutId);
        }
        try {
            return Long.parseLong(request.saveValue) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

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

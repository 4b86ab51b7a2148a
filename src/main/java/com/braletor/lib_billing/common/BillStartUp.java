package com.braletor.lib_billing.common;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.config.PlatformConfig;

/**
 * Start of the billing library: creates the channel's purchase manager that config
 * lib_billing_reflex_class_name names (a class of com.braletor.bill, or a full class name) with
 * the game's activity, and hands it the calls of the app and of the game's scripts.
 */
public class BillStartUp {

    private static final String PURCHASE_PACKAGE = "com.braletor.bill.";

    /** A bradedex build signs in and pays through the user center; a channel build doesn't. */
    public static boolean isBradedex = false;
    /** Set once the channel's purchase manager is there: it signs out, and does real-name checks. */
    public static boolean isCanLogout = false;
    public static boolean isSupportRealName = false;
    /** The channel's payments are verified by the app's own events (1102, 1104), not pushed. */
    public static boolean isSupportPushVerify = false;

    private static Application sApplication;
    private static CommonPurchase sPurchase;
    private static LocalPlatformListener sPlatformListener;
    private static LoginListener sLoginListener;
    private static PayListener sPayListener;

    public static void initApplication(Application application) {
        LogUtils.d("BillStartUp--initApplication");
        sApplication = application;
    }

    /**
     * Called by the game's activity when it is created: creates and starts the purchase manager
     * for it. A second call (the activity made anew) replaces the manager.
     */
    public static void initActivity(Activity activity) {
        String name = PlatformConfig.getInstance().get("lib_billing_reflex_class_name");
        LogUtils.d("BillStartUp--initActivity: " + name);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        CommonPurchase purchase;
        try {
            purchase = (CommonPurchase) Class.forName(name.contains(".") ? name : PURCHASE_PACKAGE + name)
                    .newInstance();
        } catch (Exception e) {
            LogUtils.i("BillStartUp--no purchase manager " + name + ": " + e);
            return;
        }
        if (sPurchase != null) {
            EventBus.getInstance().unregister(sPurchase);
        }
        sPurchase = purchase;
        purchase.setPlatformListener(sPlatformListener);
        purchase.setLoginListener(sLoginListener);
        purchase.setPayListener(sPayListener);
        EventBus.getInstance().register(purchase);
        purchase.initSdk(activity);
        isCanLogout = true;
        isSupportRealName = true;
    }

    public static void setPlatformListener(LocalPlatformListener listener) {
        sPlatformListener = listener;
        if (sPurchase != null) {
            sPurchase.setPlatformListener(listener);
        }
    }

    public static void setLoginListener(LoginListener listener) {
        sLoginListener = listener;
        if (sPurchase != null) {
            sPurchase.setLoginListener(listener);
        }
    }

    public static void setPayListener(PayListener listener) {
        sPayListener = listener;
        if (sPurchase != null) {
            sPurchase.setPayListener(listener);
        }
    }

    /** The game's scripts ask for the sign-in; it runs on the game activity's main thread. */
    public static void showLogin() {
        LogUtils.d("BillStartUp--showLogin");
        final CommonPurchase purchase = sPurchase;
        if (purchase != null) {
            purchase.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    purchase.login();
                }
            });
        }
    }

    public static void logout() {
        LogUtils.d("BillStartUp--logout");
        final CommonPurchase purchase = sPurchase;
        if (purchase != null) {
            purchase.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    purchase.logout();
                }
            });
        }
    }

    /** Google Play's billing start; the channel signs the user in itself, so nothing is kept. */
    public static void initGooglePay(int serverId, String accessToken, int accountType,
                                     String accountName, String openId) {
        LogUtils.d("BillStartUp--initGooglePay: not this channel's billing");
    }

    /**
     * The scripts' old direct purchase. The channel pays only the orders that the user center
     * creates (event 1106), so nothing is bought here.
     */
    public static void buy(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                           String realCurrencyType, int serverId, String roleId, String cpOpenId,
                           String roleName, int roleLevel, int vipLevel, String paymentType) {
        LogUtils.d("BillStartUp--buy " + iapId + ": the channel pays the user center's orders");
    }
}

package com.braletor.lib_billing.common;

import android.app.Activity;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;

import org.json.JSONObject;

/**
 * Base of the channels' purchase managers. BillStartUp creates the one that config
 * lib_billing_reflex_class_name names, registers it on the EventBus, hands it the app's listeners
 * and starts it with the game's activity.
 */
public class CommonPurchase implements EventBus.EventListener {

    protected Activity mActivity;
    protected LoginListener mLoginListener;
    protected PayListener mPayListener;
    private LocalPlatformListener mAppPlatformListener;

    /**
     * Always there, so a channel callback made at initSdk keeps it: each result goes to the app's
     * platform listener of the moment, also one that the app sets later.
     */
    protected final LocalPlatformListener platformListener = new LocalPlatformListener() {
        @Override
        public void onLoginError(String message) {
            if (mAppPlatformListener != null) {
                mAppPlatformListener.onLoginError(message);
            }
        }

        @Override
        public void onLoginCancel() {
            if (mAppPlatformListener != null) {
                mAppPlatformListener.onLoginCancel();
            }
        }

        @Override
        public void onLogoutSuccess() {
            if (mAppPlatformListener != null) {
                mAppPlatformListener.onLogoutSuccess();
            }
        }

        @Override
        public void onLogoutError(String message) {
            if (mAppPlatformListener != null) {
                mAppPlatformListener.onLogoutError(message);
            }
        }
    };

    public void initSdk(Activity activity) {
        LogUtils.d("CommonPurchase--initSdk");
        mActivity = activity;
    }

    public void login() {
        LogUtils.d("CommonPurchase--login");
    }

    public void logout() {
        LogUtils.d("CommonPurchase--logout");
    }

    @Override
    public void onEvent(int event, Object o) {
    }

    public String[] getPermissions() {
        return new String[0];
    }

    void setPlatformListener(LocalPlatformListener listener) {
        mAppPlatformListener = listener;
    }

    void setLoginListener(LoginListener listener) {
        mLoginListener = listener;
    }

    void setPayListener(PayListener listener) {
        mPayListener = listener;
    }

    /**
     * The product's exchange_rate from the order's config data (JSON); 0 when it has none.
     */
    protected int getExchanegRate(String configData) {
        try {
            return new JSONObject(configData).optInt("exchange_rate", 0);
        } catch (Exception e) {
            return 0;
        }
    }
}

package com.bradedex.demand.agreement;

import android.app.Activity;

import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.SharedPreferencesUtils;
import com.bradedex.demand.agreement.view.PrivacyAgreementViewV2;

/**
 * Shows the privacy agreement on an activity until the user accepts it; once accepted (now or on
 * an earlier launch) it tells the application and closes.
 */
public class PrivacyAgreement {

    private static final String TAG = "PrivacyAgreement";
    private static final String AGREE_KEY = "agree_privacy_agreement";
    private static PrivacyAgreement sInstance;

    private final Activity mActivity;
    private JkPrivacyAgreement.JkPrivacyAgreementListener mListener;
    private PrivacyAgreementViewV2 mView;

    private PrivacyAgreement(Activity activity) {
        mActivity = activity;
    }

    public static PrivacyAgreement init(Activity activity) {
        if (sInstance == null || sInstance.mActivity != activity) {
            sInstance = new PrivacyAgreement(activity);
        }
        return sInstance;
    }

    public void show(JkPrivacyAgreement.JkPrivacyAgreementListener listener) {
        mListener = listener;
        if (SharedPreferencesUtils.getSpBoolean(mActivity, AGREE_KEY)) {
            Logger.i(TAG, "agreement accepted before");
            accept();
            return;
        }
        mView = new PrivacyAgreementViewV2(mActivity, new JkPrivacyAgreement.JkPrivacyAgreementListener() {
            @Override
            public void close() {
                SharedPreferencesUtils.putSpBoolean(mActivity, AGREE_KEY, true);
                accept();
            }
        });
        mView.show();
    }

    private void accept() {
        mView = null;
        JkPrivacyAgreementSDK.agreementAccepted();
        mListener.close();
    }

    /** Shows the agreement again if it was taken off the screen before the user accepted. */
    public void onResume() {
        if (mView != null && !mView.isShowing() && !mActivity.isFinishing()) {
            mView.show();
        }
    }

    public static void onDestroy() {
        sInstance = null;
    }
}

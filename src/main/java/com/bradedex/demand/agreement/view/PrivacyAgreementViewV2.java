package com.bradedex.demand.agreement.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.util.TimeUtils;

/**
 * The agreement dialog (layout jk_privacy_agreement): "Agree" closes it and tells the listener,
 * "Disagree" closes the activity, so the game does not start.
 */
public class PrivacyAgreementViewV2 extends Dialog {

    private static PrivacyAgreementViewV2 sShowing;
    private final Activity mActivity;
    private final JkPrivacyAgreement.JkPrivacyAgreementListener mListener;

    public PrivacyAgreementViewV2(Activity activity, JkPrivacyAgreement.JkPrivacyAgreementListener listener) {
        super(activity, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        mActivity = activity;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(TimeUtils.getIdentifierId(getContext(), "jk_privacy_agreement", "layout"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(TimeUtils.getIdentifierId(getContext(), "jk_privacy_agree", "id"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        mListener.close();
                    }
                });
        findViewById(TimeUtils.getIdentifierId(getContext(), "jk_privacy_disagree", "id"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        mActivity.finish();
                    }
                });
    }

    @Override
    public void show() {
        super.show();
        sShowing = this;
    }

    public static void onDestory() {
        if (sShowing != null && sShowing.isShowing()) {
            sShowing.dismiss();
        }
        sShowing = null;
    }
}

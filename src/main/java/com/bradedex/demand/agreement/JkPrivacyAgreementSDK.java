package com.bradedex.demand.agreement;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;

/**
 * The application's side of the privacy agreement: the application registers here, and the
 * agreement screen hands the user's acceptance on to it.
 */
public class JkPrivacyAgreementSDK {

    private static JkPrivacyAgreement.ApplicationListener sApplicationListener;

    public static void registerInit(Application application, PrivacyAgreementBuild build) {
        Logger.setDebug(build.isDebug());
        Logger.i("JkPrivacyAgreementSDK", "registerInit " + application.getPackageName());
    }

    public static void registerApplicationListener(JkPrivacyAgreement.ApplicationListener listener) {
        sApplicationListener = listener;
    }

    /** Shows the privacy page at url in the app's web page screen. */
    public static void showPrivacyAgreement(Activity activity, String url) {
        Logger.i("JkPrivacyAgreementSDK", "showPrivacyAgreement " + url);
        activity.startActivity(new Intent().setClassName(activity, "com.jkjoy.utils.RealWhyWebView")
                .putExtra("WebViewUrl", url));
    }

    /** Tells the registered application listener of the acceptance, once. */
    static void agreementAccepted() {
        JkPrivacyAgreement.ApplicationListener listener = sApplicationListener;
        sApplicationListener = null;
        if (listener != null) {
            listener.agreementAccept();
        }
    }
}

// Stand-in for the QQ Open SDK's entry point (not served by any registry). QQ isn't installed
// here, so no QQ request is ever answered: a result for one of QQ's request codes reports the
// user's cancel, or else that QQ gave no answer, unless a run hands in QQ's answer itself (an OK
// result whose "response" extra holds the answer's JSON text).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final int FIRST_QQ_REQUEST = 10100;
    private static final int LAST_QQ_REQUEST = 11104;
    private static final int LOGIN_REQUEST = 11101;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Asks the QQ app to sign in for this app id; its answer comes back as the activity's result
     * for LOGIN_REQUEST. Without QQ nothing starts and the listener hears the error.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.tauth.LOGIN").setPackage("com.tencent.mobileqq");
        intent.putExtra("appid", appId);
        intent.putExtra("scope", scope);
        try {
            activity.startActivityForResult(intent, LOGIN_REQUEST);
            return 0;
        } catch (Exception e) {
            listener.onError(new UiError(-1, "QQ is not installed", "login not sent"));
            return -1;
        }
    }

    /**
     * True when requestCode is one of QQ's and the listener was told the outcome.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode < FIRST_QQ_REQUEST || requestCode > LAST_QQ_REQUEST || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("response") != null) {
            try {
                listener.onComplete(new JSONObject(data.getStringExtra("response")));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "bad answer from QQ", e.getMessage()));
            }
        } else {
            listener.onError(new UiError(-1, "QQ is not installed", "no answer from QQ"));
        }
        return true;
    }

    /**
     * QQ can't take the share: the listener hears the error.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed", "share not sent"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed", "share not sent"));
    }
}

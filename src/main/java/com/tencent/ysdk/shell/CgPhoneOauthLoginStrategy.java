/*
 * Runs a phone one-click login in four steps: fetch a gateway URL list from the server, send it to
 * the cloud game host as a game event, wait up to 10 seconds for a local broadcast with the
 * gateway token, then exchange that token for a masked phone number and show a confirmation
 * dialog. fetch stores the callback and starts the chain, and each later step runs inside a
 * response callback or the broadcast receiver. requestId ties the broadcast to the current
 * request, and startTime is the base for the reported duration. Every failure path calls
 * notifyFailure, which passes getFailCode to the stored callback.
 */
package com.tencent.ysdk.shell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Map;

public class CgPhoneOauthLoginStrategy implements IPhoneGwUrlProvider {

    /**
     * What-code of the timeout message: registerReceiver posts it, and the receiver and the
     * failed-send path remove it.
     */
    private static final int MESSAGE_GET_GW_TOKEN_TIMEOUT = 2314;
    private LoginCallback listener;

    private String requestId;
    private long startTime;

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.info("YSDK.CGPhoneOauthLoginStrategy", "onReceive");
            GwTokenResult result = GwTokenResult.fromIntent(intent);
            String resultId = result.getRequestId();
            // A result counts only if both ids are non-empty and equal; otherwise the attempt is
            // reported with code -8 and fails.
            if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(resultId) || !requestId.equals(resultId)) {
                reportResult(-8);
                notifyFailure();
            } else {
                handleGwTokenResult(result);
            }

            // Cancelling the pending timeout lets one broadcast end the wait; without it the
            // timeout would later call notifyFailure a second time.
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(MESSAGE_GET_GW_TOKEN_TIMEOUT);
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    };

    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == MESSAGE_GET_GW_TOKEN_TIMEOUT) {
                // 获取token超时的处理方式
                if (resultReceiver != null) {
                    // The receiver is unregistered before failing, so a broadcast that arrives
                    // after the 10-second limit is ignored; unlike the other failure paths, no
                    // result code is reported here.
                    LocalBroadcastManager.getInstance(YSDKCore.getInstance().getPluginContext()).unregisterReceiver(resultReceiver);
                }
                notifyFailure();
            }
        }
    };

    private void requestGwUrl() {
        // startTime is the base for phoneOneClickCosTimeSeconds in reportResult.
        startTime = System.currentTimeMillis();
        reportRequest();
        GwUrlRequest request = new GwUrlRequest(new ResponseCallback<GwUrlResponse>() {
            @Override public void onResponse(@NonNull GwUrlResponse response) {
                Logger2.info("YSDK.Phone", "getGwUrlResult= " + response.toString());
                if (response.ret != 0) {
                    notifyFailure();
                    return;
                } else {
                    // A zero ret still fails unless there is at least one URL and a non-empty
                    // gateway URL.
                    if (response == null
                            || response.getUrls() == null
                            || response.getUrls().size() == 0
                            || TextUtils.isEmpty(response.getGwUrl())) {
                        notifyFailure();
                        return;
                    }
                    handleGwUrlResult(response);
                }
            }
        });
        RequestManager.getInstance().send(request);
    }

    private void reportResult(int resultCode) {
        // Whole seconds since requestGwUrl, rounded down: a 2.9 s attempt reports 1.
        long seconds = (System.currentTimeMillis() - startTime) / 1000;
        Map map = new HashMap();
        UserLoginRet ret = new UserLoginRet();
        // 获取基础信息,openId
        UserApiFacade.getInstance().fillLoginRecord(ret);
        // loginType is "11" in the cloud environment and "9" otherwise, while reportRequest always
        // sends "9".
        map.put("loginType", FreeLoginManager.getInstance().isCloudEnv() ? "11" : "9");
        map.put("oneClickRequestStatus", "" + resultCode);
        map.put("phoneOneClickCosTimeSeconds", "" + seconds);
        map.put("offerid", YSDKCore.getInstance().getOfferId());
        map.put("channel", YSDKCore.getInstance().getSdkId());
        ReportUtil.report("YSDK_User_OneClick_Result", 0, "user oneClick request", ePlatform.Phone.val(), ret.open_id, map, System.currentTimeMillis(), true, ReportAction.Default, "");
    }

    private void handleGwTokenResult(final GwTokenResult result) {
        Logger2.info("YSDK.Phone", "handleCGPhoneOauthGetGwTokenListResult= " + result.toString());

        // Result codes: -6 when the token result is not a success, -7 when the masked phone
        // request returns a nonzero ret, and 1 when it succeeds.
        if (!result.isSuccess()) {
            reportResult(-6);
            notifyFailure();
        } else {
            GwTokenRequest request = new GwTokenRequest(result.getGwToken(), result.getRequestId(), new ResponseCallback<MaskPhoneResponse>() {
                @Override public void onResponse(@NonNull MaskPhoneResponse response) {
                    Logger2.info("YSDK.Phone", "response= " + response.toString() + " , ret= " + response.ret);
                    if (response.ret != 0) {
                        reportResult(-7);
                        notifyFailure();
                    } else {
                        reportResult(1);
                        // The dialog is built on the UI thread after the loading indicator is
                        // hidden, and it gets the token, the masked phone response and the stored
                        // callback.
                        DialogUtils.runOnUiThread(new Runnable() {

                            @Override public void run() {
                                CommonLoadingManager.getInstance().hideLoading();
                                PhoneAuthLoginDialog dialog = new PhoneAuthLoginDialog(result.getGwToken(), response, listener);
                                dialog.show();
                            }
                        });
                    }
                }
            });
            RequestManager.getInstance().send(request);
        }
    }

    private void handleGwUrlResult(final GwUrlResponse response) {
        // The gateway URL doubles as the request id that the returned broadcast must echo.
        requestId = response.getGwUrl();
        // The receiver and the timeout are armed before the event is sent, so a fast reply is not
        // missed.
        registerReceiver();
        RemoteEvent remoteEvent = new PhoneTokenListEvent(response.getUrls(), response.getGwUrl());
        try {
            CgSdk.getInstance().sendGameEvent(remoteEvent.getPayload());
        } catch (UnsatisfiedLinkError
                | NoSuchMethodError
                | Exception e) {
            // Link errors and missing-method errors are caught along with exceptions, so a failed
            // send undoes the receiver and the timeout and fails at once instead of waiting 10
            // seconds.
            timeoutHandler.removeMessages(MESSAGE_GET_GW_TOKEN_TIMEOUT);
            LocalBroadcastManager.getInstance(YSDKCore.getInstance().getPluginContext()).unregisterReceiver(resultReceiver);
            notifyFailure();
        }
    }

    private void notifyFailure() {
        if (this.listener != null) {
            this.listener.onResult(getFailCode());
        }
    }

    private void reportRequest() {
        Map map = new HashMap();
        UserLoginRet ret = new UserLoginRet();
        // 获取基础信息,openId
        UserApiFacade.getInstance().fillLoginRecord(ret);
        map.put("loginType", "9");
        map.put("offerid", YSDKCore.getInstance().getOfferId());
        map.put("channel", YSDKCore.getInstance().getSdkId());
        ReportUtil.report("YSDK_User_OneClick_Request", 0, "user oneClick request", ePlatform.Phone.val(), ret.open_id, map, System.currentTimeMillis(), true, ReportAction.Default, "");
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.tencent.ysdk.YSDK_CG_PHONE_OAUTH_GET_GW_TOKEN_LIST_RESULT");
        LocalBroadcastManager.getInstance(YSDKCore.getInstance().getPluginContext()).registerReceiver(resultReceiver, intentFilter);
        // Arms the 10000 ms limit on the main looper.
        timeoutHandler.sendEmptyMessageDelayed(MESSAGE_GET_GW_TOKEN_TIMEOUT, 10000);
    }

    @Override
    public void fetch(LoginCallback listener) {
        // The callback lives in a field, so a second fetch before the first ends replaces it for
        // both; requestId is overwritten the same way.
        this.listener = listener;
        requestGwUrl();
    }

    @Override
    public void fetchWithConfig(LoginRequestParams requestParams, LoginCallback listener) {
        // requestParams is ignored, so this behaves exactly like fetch.
        fetch(listener);
    }

    public int getFailCode() {
        return 0;
    }
}

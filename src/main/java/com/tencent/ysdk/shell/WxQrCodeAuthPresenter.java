/*
 * Runs a QR-code login through the OpenSDK diff-device OAuth. auth shows loading and asks
 * QRCodeParamRequester for signed parameters. On success, startDiffDevAuth starts the OAuth, and
 * its listener shows the QR image, shows a hint once the code is scanned, and on finish hides the
 * QR code and forwards the result. responseAuthResult and responseAuthCancel put the outcome into
 * an Intent with wx_* extras for YSDKCore.handleIntent and finish the hosting activity in a
 * finally block. Each stage sends an event through reportEvent, which adds login fields and, for
 * the result event, reports a login success or failure as well.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.ysdk.module.user.impl.wx.qrcode.IQRCodePresenter;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Map;

public class WxQrCodeAuthPresenter implements IQRCodePresenter {
    /**
     * Obtained the first time startDiffDevAuth runs and reused after that; endAuth stops it and
     * removes its listeners.
     */
    private IDiffDevOAuth diffDevOAuth;
    private QRCodeParamRequester qrParamRequester;
    private LoginQrView qrCodeView;
    private Activity activity;

    public static WxQrCodeAuthPresenter create(Activity activity) {
        return new WxQrCodeAuthPresenter(activity);
    }

    public WxQrCodeAuthPresenter(Activity activity) {
        super();
        this.activity = activity;
        // The view and the requester are both given this presenter when it is built.
        this.qrCodeView = new LoginQrView(this);
        this.qrParamRequester = new QRCodeParamRequester(this);
    }

    private void startDiffDevAuth(String appId, String scope, String nonceStr, String timestamp, String signature) {
        Logger2.log("QRCode", "QRAuth requestQRCode");
        Logger2.log("YSDK_LOGIN_WX", "wx auth");
        if (diffDevOAuth == null) {
            diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        }
        diffDevOAuth.auth(appId, scope, nonceStr, timestamp, signature, new OAuthListener() {
            //授权结束的回调
            @Override
            public void onAuthFinish(OAuthErrCode errCode, String authcode) {
                // Runs when the OAuth ends, successfully or not. errCode.name() is also passed on
                // as the error string.
                Logger2.log("YSDK_LOGIN_WX", "wx auth finish " + errCode.name());

                qrCodeView.hideQrCode();
                // responseAuthResult finishes the activity, so this callback ends the login
                // screen.
                responseAuthResult(errCode.getCode(), errCode.name(), authcode);
            }

            //获取到二维码的回掉
            @Override
            public void onAuthGotQrcode(String qrcodeurl, byte[] imgBuf) {
                Logger2.log("QRCode", "QRCode Path :" + qrcodeurl);
                // A null image buffer is logged as length 0 and still passed to the view.
                Logger2.log("QRCode", "QRCode byte length :" + (imgBuf == null ? 0 : imgBuf.length));
                qrCodeView.showQrCode(imgBuf);
                qrCodeView.hideLoading();
            }

            //二维码已扫描的回调
            @Override
            public void onQrcodeScanned() {
                qrCodeView.showAuthTips();
                // Scan events report an empty ticket and error 0.
                reportEvent("YSDK_User_Login_FirstScanLogin_WX_SCAN",
                        "", 0, "", null, System.currentTimeMillis(), true);
            }
        });
    }

    private void requestQRCodeParam() {
        Logger2.log("QRCode", "QRAuth requestQRCodeParam");
        qrParamRequester.requestParam(new QRCodeParamRequester.ParamCallback() {
            @Override
            public void onSuccess(String appId, String scope, String nonceStr, String timestamp, String signature) {
                Logger2.log("YSDK_LOGIN_WX", "wx request qr succ");
                // The OAuth is started before the request-success event is reported.
                startDiffDevAuth(appId, scope, nonceStr, timestamp, signature);
                reportEvent("YSDK_User_Login_FirstScanLogin_WX_API_REQUEST",
                        "", 0, "", null, System.currentTimeMillis(), true);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Logger2.log("YSDK_LOGIN_WX", "wx request qr fail " + errCode + " , msg " + errMsg);
                // On failure the loading state is hidden but the activity stays open, and no QR
                // code is shown.
                qrCodeView.hideLoading();
                Logger2.logError("QRCode", "ErrCode: " + errCode + " Err:" + errMsg);
                reportEvent("YSDK_User_Login_FirstScanLogin_WX_API_REQUEST",
                        "", errCode, errMsg, null, System.currentTimeMillis(), true);
            }
        });
    }

    @Override
    public void auth() {
        Logger2.log("QRCode", "QRAuth Start");
        Logger2.log("YSDK_LOGIN_WX", "wx qr auth");
        try {
            // Loading is shown before the request so that the callbacks which hide it come after.
            qrCodeView.showLoading();
            requestQRCodeParam();
            reportEvent("YSDK_User_Login_FirstScanLogin_WX_START",
                    "", 0, "", null, System.currentTimeMillis(), true);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while starting is reported as error -1000 with the text "Native
            // Exception".
            reportEvent("YSDK_User_Login_FirstScanLogin_WX_START",
                    "", -1000, "Native Exception", null, System.currentTimeMillis(), true);
        }
    }

    @Override
    public void endAuth() {
        Logger2.log("QRCode", "QRAuth Stop");
        // If auth never reached startDiffDevAuth, there is nothing to stop.
        if (diffDevOAuth != null) {
            diffDevOAuth.stopAuth();
            diffDevOAuth.removeAllListeners();
        }
    }

    /**
     * 用户界面交互产生的授权取消结果,
     */
    @Override
    public void responseAuthCancel() {
        Logger2.log("QRCode", "QRAuth responseAuthCancel");
        try {
            // Builds the same intent as responseAuthResult, but with the cancel code and name and
            // an empty wx_code.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("wx_callback", "onResp");
            intent.putExtra("wx_errCode", OAuthErrCode.WechatAuth_Err_Cancel.getCode());
            intent.putExtra("wx_errStr", OAuthErrCode.WechatAuth_Err_Cancel.name());
            intent.putExtra("wx_transaction", "YSDKAuthLogin");
            intent.putExtra("wx_code", "");

            // Here handleIntent runs before the result event is reported, the reverse of
            // responseAuthResult.
            YSDKCore.getInstance().handleIntent(intent);
            reportEvent("YSDK_User_Login_FirstScanLogin_WX_RESULT",
                    "", OAuthErrCode.WechatAuth_Err_Cancel.getCode(), OAuthErrCode.WechatAuth_Err_Cancel.name(), null, System.currentTimeMillis(), true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The activity is finished even if handling or reporting throws.
            activity.finish();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void responseAuthResult(int errCode, String errStr, String authCode) {
        Logger2.log("QRCode", "QRAuth responseAuthResult");
        Logger2.log("YSDK_LOGIN_WX", "wx responseAuthResult " + errCode + " , errStr : " + errStr);
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("wx_callback", "onResp");
            intent.putExtra("wx_errCode", errCode);
            intent.putExtra("wx_errStr", errStr);
            intent.putExtra("wx_transaction", "YSDKAuthLogin");
            intent.putExtra("wx_code", authCode);

            // Reporting comes before handleIntent, so the result event is sent even if handling
            // then throws.
            reportEvent("YSDK_User_Login_FirstScanLogin_WX_RESULT",
                    authCode, errCode, errStr, null, System.currentTimeMillis(), true);

            Logger2.log("YSDK_LOGIN_WX", "wx handleIntent");
            YSDKCore.getInstance().handleIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.finish();
        }
    }

    protected void reportEvent(String eventName, String code, int error, String errorMsg, Map params, long reportTime, boolean realTime) {
        // A caller's non-null map is changed in place, because the login fields are written into
        // it.
        if (params == null) {
            params = new HashMap();
        }

        try {
            // Concatenation turns a null code into the string "null".
            params.put("ticket", code + "");
            params.put("channel", YSDKCore.getInstance().getSdkId());
            params.put("offerid",YSDKCore.getInstance().getOfferId());
            params.put("loginPlatform", "wx");
            params.put("loginType", "5");
            params.put("loginErrorCode", String.valueOf(error));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ReportUtil.report(eventName, error, errorMsg, params, reportTime, realTime);

        // Only the result event triggers the second report: the OK code reports
        // YSDK_User_Login_Success, and every other code, including cancel, reports
        // YSDK_User_Login_Fail.
        if (eventName.equals("YSDK_User_Login_FirstScanLogin_WX_RESULT")) {
            if (error == OAuthErrCode.WechatAuth_Err_OK.getCode()) {
                ReportUtil.reportWithAction("YSDK_User_Login_Success", error, errorMsg, params, reportTime, realTime, ReportAction.Click, "");
            } else {
                ReportUtil.reportWithAction("YSDK_User_Login_Fail", error, errorMsg, params, reportTime, realTime, ReportAction.Click, "");
            }
        }
    }
}

/*
 * Sends a payment through a sandbox path. startPay adjusts the request for the current login
 * platform, serializes it to JSON and sends it to a server request for encoding. When the encode
 * response arrives, the encoded text and account fields are dispatched as an event, and any reply
 * map is parsed into an APMidasResponse for the stored callback. The callback is a static field
 * that each startPay overwrites, so handleCallback expects startPay to have stored a callback
 * first.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APPurchase;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SandboxPayManager {
    private static SandboxPayManager instance;
    /**
     * Set by each startPay and read by handleCallback, which may run from a dispatched event reply
     * or from another caller.
     */
    private static PayModule.PayCallback payCallback;

    private SandboxPayManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static SandboxPayManager getInstance() {
        if (instance == null) {
            instance = new SandboxPayManager();
        }
        return instance;
    }


    /**
     * Flattens the request's public fields into a JSON string, with mpInfo and extendInfo as
     * nested objects. Any request that is not an APMidasGameRequest takes the goods branch. If a
     * put throws JSONException, the method returns an empty string, and startPay passes that
     * string on to the encode request unchanged.
     */
    private String encodeRequest(APMidasBaseRequest request) {
        String param = "";


        if (request instanceof APMidasGameRequest) {

            APMidasGameRequest gameRequest = (APMidasGameRequest) request;

            JSONObject paramObj = new JSONObject();

            try {

                paramObj.put("gameLogo", gameRequest.gameLogo);
                paramObj.put("offerId", gameRequest.offerId);
                paramObj.put("openId", gameRequest.openId);
                paramObj.put("openKey", gameRequest.openKey);
                paramObj.put("sessionId", gameRequest.sessionId);
                paramObj.put("sessionType", gameRequest.sessionType);
                paramObj.put("zoneId", gameRequest.zoneId);
                paramObj.put("pf", gameRequest.pf);
                paramObj.put("pfKey", gameRequest.pfKey);
                paramObj.put("saveValue", gameRequest.saveValue);
                paramObj.put("isCanChange", gameRequest.isCanChange);
                paramObj.put("resId", gameRequest.resId);
                // The game branch stores resData as Base64 text with Base64.DEFAULT, while the
                // goods branch below hands resData to put without this step.
                paramObj.put("resData", Base64.encodeToString(gameRequest.resData, Base64.DEFAULT));

                paramObj.put("acctType", gameRequest.acctType);
                paramObj.put("reserv", gameRequest.reserv);
                paramObj.put("remark", gameRequest.remark);
                paramObj.put("mallType", gameRequest.mallType);
                paramObj.put("h5Url", gameRequest.h5Url);


                // mpInfo and extendInfo are read without a null check, so the request has to carry
                // both objects.
                JSONObject mpInfoObj = new JSONObject();
                mpInfoObj.put("payChannel", gameRequest.mpInfo.payChannel);
                mpInfoObj.put("discountType", gameRequest.mpInfo.discountType);
                mpInfoObj.put("discountUrl", gameRequest.mpInfo.discountUrl);
                mpInfoObj.put("drmInfo", gameRequest.mpInfo.drmInfo);
                mpInfoObj.put("discoutId", gameRequest.mpInfo.discoutId);
                mpInfoObj.put("extras", gameRequest.mpInfo.extras);
                paramObj.put("mpInfo", mpInfoObj);


                JSONObject extendInfoObj = new JSONObject();
                extendInfoObj.put("unit", gameRequest.extendInfo.unit);
                extendInfoObj.put("isShowNum", gameRequest.extendInfo.isShowNum);
                extendInfoObj.put("isShowListOtherNum", gameRequest.extendInfo.isShowListOtherNum);
                paramObj.put("extendInfo", extendInfoObj);


            } catch (JSONException e) {
                Logger.debug("sandbox_pay", e);
                return param;
            }

            param = paramObj.toString();

        } else {

            // Only APMidasGameRequest and APMidasGoodsRequest are expected here, since every other
            // type reaches this cast.
            APMidasGoodsRequest goodsRequest = (APMidasGoodsRequest) request;

            JSONObject paramObj = new JSONObject();

            try {

                paramObj.put("tokenType", goodsRequest.tokenType);
                paramObj.put("goodsTokenUrl", goodsRequest.goodsTokenUrl);
                paramObj.put("prodcutId", goodsRequest.prodcutId);
                paramObj.put("developerPayload", goodsRequest.developerPayload);
                paramObj.put("mIsReceiptMode", goodsRequest.mIsReceiptMode);


                paramObj.put("gameLogo", goodsRequest.gameLogo);
                paramObj.put("offerId", goodsRequest.offerId);
                paramObj.put("openId", goodsRequest.openId);
                paramObj.put("openKey", goodsRequest.openKey);
                paramObj.put("sessionId", goodsRequest.sessionId);
                paramObj.put("sessionType", goodsRequest.sessionType);
                paramObj.put("zoneId", goodsRequest.zoneId);
                paramObj.put("pf", goodsRequest.pf);
                paramObj.put("pfKey", goodsRequest.pfKey);
                paramObj.put("saveValue", goodsRequest.saveValue);
                paramObj.put("isCanChange", goodsRequest.isCanChange);
                paramObj.put("resId", goodsRequest.resId);
                paramObj.put("resData", goodsRequest.resData);

                paramObj.put("acctType", goodsRequest.acctType);
                paramObj.put("reserv", goodsRequest.reserv);
                paramObj.put("remark", goodsRequest.remark);
                paramObj.put("mallType", goodsRequest.mallType);
                paramObj.put("h5Url", goodsRequest.h5Url);


                JSONObject mpInfoObj = new JSONObject();
                mpInfoObj.put("payChannel", goodsRequest.mpInfo.payChannel);
                mpInfoObj.put("discountType", goodsRequest.mpInfo.discountType);
                mpInfoObj.put("discountUrl", goodsRequest.mpInfo.discountUrl);
                mpInfoObj.put("drmInfo", goodsRequest.mpInfo.drmInfo);
                mpInfoObj.put("discoutId", goodsRequest.mpInfo.discoutId);
                mpInfoObj.put("extras", goodsRequest.mpInfo.extras);
                paramObj.put("mpInfo", mpInfoObj);


                JSONObject extendInfoObj = new JSONObject();
                extendInfoObj.put("unit", goodsRequest.extendInfo.unit);
                extendInfoObj.put("isShowNum", goodsRequest.extendInfo.isShowNum);
                extendInfoObj.put("isShowListOtherNum", goodsRequest.extendInfo.isShowListOtherNum);
                paramObj.put("extendInfo", extendInfoObj);


            } catch (JSONException e) {
                Logger.debug("sandbox_pay", e);
                return param;
            }

            param = paramObj.toString();

        }


        return param;

    }

    /**
     * Runs as the encode request's callback. It logs and stops if the response reports an error or
     * carries no encoded text; otherwise it builds the event map and dispatches it according to
     * the request type.
     */
    private void onPayInfoEncoded(APMidasBaseRequest request, boolean isQQLogin, PayInfoEncodeResponse response) {
        Logger.debug("sandbox_pay", "PayInfoEncodeResponse == " + response.toString());

        if (response.hasError()) {
            Logger.error("sandbox_pay", "sandbox pay decode request failed,please check your param");
            return;
        }

        if (TextUtils.isEmpty(response.encodedPayInfo)) {
            Logger.error("sandbox_pay", "payinfo encode response is null,dose encode request failed ?");
            return;
        }

        Logger.debug("sandbox_pay", "payinfo encode success, send to yyb");
        //调用沙盒支付
        Map<String, String> map = new HashMap<>();
        map.put("pay_request", response.encodedPayInfo);
        // need_login_info is the string "true" only when startPay saw a QQ login, and "false"
        // otherwise.
        map.put("need_login_info", String.valueOf(isQQLogin));
        map.put("openid", request.openId);
        String appid = YSDKCore.getInstance().getQqAppId();
        map.put("appid", appid);
        map.put("offerid", request.offerId);
        // payid is the MD5 of openId, offerId and the current time in milliseconds, so two
        // payments by the same user and offer get different ids unless they start in the same
        // millisecond.
        map.put("payid", Md5Util.stringMd5(request.openId + request.offerId + System.currentTimeMillis()));

        // APMidasGameRequest dispatches event 256 and APMidasGoodsRequest dispatches event 4096;
        // any other type dispatches nothing, so reply stays null.
        Map reply = null;
        if (request instanceof APMidasGameRequest) {
            //游戏币支付
            reply = EventManager.getInstance().dispatchEvent(256, map);
        } else if (request instanceof APMidasGoodsRequest) {
            //道具支付
            reply = EventManager.getInstance().dispatchEvent(4096, map);
        }
        // The app store answers the event with the pay result.
        if (reply != null) {
            handleCallback(reply);
        }
    }

    /**
     * The callback is stored first. If SandboxHelper has no offer id, the method logs and returns
     * without calling the callback.
     */
    public void startPay(APMidasBaseRequest request, PayModule.PayCallback callback) {
        payCallback = callback;
        String wxOfferId = SandboxHelper.getOfferId();
        if (TextUtils.isEmpty(wxOfferId)) {
            Logger.error("sandbox_pay", "guest pay failed, offerId == null");
            return;
        }

        boolean isQQ = false;
        // Guest logins only swap in the sandbox offer id. QQ logins also take pf and pf_key from
        // the saved login record and the session type and id from SandboxHelper, while other
        // platforms keep the request's own values. Changes are made on the caller's request object
        // itself.
        ePlatform ePlatform = UserApiFacade.getInstance().getLoginPlatform();
        if (ePlatform == ePlatform.Guest) {
            request.offerId = wxOfferId;
        } else if (ePlatform == ePlatform.QQ) {
            request.pfKey = FreeLoginManager.getInstance().getLoginRecord().pf_key;
            request.pf = FreeLoginManager.getInstance().getLoginRecord().pf;
            request.offerId = wxOfferId;
            request.sessionType = SandboxHelper.getSessionType();
            request.sessionId = SandboxHelper.getSessionId();
            isQQ = true;
        }

        String param = encodeRequest(request);

        // Copied into a final local so the anonymous response callback can capture it.
        final boolean isQQLogin = isQQ;
        PayInfoEncodeRequest payRequest = new PayInfoEncodeRequest(param, new ResponseCallback<PayInfoEncodeResponse>() {
            @Override
            public void onResponse(PayInfoEncodeResponse response) {
                onPayInfoEncoded(request, isQQLogin, response);
            }
        });
        // The flow continues in onPayInfoEncoded once the encode response reaches the callback
        // above.
        RequestManager.getInstance().sendRequest(payRequest);
    }

    /**
     * Routes a reply map by its callback_cmd value. MidasPayNeedLogin is forwarded with no data.
     * MidasPayCallBack has its APMidasResponse JSON string copied field by field into a new
     * APMidasResponse. Any other command is ignored.
     */
    public void handleCallback(Map map) {
        String callType = (String) map.get("callback_cmd");
        if (TextUtils.isEmpty(callType)) {
            Logger.error("sandbox_pay", "cmd is null ,please check your params");
            return;
        }
        if ("MidasPayNeedLogin".equals(callType)) {
            payCallback.MidasPayNeedLogin();
        } else if ("MidasPayCallBack".equals(callType)) {
            try {
                String response = (String) map.get("APMidasResponse");
                APMidasResponse apMidasResponse = new APMidasResponse();

                // Scalar fields use optInt and optString, so missing ones become 0 or empty.
                // mAPPurchase is read with getJSONObject, so a reply without it throws
                // JSONException, which is logged, and the callback is not called.
                JSONObject responseObj = new JSONObject(response);
                apMidasResponse.setResultCode(responseObj.optInt("resultCode"));
                apMidasResponse.setResultInerCode(responseObj.optInt("resultInerCode"));
                apMidasResponse.setRealSaveNum(responseObj.optInt("realSaveNum"));
                apMidasResponse.setPayChannel(responseObj.optInt("payChannel"));
                apMidasResponse.setPayState(responseObj.optInt("payState"));
                apMidasResponse.setProvideState(responseObj.optInt("provideState"));
                apMidasResponse.setResultMsg(responseObj.optString("resultMsg"));
                apMidasResponse.setExtendInfo(responseObj.optString("extendInfo"));
                apMidasResponse.setPayReserve1(responseObj.optString("payReserve1"));
                apMidasResponse.setPayReserve2(responseObj.optString("payReserve2"));
                apMidasResponse.setPayReserve3(responseObj.optString("payReserve3"));

                JSONObject purchaseObj = responseObj.getJSONObject("mAPPurchase");
                APPurchase apPurchase = new APPurchase();
                apPurchase.mSku = purchaseObj.optString("mSku");
                apPurchase.mOriginalJson = purchaseObj.optString("mOriginalJson");
                apPurchase.mSignature = purchaseObj.optString("mSignature");
                apMidasResponse.setReceipt(apPurchase);

                payCallback.MidasPayCallBack(apMidasResponse);

            } catch (JSONException e) {
                Logger.debug("sandbox_pay", e);

            }
        }
    }

}

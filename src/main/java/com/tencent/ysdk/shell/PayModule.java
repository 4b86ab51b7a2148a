/*
 * Runs in-game payments on top of the Midas pay API: recharges of game currency and goods
 * purchases, either with a server-issued goods token or with a product string that the client
 * signs itself. Public entry points check the server pay switch, then post a message to PayHandler
 * on a looper from YSDKCore; the handler runs the real work in rechargeAsync, buyGoodsAsync,
 * initPayAsync or notifyPayResult. Midas is initialized only after the inner login listener
 * reports a successful login. Purchase results come back through PayCallback, which builds a
 * PayRet, posts it back to the handler for the game's listener, and reports pay statistics. init
 * must run before any entry point, because the handler is created there.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.file.MidasLogCallbackImpl;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PayModule
        extends BaseModule
        implements PayApi2 {
    /**
     * Created in init on YSDKCore's thread looper 0; all message codes 1 to 4 are dispatched
     * through it, so work posted here runs in posting order on that one thread.
     */
    private Handler handler = null;
    /**
     * Server-controlled pay switch set by setPayStatus; it starts true, so pay is allowed until
     * the server turns it off.
     */
    private boolean payEnabled = true;
    /**
     * Message box shown by checkPayEnabled while pay is off; when it is null nothing is shown, but
     * the disable event is still reported.
     */
    private MsgItem disableMsg = null;

    /**
     * moduleName is the key the BaseModule code uses for this module.
     */
    public PayModule() {
        moduleName = "pay";
    }

    /**
     * 初始化Module的inner监听，可见功能
     */
    @Override
    public void init() {
        // BaseModule's own setup runs first; everything after it is wrapped in one try, so a
        // failure here is printed and init returns normally.
        super.init();

        try {
            // The handler gets looper 0, so login-triggered init, recharge, purchase and result
            // delivery all run serially on that thread rather than on the caller's.
            Looper looper = YSDKCore.getInstance().getThreadLooper(0);
            // Registered before the login listener below, because LoginListener posts straight to
            // this handler.
            handler = new PayHandler(looper);
            //登录监听,获取登录信息( openid、openkey、session)
            UserApiFacade.addInnerListener(new LoginListener());

            // Debug mode points Midas at its test environment with logging on; otherwise the
            // release environment with logging off.
            if (YSDKCore.getInstance().isDebugMode()) {
                Logger2.info("YSDK_PAY", "YSDK Pay init to test");
                APMidasPayAPI.setLogEnable(true);
                //API设置接入是否沙箱环境
                APMidasPayAPI.setEnv("test");
            } else {
                Logger2.info("YSDK_PAY", "YSDK Pay init to release");
                APMidasPayAPI.setLogEnable(false);
                APMidasPayAPI.setEnv("release");
            }

            //计费支付插件日志信息回调
            APMidasPayAPI.setLogCallback(MidasLogCallbackImpl.class);

            // In sandbox mode the module binds, with auto-create, to a service of a fixed external
            // package, using the connection object held by EventManager.
            if(SandboxHelper.isSandbox()){
                Intent intent = new Intent();
                intent.setAction("com.tencent.ysdk.framework.communicate.PipeService");
                intent.setPackage("com.tencent.android.qqdownloader");
                YSDKCore.getInstance().getAppContext().bindService(intent, EventManager.getServiceConnection(), Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            // Exceptions stop the remaining setup steps without rethrowing.
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * 释放module资源模板
     * </p>
     */
    @Override
    protected void onClearModule() {
        // Clearing the module drops the shared cache and listeners through ModuleCleaner.
        ModuleCleaner.releaseCache();
        ModuleCleaner.releaseListeners();
    }

    /**
     * <p>
     * 充值支付参数
     * </p>
     */
    protected class RechargePara {
        //米大师分配给游戏的zoneId
        String zoneId = "";
        //充值的米币数额量
        String saveValue = "";
        /**
         * Opaque bytes copied into request.resData by rechargeAsync.
         */
        byte[] resData = null;
        //开发者透传信息
        String ysdkExt = "";
        /**
         * Copied into request.isCanChange; when false, the buyer presumably cannot change the
         * amount, as the Midas field name suggests.
         */
        boolean isCanChange = true;
        //支付回调
        PayListener listener = null;
    }

    /**
     * <p>
     * 回调支付通知参数
     * </p>
     */
    protected class NotifyPayPara {
        /**
         * Carries one listener and one result from any thread onto the handler thread (message
         * code 2).
         */
        PayListener listener = null;
        PayRet ret = null;
    }

    /**
     * Payload for message code 4, built by buyGoods and unpacked by PayHandler into buyGoodsAsync.
     */
    protected class BuyGoodsTask {
        PayBuyGoodsPara para;
        PayListener listener = null;
    }

    /**
     * <p>
     * 登录成功后初始化计费
     * </p>
     */
    private class LoginListener
            implements LoginNotifyListener2 {
        /**
         * Reacts only to a successful login (ret and flag both 0); failed or flagged logins never
         * start Midas init.
         */
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            if (ret != null && ret.ret == 0 && ret.flag == 0) {
                Logger2.info("YSDK_PAY", "PayModule init start");
                // Posts code 1 so that initPayAsync runs on the handler thread, not on the thread
                // that delivers the login notification.
                Message message = Message.obtain(handler, 1, ret);
                handler.sendMessage(message);
                Logger2.info("YSDK_PAY", "PayModule init end");
            }
        }
    }

    /**
     * Fixed to true, so checkPayEnabled depends in practice only on payEnabled.
     */
    private boolean isPayFeatureEnabled() {
        return true;
    }

    /**
     * Gate used by every public entry point: when it returns false the call ends silently, and the
     * listener is not notified.
     */
    private boolean checkPayEnabled() {
        if (!isPayFeatureEnabled()) {
            return false;
        }
        // When the server has disabled pay, a YSDK_Pay_Disable event with ret -1 is reported and,
        // if one was given, the server's message box is shown.
        if (!payEnabled) {
            reportPayStat("YSDK_Pay_Disable", -1, "Pay is disable by Server", null,
                    System.currentTimeMillis());
            if (disableMsg != null) {
                MsgBoxApiImpl.getInstance().showMsgBoxObj(disableMsg);
            }
        }
        return payEnabled;
    }


    /**
     * <p>
     * 上报支付信息
     * </p>
     */
    private void reportPayDoctor() {
        // Reports which classes named in the YSDK_PAY_LIST config can be loaded in this app;
        // nothing is reported when the config is empty or none of the classes loads.
        Logger2.info("YSDK_PAY", "doctor");
        String payDoctorDesc = "", payViewConfigV2Key = "YSDK_PAY_LIST";
        String payDoctorInfo = ConfigReader.getString(payViewConfigV2Key, "");
        if (StringUtils.isEmpty(payDoctorInfo)) {
            Logger2.info("value is null");
            return;
        }

        // Config value is a comma-separated list of fully qualified class names; the pieces are
        // not trimmed, so a space after a comma makes that lookup fail.
        String[] viewlList = payDoctorInfo.split(",");
        if (viewlList != null && viewlList.length > 0) {
            String className = "";
            for (String name : viewlList) {
                Class<?> targetObj = null;
                try {
                    // A missing class throws ClassNotFoundException, which is printed and skipped
                    // so the rest of the list is still checked.
                    targetObj = Class.forName(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (targetObj != null) {
                    // Keeps the simple name after the last dot; with "a.b.Foo,x.Y" and both
                    // classes present, payDoctorDesc becomes "Foo_Y_".
                    className = name.substring(name.lastIndexOf(".") + 1);
                    payDoctorDesc += className + "_";
                }
            }
        }
        if (StringUtils.isEmpty(payDoctorDesc)) {
            Logger2.info("result is null");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("payInfo", payDoctorDesc);
        // Any class that loads is reported as a YSDK_Pay_Init event with ret 0, with the joined
        // names in payInfo.
        reportPayStat("YSDK_Pay_Init", 0, "pay doctor bad", map, System.currentTimeMillis());
    }

    /**
     * <p>
     * 拼装参数
     * </p>
     */
    private String buildQueryString(HashMap<String, String> params) {
        // Joins entries as key=value pairs separated by '&', with nothing escaped; order follows
        // HashMap iteration, not insertion.
        StringBuffer sbuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sbuffer.append(entry.getKey());
            sbuffer.append("=");
            sbuffer.append(entry.getValue());
            sbuffer.append("&");
        }
        // Removes the trailing '&'; for {appmode=1, sig=x} the result is "appmode=1&sig=x" in some
        // order, and an empty map gives "".
        if (sbuffer.length() > 0) {
            sbuffer.deleteCharAt(sbuffer.length() - 1);
        }
        return sbuffer.toString();
    }

    /**
     * <p>
     * 填充公用参数
     * </p>
     */
    private Map addCommonParams(Map map) {

        // A null map is replaced by a new one; a map that is passed in is changed in place and
        // returned.
        if (null == map) {
            map = new HashMap();
        }

        // offerid and buyType are added to every pay event; if reading either throws, the map is
        // returned with whatever was already put.
        try{
            map.put("offerid",YSDKCore.getInstance().getOfferId());
            map.put("buyType", BuyTypeHelper.getBuyType());
        }catch (Exception e){
            e.printStackTrace();
        }

        return  map;
    }

    /**
     * <p>
     * 上报支付事件
     * </p>
     */
    private void reportPayEvent(int errorCode, String errorMsg, Map map, long cost, ReportAction event,
                                String desc) {

        // Same as reportPayEventDirect except that it goes through ReportUtil.reportEvent.
        ReportUtil.reportEvent(errorCode, errorMsg, addCommonParams(map), cost, event, desc);
    }

    /**
     * <p>
     * 拼装发送支付参数
     * </p>
     */
    private void sendNotifyPayMessage(PayListener listener, PayRet ret) {
        // Hands the result to the handler (code 2) so that the listener runs on the pay thread,
        // whichever thread produced the result.
        Logger2.info("YSDK_PAY", "notifyPay start");
        NotifyPayPara para = new NotifyPayPara();
        para.listener = listener;
        para.ret = ret;

        Message message = Message.obtain(handler, 2, para);
        handler.sendMessage(message);
    }

    /**
     * Copies the login session into any Midas request: offer id, open id, pay token as openKey, pf
     * and pf key, and account type "common".
     */
    private void fillRequestSession(UserLoginRet ret, APMidasBaseRequest request) {
        request.offerId = YSDKCore.getInstance().getOfferId();
        Logger2.info("YSDK_PAY", request.offerId);
        request.openId = ret.open_id;
        request.openKey = ret.getPayToken();
        // Chooses sessionType and sessionId by login platform value; platforms other than 2, 1, 7
        // and 9 leave both fields as the request class sets them.
        if (2 == ret.platform) {
            request.sessionType = "wc_actoken";
            request.sessionId = "hy_gameid";
        } else if (1 == ret.platform) {
            request.sessionType = "kp_actoken";
            request.sessionId = "openid";
        } else if (7 == ret.platform) {
            request.sessionType = "st_dummy";
            request.sessionId = "hy_gameid";
        } else if (9 == ret.platform) {
            request.sessionType = "st_local_third_party";
            request.sessionId = "hy_gameid";
        }


        request.pf = ret.pf;
        request.pfKey = ret.pf_key;
        request.acctType = "common";
    }

    /**
     * Builds and launches a Midas goods purchase for a logged-in user and reports a click event;
     * it runs on the handler thread, reached from buyGoodsAsync.
     */
    private void startPurchase(UserLoginRet ret, PayBuyGoodsPara para, PayListener listener) {

        TipPrinter.printMidasPayTip();

        // Any nonzero check code ends the purchase here: an error box is shown and the failed
        // PayRet (ret 1, payState -1) is reported through reportPayResult, without the click event
        // at the end.
        CheckResult checkResult = checkCloudPayReady(ret);
        if (checkResult.code != 0) {
            // checkResult.ok chooses the wording: true shows the configurable cloud-game message,
            // false shows the re-login message; the code is appended in brackets.
            showPayErrorMsg(checkResult.ok, "" + checkResult.code);
            PayRet payRet = new PayRet();
            payRet.ret = 1;
            payRet.payState = -1;
            payRet.flag = checkResult.code;
            payRet.msg = checkResult.message;
            payRet.platform = ret.platform;
            ReportUtil.reportPayResult(payRet);
            return;
        } else if (ret.ret == 0 && ret.flag == 0) {

            // Optional fields (product id, resData, reserv, game logo) are set only when present,
            // so the request keeps its own defaults for anything missing.
            APMidasGoodsRequest request = new APMidasGoodsRequest();
            fillRequestSession(ret, request);
            request.zoneId = para.zoneId;
            request.mallType = para.mallType;
            request.tokenType = para.tokenType;

            // Token type 3 purchases carry the signed string from buildProductId here; token type
            // 1 purchases leave it empty and use goodsTokenUrl.
            if (!StringUtils.isEmpty(para.prodcutId)) {
                Logger2.info("prodcutId:" + para.prodcutId);
                request.prodcutId = para.prodcutId;
            }

            request.goodsTokenUrl = para.goodsTokenUrl;
            request.isCanChange = para.isCanChange;
            // A null resData is logged at debug level and left unset.
            byte[] resData = para.resData;
            if (resData != null) {
                request.resData = resData;
            } else {
                Logger2.debug("resData is null");
            }

            if (!StringUtils.isEmpty(para.reserv)) {
                Logger2.info("reserv:" + para.reserv);
                request.reserv = para.reserv;
            }

            // An empty or null unit is sent as "", so the request never gets null here; payChannel
            // below follows the same rule.
            if (StringUtils.isEmpty(para.unit)) {
                Logger2.info("bad unit:" + para.unit);
                request.setUnit("");
            } else {
                request.setUnit(para.unit);
            }

            request.setShowNum(para.isShowNum);

            if (StringUtils.isEmpty(para.payChannel)) {
                Logger2.info("bad payChannel:" + para.payChannel);
                request.setPayChannel("");
            } else {
                request.setPayChannel(para.payChannel);
            }

            //计费商品所使用logo
            if (para.gameLogo > 0) {
                Logger2.info("game logo:" + para.gameLogo);
                request.gameLogo = para.gameLogo;
            }
            // In sandbox mode SandboxPayManager takes the request instead of Midas; both paths get
            // a PayCallback holding the pass-through info and listener.
            if(SandboxHelper.isSandbox()) {
                SandboxPayManager.getInstance().startPay(request, new PayCallback(para.ysdkExt, listener));
            }else{
                // Midas needs the current activity; buyGoodsAsync has already returned early when
                // that is null.
                APMidasPayAPI.launchPay(YSDKCore.getInstance().getCurrentActivity(), request, new PayCallback(para.ysdkExt, listener));
            }
        } else {
            // Flag 3100 marks an invalid login record; the login message is appended after
            // "recharge check login record invalid;".
            PayRet payRet = new PayRet();
            payRet.ret = 1;
            payRet.flag = 3100;
            payRet.msg = "recharge check login record invalid;" + ret.msg;
            payRet.platform = ret.platform;
            payRet.ysdkExtInfo = para.ysdkExt;
            sendNotifyPayMessage(listener, payRet);
        }

        // A click event is reported after both a launched purchase and a rejected login, with the
        // login record's flag and message as the error fields.
        Map map = new HashMap();
        map.put("zoneId", para.zoneId);
        map.put("tokenType", String.valueOf(para.tokenType));
        map.put("productId", para.prodcutId);
        reportPayEvent(ret.flag, ret.msg, map, System.currentTimeMillis(), ReportAction.Click, "");
    }


    //==================游戏内部接口##格式化商品参数 + 米大师下单 + 支付##================================//

    /**
     * <p>
     * 通过游戏内创建订单，米大师支付
     * </p>
     */
    @Override
    public void buyGoodsWithSdkOrder(final String zoneId, final PayItem item, final String midasKey, final byte[] resData, final boolean isCanChange, final String ysdkExt, final String ysdkExtInfo, final PayListener listener) {
        // Client-order purchase: the product string is built and signed on the device, then the
        // purchase goes out with token type 3.
        Logger2.info("YSDK_PAY", "buyGoods with sdk order start");
        // A disabled pay switch ends the call with no listener callback.
        if(!checkPayEnabled()){
            return;
        }
        // In sandbox mode the purchase waits for the sandbox pay config, and the midas key from
        // that config is passed on in place of the caller's midasKey.
        if (SandboxHelper.isSandbox()) {
            runAfterInit(new SdkOrderCallback() {
                @Override
                public void onOrderReady(String reservOrderId) {
                    sendBuyGoodsRequest(zoneId, item, reservOrderId, resData, isCanChange, ysdkExt, ysdkExtInfo, listener);
                }
            });
        } else {
            // Outside sandbox mode the caller's midasKey is used directly, on the calling thread,
            // until buyGoods posts to the handler.
            sendBuyGoodsRequest(zoneId, item, midasKey, resData, isCanChange, ysdkExt, ysdkExtInfo, listener);
        }

    }

    /**
     * 生成客户端下单的商品参数
     */
    @Override
    public String getPayProductId(boolean isCanChange, PayItem item, String midasKey, String ysdkExt) {
        // Returns the signed query string that sendBuyGoodsRequest puts in prodcutId; games may
        // also call it to get the same string.
        Logger2.info("YSDK_PAY", "buyGoods getPayProductId");
        // In sandbox mode the key argument is replaced by SandboxHelper.getSandboxAppId(), so the
        // key handed in by runAfterInit does not reach the signature.
        return buildProductId(isCanChange, item, SandboxHelper.isSandbox() ? SandboxHelper.getSandboxAppId() : midasKey, ysdkExt);
    }

    private void sendBuyGoodsRequest(String zoneId, PayItem item, String midasKey, byte[] resData, boolean isCanChange, String ysdkExt, String ysdkExtInfo, PayListener listener) {
        // ysdkExt becomes app_metadata in the signed product string, while ysdkExtInfo below is
        // what the listener gets back in PayRet.ysdkExtInfo.
        String productId = getPayProductId(isCanChange, item, midasKey, ysdkExt);
        Logger2.info("producId:" + productId);
        PayBuyGoodsPara payBuyGoodsPara = new PayBuyGoodsPara();
        payBuyGoodsPara.zoneId = zoneId;
        payBuyGoodsPara.resData = resData;
        payBuyGoodsPara.ysdkExt = ysdkExtInfo;
        // Token type 3 tells buyGoodsAsync to take the client-order path, which rejects
        // phone-number logins.
        payBuyGoodsPara.tokenType = 3;
        payBuyGoodsPara.prodcutId = productId;
        payBuyGoodsPara.isCanChange = isCanChange;
        payBuyGoodsPara.unit = item.unit;
        // Goes through buyGoods, so the pay switch is checked a second time before the task is
        // posted.
        buyGoods(payBuyGoodsPara, listener);
    }

    //==================游戏内部接口##在线ID + 米大师支付##===========================================//

    /**
     * <p>
     * 在线ID，米大师支付
     * </p>
     */
    @Override
    public void buyGoodsWithServerOrder(String zoneId, String goodsTokenUrl, boolean isCanChange, byte[] resData, String ysdkExt,
                                        PayListener listener) {
        // Server-order purchase: the game's server supplies goodsTokenUrl, and the purchase goes
        // out with token type 1.
        Logger2.info("YSDK_PAY", "buyGoods with server order start");
        if(!checkPayEnabled()){
            return;
        }
        PayBuyGoodsPara payBuyGoodsPara = new PayBuyGoodsPara();
        payBuyGoodsPara.zoneId = zoneId;
        payBuyGoodsPara.goodsTokenUrl = goodsTokenUrl;
        payBuyGoodsPara.resData = resData;
        payBuyGoodsPara.ysdkExt = ysdkExt;
        // Any token type other than 3 lets H5PayManager handle the purchase first in
        // buyGoodsAsync.
        payBuyGoodsPara.tokenType = 1;
        payBuyGoodsPara.isCanChange = isCanChange;
        buyGoods(payBuyGoodsPara, listener);
    }

    /**
     * <p>
     * 在线ID，米大师支付
     * </p>
     *
     */
    public void buyGoodsAsync(PayBuyGoodsPara para, PayListener listener) {
        // Runs on the handler thread, from message code 4; the buy type is recorded first so that
        // every later report in this call carries "buygoods".
        BuyTypeHelper.recordBuyType("buygoods");
        Logger2.info("YSDK_PAY", "buyGoodsAsync start，" + " zoneId：" + para.zoneId);
        Logger2.info("YSDK_PAY", "buyGoodsAsync start，" + " unit：" + para.unit);
        Logger2.info("YSDK_PAY", "buyGoodsAsync start，" + " isShowNum：" + para.isShowNum);
        Logger2.info("YSDK_PAY", "buyGoodsAsync start，" + " payChannel：" + para.payChannel);
        Logger2.info("YSDK_PAY", "buyGoodsAsync start，" + " isCanChange：" + para.isCanChange);

        // Without a current activity the purchase ends after a tip, and the listener is not
        // called.
        if (YSDKCore.getInstance().getCurrentActivity() == null) {
            Logger2.warn("YSDK_PAY", "YSDK Activity is null");
            TipPrinter.printPayContextNullTip();
            return;
        }

        // The H5 sandbox module may take over the whole purchase; when it returns true, it owns
        // the listener.
        if (JiWanSanboxModule.getInstance().buyGoodsFromH5(para, listener)) {
            return;
        }

        TipPrinter.printMidasPayTip();
        // The login record is dereferenced right away, so it must not be null at this point.
        UserLoginRet ret = UserApiFacade.getInstance().getLoginRecord();
        Logger2.info("YSDK_PAY", ret.toString());

        // Client-order purchases (type 3) are refused for phone-number login with flag 4002; other
        // platforms go straight to startPurchase.
        if(para.tokenType == 3){
            if (ret.platform == ePlatform.Phone.val()) {
                PayRet payRet = new PayRet();
                payRet.ret = 1;
                payRet.flag = 4002;
                payRet.msg = "手机号登录模式不支持「道具直购-客户端下单模式」";
                payRet.platform = ret.platform;
                payRet.ysdkExtInfo = para.ysdkExt;
                sendNotifyPayMessage(listener, payRet);
            } else {
                startPurchase(ret, para, listener);
            }
        }else{
            // Other token types try H5 recharge first and fall back to Midas only when
            // H5PayManager declines.
            if(!H5PayManager.getInstance().h5Recharge(para, listener)) {
                startPurchase(ret, para, listener);
            }
            // This path reports its own click event as well, after startPurchase has reported one.
            Map map = new HashMap();
            map.put("zoneId", para.zoneId);
            map.put("tokenType", String.valueOf(para.tokenType));
            map.put("productId", para.prodcutId);
            reportPayEvent(ret.flag, ret.msg, map, System.currentTimeMillis(), ReportAction.Click, "");
        }
    }

    //=====================游戏内部接口##米币充值##=====================================================//


    /**
     * <p>
     * 游戏币充值
     * </p>
     */
    @Override
    public void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ysdkExt,
                         PayListener listener) {
        // Currency recharge entry: checks the pay switch, then posts code 3 so that rechargeAsync
        // runs on the handler thread.
        Logger2.info("YSDK_PAY", "recharge start");
        if(!checkPayEnabled()){
            return;
        }
        // In sandbox mode the recharge waits until the sandbox pay config is loaded; the key it
        // delivers is not used here.
        if (SandboxHelper.isSandbox()) {
            runAfterInit(new SdkOrderCallback() {
                @Override
                public void onOrderReady(String reservOrderId) {
                    sendRechargeMessage(zoneId, saveValue, isCanChange, resData, ysdkExt, listener);
                }
            });
        } else {
            sendRechargeMessage(zoneId, saveValue, isCanChange, resData, ysdkExt, listener);
        }
    }

    /**
     * <p>
     * 沙箱环境下先拉取支付配置，成功后再回调
     * </p>
     */
    private void runAfterInit(final SdkOrderCallback callback) {
        // Sends a config request and calls back only after the response has both a midas key and
        // an offer id; otherwise the callback is dropped and the purchase never starts.
        if (SandboxHelper.isSandbox()) {
            ConfigRequest request = new ConfigRequest(new ResponseCallback<SandboxPayConfig>() {
                @Override
                public void onResponse(final SandboxPayConfig config) {
                    // An empty key or offer id ends here without notifying the caller's
                    // PayListener.
                    if (TextUtils.isEmpty(config.midasKey) || TextUtils.isEmpty(config.offerId)) {
                        return;
                    }
                    // Stores the sandbox offer id and key before the callback, so that code run
                    // from onOrderReady sees them.
                    SandboxHelper.setOfferId(config.offerId);
                    SandboxHelper.setMidasKey(config.midasKey);
                    if (callback != null) {
                        callback.onOrderReady(config.midasKey);
                    }
                }
            });
            RequestManager.getInstance().send(request);
        }
    }

    /**
     * Copies the arguments into a RechargePara, because a Message carries only one object.
     */
    private void sendRechargeMessage(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ysdkExt, PayListener listener) {
        RechargePara para = new RechargePara();
        para.zoneId = zoneId;
        para.saveValue = saveValue;
        para.isCanChange = isCanChange;
        para.resData = resData;
        para.ysdkExt = ysdkExt;
        para.listener = listener;
        // Code 3 is dispatched by PayHandler to rechargeAsync.
        Message message = Message.obtain(handler, 3, para);
        handler.sendMessage(message);
    }

    /**
     * Adds offer id, buy type and a visitor flag to the given map, which is changed in place, then
     * reports a login-scoped event with the current platform and open id.
     */
    private void reportPayStat(String eventId, int ret, String msg, Map parameters, long time) {
        Map reportMap;
        UserLoginRet loginRet = UserApiFacade.getInstance().getLoginRecord();
        if (parameters != null) {
            reportMap = parameters;
        } else {
            reportMap = new HashMap();
        }
        try{
            reportMap.put("offerid",YSDKCore.getInstance().getOfferId());
            reportMap.put("buyType", BuyTypeHelper.getBuyType());
            // "1" when anti-addiction reports the user as limited, otherwise "0".
            reportMap.put("loginIsVisitor", AntiAddictFacade.getInstance().isLimited() ? "1":"0");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reads platform and open_id from the login record, so a login record must exist when any
        // stat is reported.
        ReportUtil.reportLoginEvent(eventId, ret, msg, loginRet.platform, loginRet.open_id, reportMap, time, true);

    }

    /**
     * <p>
     * 异步方式初始化计费
     * </p>
     */
    private void initPayAsync(UserLoginRet ret) {
        // Runs on the handler thread after a successful login (code 1) and initializes Midas with
        // the session from that login.
        Logger2.info("YSDK_PAY", "PayModule init async start");
        // A null activity is only logged; APMidasPayAPI.init is still called with it.
        if (YSDKCore.getInstance().getCurrentActivity() != null) {
            Logger2.info("YSDK_PAY", "Activity:" + YSDKCore.getInstance().getCurrentActivity().toString());
        } else {
            Logger2.warn("YSDK_PAY", "init Pay Activity maybe wrong");
        }
        TipPrinter.printMidasTip();
        //API接口初始化
        APMidasGameRequest request = new APMidasGameRequest();
        fillRequestSession(ret, request);
        // Midas init gets the same session fields as later purchase requests, through
        // fillRequestSession.
        APMidasPayAPI.init(YSDKCore.getInstance().getCurrentActivity(), request);
        //获取米大师计费插件版本信息
        Logger2.info("YSDK_PAY", "Midas version:" + APMidasPayAPI.getMidasPluginVersion());
        // The class-probe report runs after init, once per successful login.
        reportPayDoctor();
        Logger2.info("YSDK_PAY", "PayModule init async end");
    }

    /**
     * Result of checkCloudPayReady: code 0 lets a purchase continue; ok selects which error text
     * showPayErrorMsg shows.
     */
    private static class CheckResult {
        int code;
        String message;
        /**
         * Stays true unless the three-argument constructor sets it.
         */
        boolean ok = true;

        public CheckResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public CheckResult(int code, String message, boolean ok) {
            this.code = code;
            this.message = message;
            this.ok = ok;
        }
    }

    /**
     * <p>
     * 检测云游戏环境是否应该支持支付
     * </p>
     */
    private CheckResult checkCloudPayReady(UserLoginRet ret) {
        // Checks run in a fixed order and the first failure wins: token, pf_key, QQ pay token, pf,
        // cloud-game token, then cloud environment.
        if (ret == null) {
            return new CheckResult(103119, "token is empty", false);
        }
        // A missing record and an empty access token both give 103119.
        String accessToken = ret.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return new CheckResult(103119, "token is empty", false);
        }
        if (TextUtils.isEmpty(ret.pf_key)) {
            Logger2.warn("YSDK_PAY", "check cloud pay error, pfKey is empty");
            return new CheckResult(103108, "pf_key is null",
                    false);
        }
        // The pay token is required only on the QQ platform; other platforms pass without one.
        if (ret.platform == ePlatform.QQ.val() && TextUtils.isEmpty(ret.getPayToken())) {
            Logger2.warn("YSDK_PAY", "check cloud pay error, payToken is empty");
            return new CheckResult(103109,
                    "qq but payToken is null", false);
        }
        if (TextUtils.isEmpty(ret.pf)) {
            Logger2.warn("YSDK_PAY", "check cloud pay error, pf is empty");
            return new CheckResult(103107, "pf is null",
                    false);
        }
        // A token starting with "cloudgame" gives 103102 with ok true, so the caller shows the
        // configurable cloud-game message rather than the re-login one.
        if (accessToken.startsWith("cloudgame")) {
            return new CheckResult(103102, "freeLogin not support pay");
        }
        // Outside the cloud environment the code is still 0, so the purchase goes on; the false ok
        // is not read on that path.
        if (!FreeLoginManager.getInstance().isCloudEnv()) {
            return new CheckResult(0, "not cloudEnv", false);
        }
        // Cloud environment with complete credentials: code 0, the purchase goes on.
        return new CheckResult(0, "cloudPayEnv ready");
    }

    /**
     * <p>
     * 计费回调功能
     * </p>
     */
    public class PayCallback
            implements IAPMidasPayCallBack {

        /**
         * Game listener that gets the result; it may be null, which notifyPayResult logs.
         */
        private PayListener listener;
        /**
         * Pass-through text copied into every PayRet this callback sends.
         */
        private String ysdkExtInfo = "";

        protected PayCallback(String ysdkExt, PayListener listener) {
            this.listener = listener;
            this.ysdkExtInfo = ysdkExt;
        }

        //计费支付通知回调信息，即支付成功等
        @Override
        public void MidasPayCallBack(APMidasResponse response) {
            // Turns a Midas response into a PayRet, delivers it to the listener through the
            // handler, then reports both a result event and a pay stat.
            Logger2.info("YSDK_PAY", "response");
            PayRet ret = new PayRet();
            // The platform comes from the current login record, not from the response.
            ret.platform = UserApiFacade.getInstance().getLoginRecord().platform;
            int payErrorCode;

            // A null response is reported with flag -1 and payErrorCode -2, so the stat can tell
            // it apart from a Midas error code.
            if (response == null) {
                Logger2.warn("APMidasResponse is null");
                ret.ret = 1;
                ret.flag = -1;
                ret.msg = "APMidasResponse is null";
                payErrorCode = -2;
            } else {
                Logger2.info("YSDK_PAY", "APMidasResponse\n" +
                        "resultCode = " + response.resultCode + "\n" +
                        "payChannel = " + response.payChannel + "\n" +
                        "payState = " + response.payState + "\n" +
                        "providerState = " + response.provideState + "\n" +
                        "savetype = " + response.extendInfo);
                // payErrorCode keeps the raw Midas code, while ret.flag may be remapped below.
                payErrorCode = response.resultCode;
                // Success sends a local broadcast with scene "afterPay"; a failed broadcast is
                // reported as an exception and does not stop delivery.
                if (response.resultCode == 0) {
                    ret.ret = 0;
                    ret.flag = 0;
                    ret.msg = response.resultMsg;
                    try {
                        Intent intent = new Intent();
                        intent.setAction("com.tencent.ysdk.MSG_LOCAL_BROADCAST_AFTER_PAY");
                        intent.putExtra("pay_scene", "afterPay");
                        intent.putExtra("pay_errorcode", String.valueOf(response.resultCode));
                        LocalBroadcastManager.getInstance(YSDKCore.getInstance().getAppContext()).sendBroadcast(intent);
                    } catch (Exception exception) {
                        ReportUtil.reportException(null, exception);
                    }
                } else {
                    ret.ret = 1;
                    // Midas code 2 becomes flag 4001 and code 3 becomes flag 4002; for example,
                    // code 2 gives flag 4001 and the YSDK_Pay_Cancel event below.
                    if (2 == response.resultCode) {
                        ret.flag = 4001;
                    } else if (3 == response.resultCode) {
                        ret.flag = 4002;
                    } else {
                        // Other failure codes are passed through unchanged as the flag.
                        ret.flag = response.resultCode;
                    }
                    // The Midas code is appended to the message, for example "msg;code:5".
                    ret.msg = response.resultMsg + ";code:" + response.resultCode;
                    try {
                        Intent intent = new Intent();
                        intent.setAction("com.tencent.ysdk.MSG_LOCAL_BROADCAST_AFTER_PAY");
                        intent.putExtra("pay_scene", "afterPayFailed");
                        intent.putExtra("pay_errorcode", String.valueOf(response.resultCode));

                        LocalBroadcastManager.getInstance(YSDKCore.getInstance().getAppContext()).sendBroadcast(intent);
                    } catch (Exception exception2) {
                        ReportUtil.reportException(null, exception2);
                    }
                }
                //增加支付通道的返回
                ret.payChannel = response.payChannel;
                //实际充值点数
                ret.realSaveNum = response.realSaveNum;
                //支付情况
                ret.payState = response.payState;
                //发货情况
                ret.provideState = response.provideState;
                //保存类型
                ret.extendInfo = response.extendInfo;
                //支付反馈预留字段
                ret.payReserve1 = response.payReserve1;
                // The reserve fields are copied as they are, for the game to read.
                ret.payReserve2 = response.payReserve2;
                ret.payReserve3 = response.payReserve3;
            }
            //将透传信息填進返回信息
            ret.ysdkExtInfo = ysdkExtInfo;
            // Posted to the handler, so the listener runs on the pay thread and after any messages
            // already queued.
            sendNotifyPayMessage(listener, ret);
            // In debug mode any nonzero flag, including a cancel, prints the error-code tip.
            if (YSDKCore.getInstance().isDebugMode() && ret.flag != 0) {
                Logger2.warn("YSDK_PAY", ret.toString());
                TipPrinter.printPayErrorCodeTip();
            }


            // Built from the PayRet rather than the response, so a null response gives the default
            // values of the PayRet fields.
            Map reportMap = new HashMap();
            reportMap.put("payChannel", String.valueOf(ret.payChannel));
            reportMap.put("saveValue", String.valueOf(ret.realSaveNum));
            reportMap.put("payState", String.valueOf(ret.payState));
            reportMap.put("extendInfo",ret.extendInfo);
            reportMap.put("provideState",String.valueOf(ret.provideState));
            reportMap.put("payErrorCode",String.valueOf(payErrorCode));

            // Reports the result without the detail map, which goes only to the stat below.
            ReportUtil.reportPayResultEvent(ret.flag, ret.msg, null, System.currentTimeMillis(), ReportAction.Default, "");
            String eventId;
            // Picks the stat event from the raw Midas code: 0 is success, 2 is cancel with a Click
            // event_type, and anything else or a null response is failure.
            if (response != null) {
                if (response.resultCode == 0) {
                    eventId = "YSDK_Pay_Success";
                } else if (response.resultCode == 2) {
                    eventId = "YSDK_Pay_Cancel";
                    reportMap.put("event_type", ReportAction.Click.getValue());
                } else {
                    eventId = "YSDK_Pay_Fail";
                }
            } else {
                eventId = "YSDK_Pay_Fail";
            }
            // reportPayStat adds offer id, buy type and the visitor flag to reportMap before
            // sending it.
            reportPayStat(eventId, ret.flag, ret.msg, reportMap, System.currentTimeMillis());
        }

        //计费过程中需要重新登录时的回调
        @Override
        public void MidasPayNeedLogin() {
            // Midas asks for a new login: the listener gets flag 3100, the same flag as an invalid
            // login record.
            Log.i("YSDK_PAY", "UnipayNeedLogin");
            PayRet ret = new PayRet();
            ret.ret = 1;
            ret.flag = 3100;
            ret.msg = "MidasPayNeedLogin";
            ret.platform = UserApiFacade.getInstance().getLoginRecord().platform;
            ret.ysdkExtInfo = ysdkExtInfo;
            // Delivered through the handler like other results, then reported as a YSDK_Pay_Fail
            // stat.
            sendNotifyPayMessage(listener, ret);
            ReportUtil.reportPayResultEvent(ret.flag, ret.msg, null, System.currentTimeMillis(), ReportAction.Default, "");
            reportPayStat("YSDK_Pay_Fail", ret.flag, ret.msg, null, System.currentTimeMillis());
        }
    }

    /**
     * <p>
     * 异步方式通知支付结果
     * </p>
     */
    private void notifyPayResult(PayListener listener, PayRet ret) {
        // Runs on the handler thread, from code 2; ret must be non-null because toString is called
        // before anything else.
        Logger2.info("YSDK_PAY", "notifyPayAsync: " + ret.toString());
        Logger2.info("YSDK_DOCTOR", "OK-notifyPayAsync");
        // A null listener is logged as an error and the result is dropped.
        if (listener != null) {
            // Exceptions thrown by the game's listener are caught and printed, so the handler
            // thread goes on with the next message.
            try {
                listener.OnPayNotify(ret);
                Logger2.info("YSDK_PAY", " listener.OnPayNotify");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger2.error("YSDK_DOCTOR", "ERROR-listener is null");
        }
    }

    /**
     * <p>
     * 异步方式充值支付
     * </p>
     */
    public void rechargeAsync(final String zoneId, final String saveValue, boolean isCanChange, byte[] resData, final String ysdkExtInfo,
                              final PayListener listener) {
        // Runs on the handler thread, from code 3; the H5 sandbox module is tried before the buy
        // type is recorded, so a recharge it handles leaves the buy type unchanged.
        if (JiWanSanboxModule.getInstance().rechargeFromH5(zoneId, saveValue, listener)) {
            return;
        }
        BuyTypeHelper.recordBuyType("recharge");
        // Without a current activity the recharge ends after a tip, and the listener is not
        // called.
        if (YSDKCore.getInstance().getCurrentActivity() == null) {
            Logger2.warn("YSDK_PAY", "YSDK Activity is null");
            TipPrinter.printPayContextNullTip();
            return;
        }

        // H5 recharge takes priority; when it returns true, it owns the listener.
        if(H5PayManager.getInstance().h5Recharge(zoneId, saveValue, listener)){
            return;
        }

        TipPrinter.printMidasPayTip();
        UserLoginRet ret = UserApiFacade.getInstance().getLoginRecord();
        Logger2.info("YSDK_PAY", ret.toString());
        // A nonzero check code stops the recharge; unlike the purchase path, the failure also
        // reaches the listener through the handler.
        final CheckResult checkResult = checkCloudPayReady(ret);
        if (checkResult.code != 0) {
            showPayErrorMsg(checkResult.ok, "" + checkResult.code);
            final PayRet payRet = new PayRet();
            payRet.payState = -1;
            payRet.ret = 1;
            payRet.flag = checkResult.code;
            payRet.msg = checkResult.message;
            payRet.platform = ret.platform;
            payRet.ysdkExtInfo = ysdkExtInfo;
            sendNotifyPayMessage(listener, payRet);
            ReportUtil.reportPayResult(payRet);
            return;
        }
        // A login record with nonzero ret or flag is answered with flag 3100 instead of launching
        // Midas.
        if (ret.ret == 0 && ret.flag == 0) {
            APMidasGameRequest request = new APMidasGameRequest();
            fillRequestSession(ret, request);
            request.zoneId = zoneId;
            request.saveValue = saveValue;
            request.isCanChange = isCanChange;
            request.resData = resData;
            // Sandbox mode sends the request to SandboxPayManager; otherwise Midas launches on the
            // current activity.
            if(SandboxHelper.isSandbox()) {
                SandboxPayManager.getInstance().startPay(request, new PayCallback(ysdkExtInfo, listener));
            }else{
                APMidasPayAPI.launchPay(YSDKCore.getInstance().getCurrentActivity(), request, new PayCallback(ysdkExtInfo, listener));
            }

        } else {
            // The login message is appended after the fixed prefix so the game can see why the
            // login record was rejected.
            PayRet payRet = new PayRet();
            payRet.ret = 1;
            payRet.flag = 3100;
            payRet.msg = "recharge check login record invalid;" + ret.msg;
            payRet.platform = ret.platform;
            payRet.ysdkExtInfo = ysdkExtInfo;
            sendNotifyPayMessage(listener, payRet);
        }

        // The click event is reported whether the launch happened or the login record was
        // rejected, but not after an early return above.
        Map map = new HashMap();
        map.put("zoneId", zoneId);
        map.put("saveValue", saveValue);
        reportPayEventDirect(ret.flag, ret.msg, map, System.currentTimeMillis(), ReportAction.Click, "");
    }

    /**
     * Same common parameters as reportPayEvent, sent through ReportUtil.reportEventDirect.
     */
    private void reportPayEventDirect(int errorCode, String errorMsg, Map map, long cost, ReportAction event, String desc) {
        ReportUtil.reportEventDirect(errorCode, errorMsg, addCommonParams(map), cost, event, desc);
    }

    /**
     * <p>
     * 拼装商品参数并生成签名
     * </p>
     */
    private String buildProductId(boolean isCanChange, PayItem item, String midasKey, String metadata) {
        // Builds the signed query string for a client-order purchase from the item, the key and
        // the metadata.
        int goodsCount = item.price;
        String goodGoods = item.name;
        String goodsDesc = item.desc;
        String goodsNumber = String.valueOf(item.num);
        // appMode is "1" when the buyer may not change the amount and "2" otherwise; an empty
        // number string falls back to mode "2" with number "1".
        String appMode = "2";
        if (goodsNumber.length() > 0) {
            if (isCanChange) {
                appMode = "2";
            } else {
                appMode = "1";
            }
        } else {
            appMode = "2";
            goodsNumber = "1";
        }

        // For id "g1", price 10 and num 2 this gives "g1*10*2"; the price field is placed in the
        // middle position.
        String payItem = item.id + "*" + goodsCount + "*" + goodsNumber;
        String goodsmeta = goodGoods + "*" + goodsDesc;
        // The key is part of the signed input but is not sent as a field of the query string.
        String[] dataArry = {payItem, appMode, goodsmeta, metadata, midasKey};
        // The five strings are sorted by natural String order before they are joined, so the
        // signed input does not depend on their position in the array.
        Arrays.sort(dataArry);
        // Joined with no separator; for example, sorted ["1","a","b*c","g1*10*2","k"] gives
        // "1ab*cg1*10*2k".
        String signSource = dataArry[0] + dataArry[1] + dataArry[2] + dataArry[3] + dataArry[4];

        // Sent fields are payitem, appmode, goodsmeta, app_metadata and sig; they are joined
        // unescaped by buildQueryString.
        HashMap<String, String> sendMap = new HashMap<String, String>();
        sendMap.put("payitem", payItem);
        sendMap.put("appmode", appMode);
        sendMap.put("goodsmeta", goodsmeta);
        sendMap.put("app_metadata", metadata);
        SignatureHelper helper = new SignatureHelper();
        // SignatureHelper signs the joined string; its result is sent as the sig field.
        String sigh = helper.sign(signSource);
        sendMap.put("sig", sigh);
        // Field order in the result follows HashMap iteration.
        return buildQueryString(sendMap);
    }

    /**
     * Shows a type 3 message box; the boolean picks the cloud-game text from config (with a
     * built-in default) or the fixed re-login text.
     */
    private void showPayErrorMsg(boolean isFreeLogin, String errorCode) {
        String errorMessage = isFreeLogin ? ConfigReader.getString("YSDK_FREE_LOGIN_NO_PAY_MSG",
                "暂不支持云游戏内充值，请下载游戏完整包体后充值") : "登录校验失败，请重新登录后再试";
        // The text ends with the check code in brackets, for example "...(103119)".
        MsgItem item = new MsgItem();
        item.setMessageType(3);
        item.setText(errorMessage + "(" + errorCode + ")");
        MsgBoxApiImpl.getInstance().showMsgBoxObj(item);
    }

    /**
     * <p>
     * 游戏接口支付请求
     * </p>
     */
    @Override
    public void buyGoods(PayBuyGoodsPara para, PayListener listener) {
        // Shared entry for both purchase kinds: checks the pay switch, then posts code 4 so that
        // buyGoodsAsync runs on the handler thread.
        Logger2.info("YSDK_PAY", "buyGoods send start");
        if(!checkPayEnabled()){
            return;
        }
        BuyGoodsTask task = new BuyGoodsTask();
        task.para = para;
        task.listener = listener;
        // The task holds the caller's para object itself, so changes the caller makes before the
        // handler runs will be seen.
        Message message = Message.obtain(handler, 4, task);
        handler.sendMessage(message);
    }

    /**
     * Called by runAfterInit once the sandbox config has a key and offer id; the argument is that
     * key.
     */
    interface SdkOrderCallback {
        void onOrderReady(String reservOrderId);
    }

    /**
     * Sets the server pay switch and its message; checkPayEnabled reads both at the next entry
     * point call.
     */
    @Override
    @YSDKSupportVersion("1.3.5")
    public void setPayStatus(boolean enabled, MsgItem disabledTip) {
        // A null disabledTip with enabled false still blocks pay, but no message box is shown.
        this.payEnabled = enabled;
        this.disableMsg = disabledTip;
    }

    /**
     * 计费管理类，处理逻辑事件
     */
    private class PayHandler
            extends Handler {

        /**
         * Uses the looper given by init, so messages run on that looper's thread.
         */
        public PayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Message codes: 1 is Midas init after login, 2 is result delivery, 3 is recharge, 4
            // is goods purchase; each case checks the payload type first.
            switch (message.what) {
                // A payload of the wrong type is logged and reported as YSDK_Pay_Error with ret
                // -1, and no listener is called.
                case 1:
                    if (message.obj instanceof UserLoginRet) {
                        initPayAsync((UserLoginRet) message.obj);
                    } else {
                        Logger2.warn("YSDK_PAY", "initPayAsync is bad , not instanceof UserLoginRet");
                        reportPayStat("YSDK_Pay_Error", -1, "initPayAsync is bad", null, System.currentTimeMillis());
                    }
                    break;
                // Result delivery runs in queue order after any recharge or purchase posted
                // earlier.
                case 2:
                    if (message.obj instanceof NotifyPayPara) {
                        NotifyPayPara para = (NotifyPayPara) message.obj;
                        notifyPayResult(para.listener, para.ret);
                    } else {
                        Logger2.warn("YSDK_PAY", "NotifyPayPara is bad , not instanceof NotifyPayPara");
                        reportPayStat("YSDK_Pay_Error", -1, "NotifyPayPara is bad", null, System.currentTimeMillis());
                    }
                    break;
                // Recharge payloads come from sendRechargeMessage.
                case 3:
                    if (message.obj instanceof RechargePara) {
                        RechargePara para = (RechargePara) message.obj;
                        rechargeAsync(para.zoneId, para.saveValue, para.isCanChange, para.resData, para.ysdkExt, para.listener);
                    } else {
                        Logger2.warn("YSDK_PAY", "RechargePara is bad , not instanceof RechargePara");
                        reportPayStat("YSDK_Pay_Error", -1, "RechargePara is bad", null, System.currentTimeMillis());
                    }
                    break;
                // Purchase payloads come from buyGoods.
                case 4:
                    if (message.obj instanceof BuyGoodsTask) {
                        BuyGoodsTask task = (BuyGoodsTask) message.obj;
                        buyGoodsAsync(task.para, task.listener);
                    } else {
                        Logger2.warn("YSDK_PAY", "BuyGoodsPara is bad , not instanceof BuyGoodsPara");
                        reportPayStat("YSDK_Pay_Error", -1, "BuyGoodsPara is bad", null, System.currentTimeMillis());
                    }
                    break;
                // Unknown codes are ignored.
                default:
                    break;
            }
        }
    }
}

/*
 * Bridges calls from the Unity side to native Android services: login, payment, analytics events,
 * ads, push, location, sharing, photo album, real-name checks and customer service. One lazily
 * created instance holds the host Activity, which many calls cast to MainActivity. It also holds
 * the UserCenterImpl, MapImpl, PushImpl and O7SdkImpl singletons taken at construction. Most
 * methods log a tag and forward their arguments unchanged; the decisions sit in login and logout
 * routing, the launchPay overloads, the EventBus fan-out of events, and string or int to enum
 * mapping for tickets. Config keys are read through TrackSdkConfig or SdkConfig at each call, not
 * cached here.
 */
package com.braletor.unityCall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.braletor.activity.MainActivity;
import com.braletor.contract.CaptureScreenListener;
import com.braletor.engine_common.SdkImpl.CssImpl;
import com.braletor.engine_common.SdkImpl.MapImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.PushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.listener.ICustomServiceListener;
import com.braletor.engine_common.parameter.CssParameter;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.utils.TrackSdkConfig;
import com.jkjoy.Initialization;
import com.outfit7.talkingfriends.bradedex.LimitUtils;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对Unity调用的接口实现
 */
public class UnityCallImpl implements IUnityCall {
    /**
     * Shared instance handed out by getInstance. It stays null until the first call and is never
     * replaced or cleared in this class.
     */
    private static UnityCallImpl unityCall = null;
    /**
     * Host Activity from the first construction. Calls that need activity-specific methods cast it
     * to MainActivity, so an Activity of any other type makes those calls throw
     * ClassCastException. Calls that go only to UserCenterImpl or the other singletons do not
     * cast.
     */
    private Activity activity;
    UserCenterImpl userCenter;
    private MapImpl mMapImpl;
    private PushImpl mPushImpl;
    private O7SdkImpl mO7SdkImpl;
    private CaptureScreenListener captureScreenListener;

    /**
     * Amount of the most recent charge. It starts at 0 and is written by the launchPay overloads
     * once the charge limit allows them, by paySuccess, by showPay and by the two amount-bearing
     * launchPurchase overloads. It is read only through getRealCurrencyAmount.
     */
    private int mRealCurrencyAmount = 0;

    /**
     * Fetches each SDK singleton once and keeps the reference, so the fields point at whatever
     * instances exist at this moment. The constructor is public, so calling it directly builds a
     * separate bridge that getInstance does not return.
     */
    public UnityCallImpl(Activity activity) {
        LogUtils.d("UnityCallImpl--init");
        this.activity = activity;
        this.userCenter = UserCenterImpl.getInstance();
        this.mMapImpl = MapImpl.getInstance();
        this.mPushImpl = PushImpl.getInstance();
        this.mO7SdkImpl = O7SdkImpl.getInstance();
    }

    /**
     * Creation is checked twice, the second time under the class lock, so only the first call's
     * activity is used. Later calls return the same instance whatever Activity they pass:
     * getInstance(a) followed by getInstance(b) returns the bridge bound to a both times.
     */
    public static UnityCallImpl getInstance(Activity activity) {
        if (unityCall == null) {
            synchronized (UnityCallImpl.class) {
                if (unityCall == null) {
                    unityCall = new UnityCallImpl(activity);
                }
            }
        }
        return unityCall;
    }

    public int getRealCurrencyAmount() {
        return mRealCurrencyAmount;
    }

    public void setRealCurrencyAmount(int realCurrencyAmount) {
        this.mRealCurrencyAmount = realCurrencyAmount;
    }

    /**
     * Only getCaptureCompleted reads this listener. Passing null makes later capture results go
     * unreported.
     */
    public void setCaptureScreenListener(CaptureScreenListener captureScreenListener) {
        this.captureScreenListener = captureScreenListener;
    }

    /**
     * Static, so it is shared beyond any one instance. showLogin sets it to true and only
     * loginFinish clears it, so outside code can tell that a login is under way between those two
     * calls.
     */
    private static boolean logining = false;

    public static boolean isLogining() {
        return logining;
    }

    public static void loginFinish() {
        logining = false;
    }

    /**
     * Listener setters like this one only ask MainActivity to register its own callback. No
     * listener object passes through this class.
     */
    @Override
    public void setLoaderListener() {
        LogUtils.d("UnityCallImpl--setLoaderListener");
        ((MainActivity) activity).setLoaderListener();
    }

    @Override
    public void setLoginListener() {
        LogUtils.d("UnityCallImpl--setLoginListener");
        ((MainActivity) activity).setLoginListener();
    }

    /**
     * The flag is raised before any routing, so it stays true even if the chosen login path never
     * completes, until loginFinish is called.
     */
    @Override
    public void showLogin() {
        LogUtils.d("UnityCallImpl--showLogin");
        logining = true;
        // Single-SDK mode needs the exact string "1". Any other value counts as not single when
        // deciding the branch below.
        String singleSDK = TrackSdkConfig.getInstance().get("single");
        // Non-bradedex builds that are not single-SDK log in through BillStartUp, unless channel_type
        // is "1". The bradedex or single-SDK case always uses the user center.
        if (!BillStartUp.isBradedex && !"1".equals(singleSDK)) {
            LogUtils.d("BillStartUp--showLogin");
            String channelType = TrackSdkConfig.getInstance().get("channel_type");
            if ("1".equals(channelType)) {
                userCenter.showLogin(activity);
            } else {
                BillStartUp.showLogin();
                // Reports event 180 with the current time in whole seconds, because the integer
                // division drops the milliseconds: 12345 ms gives 12. This event is sent only on
                // the BillStartUp login path, never when the user center shows the login.
                userCenter.customizeEvent(180,
                        System.currentTimeMillis() / 1000);

            }
        } else {
            userCenter.showLogin(activity);
            // The restart hook runs only when set_restart is exactly "0", one second after login
            // is shown. The Handler is bound to the main Looper, so any calling thread may use it.
            if ("0".equals(SdkConfig.getInstance().getKey("set_restart"))) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) activity).setRestart();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void showPermissions() {
        LogUtils.d("UnityCallImpl--showPermissions");
        userCenter.showPermissions(activity);
    }

    @Override
    public String getPhoneMessages() {
        LogUtils.d("UnityCallImpl--getPhoneMessages");
        return userCenter.getPhoneMessages();
    }

    @Override
    public void logout() {
        LogUtils.d("UnityCallImpl--logout");
        String singleSDK = TrackSdkConfig.getInstance().get("single");
        // Uses the same routing test as showLogin, including the channel_type check. Channel type
        // "1" logs out through the user center, matching its login.
        if (!BillStartUp.isBradedex && !"1".equals(singleSDK)
                && !"1".equals(TrackSdkConfig.getInstance().get("channel_type"))) {
            LogUtils.d("BillStartUp--logout");
            BillStartUp.logout();
        } else {
            userCenter.logout();
        }
    }

    /**
     * Returns BillStartUp's static flag as it stands at the moment of the call. This class never
     * sets it.
     */
    @Override
    public boolean checkCanLogout() {
        return BillStartUp.isCanLogout;
    }

    @Override
    public String getPhoneNotchInfo() {
        LogUtils.d("UnityCallImpl--getPhoneNotchInfo");
        return userCenter.getPhoneNotchInfo();
    }

    @Override
    public void stepStart(int stepId, String stepName, int stepUsedTime) {
        LogUtils.d("UnityCallImpl--stepStart");
        userCenter.stepStart(stepId, stepName, stepUsedTime);
    }

    @Override
    public void stepEnd(int stepId, String stepName, int stepUsedTime) {
        LogUtils.d("UnityCallImpl--stepEnd");
        userCenter.stepEnd(stepId, stepName, stepUsedTime);
    }

    @Override
    public void accountAuthToGameTime() {
        LogUtils.d("UnityCallImpl--accountAuthToGameTime");
        userCenter.accountAuthToGameTime();
    }

    /**
     * All twelve values pass straight through in the same order. Many adjacent parameters are
     * ints, so a reordering here or in UserCenterImpl still compiles but sends, for example,
     * vipLevel in place of roleLevel.
     */
    @Override
    public void roleLogin(int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel, int vipRemain, int vipLevel, int svipRemain, int historyRecharge, int partyId, String currencyBalanceInfo, int vipType) {
        LogUtils.d("UnityCallImpl--roleLogin");
        userCenter.roleLogin(serverId, roleId, roleName, roleCreateTime,
                roleLevel, vipRemain, vipLevel, svipRemain,
                historyRecharge, partyId, currencyBalanceInfo, vipType);
    }

    /**
     * Uses the same argument order as roleLogin. Keep the two in step whenever the role data
     * changes.
     */
    @Override
    public void roleRegister(int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel, int vipRemain, int vipLevel, int svipRemain, int historyRecharge, int partyId, String currencyBalanceInfo, int vipType) {
        LogUtils.d("UnityCallImpl--roleRegister");
        userCenter.roleRegister(serverId, roleId, roleName, roleCreateTime,
                roleLevel, vipRemain, vipLevel, svipRemain,
                historyRecharge, partyId, currencyBalanceInfo, vipType);
    }

    /**
     * taskStart, taskProcessing and taskFinish all forward unchanged. Only taskProcessing carries
     * a stepId.
     */
    @Override
    public void taskStart(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType) {
        LogUtils.d("UnityCallImpl--taskStart");
        userCenter.taskStart(taskId, taskName, taskUsedTime, taskStatus, taskType);
    }

    @Override
    public void taskProcessing(int taskId, String taskName, int stepId, int taskUsedTime, int taskStatus, int taskType) {
        LogUtils.d("UnityCallImpl--taskProcessing");
        userCenter.taskProcessing(taskId, taskName, stepId, taskUsedTime, taskStatus, taskType);
    }

    @Override
    public void taskFinish(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType) {
        LogUtils.d("UnityCallImpl--taskFinish");
        userCenter.taskFinish(taskId, taskName, taskUsedTime, taskStatus, taskType);
    }

    /**
     * Parameters are final so the Runnable can capture them. runOnUiThread runs the billing setup
     * at once when the caller is already on the UI thread; otherwise it posts the setup, and this
     * method returns before initialisation happens.
     */
    @Override
    public void initPay(final int serverId, final String accessToken, final int accountType,
                        final String accountName, final String openId) {
        LogUtils.d("UnityCallImpl--initPay");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillStartUp.initGooglePay(serverId, accessToken, accountType,
                        accountName, openId);
            }
        });
    }

    @Override
    public void setPayListener() {
        LogUtils.d("UnityCallImpl--setPayListener");
        ((MainActivity) activity).setPayListener();
    }


    /**
     * Older entry point that skips the billing-class routing and the fake-charge switch and calls
     * BillStartUp.buy directly. Without a successful login it only opens the login and drops the
     * request, so the caller must launch the payment again. When allowToCharge refuses, nothing
     * happens and nothing is reported back.
     */
    @Deprecated
    @Override
    public void launchPay(final String iapId,
                          final String cpOrderId,
                          final String extraParams,
                          final int realCurrencyAmount,
                          final String realCurrencyType,
                          final int serverId,
                          final String roleId,
                          final String cpOpenId,
                          final String roleName,
                          final int roleLevel,
                          final int vipLevel,
                          final String paymentType) {
        if (!((MainActivity) activity).isLoginSuccess) {
            showLogin();
        } else if (allowToCharge(realCurrencyAmount)) {
            // The amount is stored before the purchase starts, so it holds the attempted amount
            // even if the purchase later fails or is cancelled.
            setRealCurrencyAmount(realCurrencyAmount);
            LogUtils.d("UnityCallImpl--launchPay");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BillStartUp.buy(iapId, cpOrderId, extraParams,
                            realCurrencyAmount, realCurrencyType, serverId,
                            roleId, cpOpenId, roleName, roleLevel, vipLevel, paymentType);
                }
            });
        }
    }

    /**
     * Current entry point without a paymentType. Checks run in this order: login, then the charge
     * limit, then routing on the UI thread. A failed login check opens the login; a refused charge
     * ends the call silently.
     */
    @Override
    public void launchPay(final String iapId,
                          final String cpOrderId,
                          final String extraParams,
                          final int realCurrencyAmount,
                          final String realCurrencyType,
                          final int serverId,
                          final String roleId,
                          final String cpOpenId,
                          final String roleName,
                          final int roleCreateTime,
                          final int roleLevel,
                          final int vipLevel,
                          final String goodsName) {
        if (!((MainActivity) activity).isLoginSuccess) {
            showLogin();
        } else {
            if (allowToCharge(realCurrencyAmount)) {
                setRealCurrencyAmount(realCurrencyAmount);
                LogUtils.d("UnityCallImpl--new--launchPay");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The routing key is read inside the Runnable, at the moment it runs. If
                        // the key is empty, neither branch runs and no purchase starts.
                        String packageName = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
                        if (!TextUtils.isEmpty(packageName)) {
                            // Either of these two names, matched exactly and case-sensitively,
                            // pays through the user center. Any other non-empty name, including
                            // one that differs only in case, takes the third-party path.
                            if (packageName.equals("BlackPurchaseManager") ||
                                    packageName.equals("TapTapPurchaseManager")) {//渠道内支付处理
                                LogUtils.d("user center pay");
                                // cpOpenId is not passed on this branch.
                                userCenter.launchPurchase(iapId, cpOrderId, extraParams,
                                        realCurrencyAmount, realCurrencyType, serverId,
                                        roleId, roleName, roleCreateTime, roleLevel, vipLevel,
                                        goodsName);
                            } else {
                                LogUtils.d("third party channel pay ");
                                // The order-creation listener is registered on MainActivity before
                                // the purchase starts, so it is in place for any callback that the
                                // purchase raises.
                                setCreateOrderListener();
                                // Calls this class's own launchPurchase, which stores the amount a
                                // second time and forwards cpOpenId to the user center.
                                launchPurchase(iapId, cpOrderId, extraParams,
                                        realCurrencyAmount, realCurrencyType, serverId,
                                        roleId, cpOpenId, roleName, roleCreateTime, roleLevel,
                                        vipLevel, goodsName);

                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Follows the same flow as the overload above with an extra paymentType. It adds a config
     * switch that can report success without any purchase taking place.
     */
    @Override
    public void launchPay(final String iapId,
                          final String cpOrderId,
                          final String extraParams,
                          final int realCurrencyAmount,
                          final String realCurrencyType,
                          final int serverId,
                          final String roleId,
                          final String cpOpenId,
                          final String roleName,
                          final int roleCreateTime,
                          final int roleLevel,
                          final int vipLevel,
                          final String paymentType,
                          final String goodsName) {
        if (!((MainActivity) activity).isLoginSuccess) {
            showLogin();
        } else {
            if (allowToCharge(realCurrencyAmount)) {
                setRealCurrencyAmount(realCurrencyAmount);
                LogUtils.d("UnityCallImpl--new--launchPay");
                // Only the exact value "1" turns the switch on. An empty key or any other value
                // runs the normal purchase.
                String fakeCharge = TrackSdkConfig.getInstance().get("is_open_fake_charge");
                if (!TextUtils.isEmpty(fakeCharge) && fakeCharge.equals("1")) {
                    //拦截支付成功
                    purchaseSuccess(realCurrencyAmount);
                    // Nothing on the switch path goes to the UI thread. The amount goes to
                    // purchaseSuccess, and the result is sent to MainActivity on the calling
                    // thread.
                    JSONObject result = new JSONObject();
                    try {
                        result.put("iap_id", iapId);
                        // order_id is the current time in milliseconds, stored as a JSON number
                        // rather than a string.
                        result.put("order_id", System.currentTimeMillis());
                        ((MainActivity) activity).sendFakeChargeResult(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String packageName = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
                            if (!TextUtils.isEmpty(packageName)) {
                                if (packageName.equals("BlackPurchaseManager") ||
                                        packageName.equals("TapTapPurchaseManager")) {//渠道内支付处理
                                    LogUtils.d("user center pay");
                                    userCenter.launchPurchase(iapId, cpOrderId, extraParams,
                                            realCurrencyAmount, realCurrencyType, serverId,
                                            roleId, roleName, roleCreateTime, roleLevel,
                                            vipLevel, goodsName);
                                } else {
                                    LogUtils.d("third party channel pay ");
                                    setCreateOrderListener();
                                    // Passing paymentType selects the fourteen-argument
                                    // launchPurchase, unlike the thirteen-argument call in the
                                    // overload above.
                                    launchPurchase(iapId, cpOrderId, extraParams,
                                            realCurrencyAmount, realCurrencyType, serverId,
                                            roleId, cpOpenId, roleName, roleCreateTime,
                                            roleLevel, vipLevel, paymentType, goodsName);
                                }

                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Forwards the payment report unchanged. Unlike paySuccess, it leaves the stored amount alone.
     */
    @Override
    public void payRequest(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId, int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) {
        LogUtils.d("UnityCallImpl--unityPayRequest");
        userCenter.payRequest(serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }


    @Override
    public void paySuccess(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId, int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) {
        LogUtils.d("UnityCallImpl--paySuccess");
        // Stores the amount that the payment reports, overwriting the amount saved when the
        // purchase was launched.
        setRealCurrencyAmount(realCurrencyAmount);
        userCenter.paySuccess(serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    /**
     * Forwards without logging and without touching the stored amount.
     */
    @Override
    public void payFail(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId, int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) {
        userCenter.payFail(serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    @Override
    public void payCancel(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId, int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) {
        LogUtils.d("UnityCallImpl--payCancel");
        userCenter.payCancel(serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    /**
     * Thirteen values are forwarded in order. With several ints side by side, argument order is
     * the main thing to keep right when editing.
     */
    @Override
    public void alterCurrency(int eventId, String eventName, String eventValue, int serverId, String roleId, int roleLevel, int vipLevel, int partyId, int currencyAmount, int currencyType, String currencyDes, int currencyBalance, String currencyReason) {
        LogUtils.d("UnityCallImpl--alterCurrency");
        userCenter.alterCurrency(eventId, eventName, eventValue, serverId, roleId, roleLevel, vipLevel, partyId, currencyAmount, currencyType, currencyDes, currencyBalance, currencyReason);
    }

    @Override
    public void postCrashLog(String crashLog) {
        LogUtils.d("UnityCallImpl--postCrashLog");
        userCenter.postCrashLog(crashLog);
    }

    /**
     * The full error text is written to the local log at info level before it is forwarded, so it
     * also shows in device logs.
     */
    @Override
    public void postErrorLog(String errorLog) {
        LogUtils.d("UnityCallImpl--postErrorLog");
        LogUtils.i("Error Log : " + errorLog);
        userCenter.postErrorLog(errorLog);
    }

    @Override
    public void operateFinal(int operationId, String operationName) {
        LogUtils.d("UnityCallImpl--operateFinal");
        userCenter.operateFinal(operationId, operationName);
    }

    /**
     * ratio is passed through as given. The deprecated overload below fixes it at 100.
     */
    @Override
    public void goToWeb(String url, int ratio) {
        LogUtils.d("UnityCallImpl--goToWeb");
        userCenter.goToWeb(url, ratio);
    }

    /**
     * Uses a fixed ratio of 100 for callers that pass only a url.
     */
    @Deprecated
    @Override
    public void goToWeb(String url) {
        LogUtils.d("UnityCallImpl--goToWeb");
        userCenter.goToWeb(url, 100);
    }

    /**
     * Each event is sent twice: once to an analytics path chosen by its number, and once to
     * EventBus as event 1012 with a JSON body. For example, event 143 goes to
     * adCustomizeEvent(143) and then EventBus receives 1012 with {"event_id":143}. Event 7 goes to
     * the user center and then gets the same kind of bus post.
     */
    @Override
    public void customizeEvent(int event) {
        LogUtils.d("UnityCallImpl--customizeEvent");
        // 142~145为广告事件
        if (event == 142
                || event == 143
                || event == 144
                || event == 145) {
            adCustomizeEvent(event);
        } else {
            userCenter.customizeEvent(event);
        }
        try {
            JSONObject data = new JSONObject();
            data.put("event_id", event);
            EventBus.getInstance().postEvent(1012, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the same way as the single-argument form. param reaches the chosen path unchanged,
     * before any JSON parsing.
     */
    @Override
    public void customizeEvent(int event, String param) {
        LogUtils.d("UnityCallImpl--customizeEvent: ");
        if (event == 142
                || event == 143
                || event == 144
                || event == 145) {
            adCustomizeEvent(event, param);
        } else {
            userCenter.customizeEvent(event, param);
        }
        try {
            // param must be JSON object text. Its keys are kept and event_id is added or
            // overwritten: event 9 with {"a":1} posts {"a":1,"event_id":9}. Text that is not a
            // JSON object throws JSONException, which is logged. That skips only the bus post,
            // because the forward above has already run.
            JSONObject data = new JSONObject(param);
            data.put("event_id", event);
            EventBus.getInstance().postEvent(1012, data.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling this directly skips the EventBus post that customizeEvent adds.
     */
    @Override
    public void adCustomizeEvent(int event) {
        LogUtils.d("UnityCallImpl--adCustomizeEvent");
        userCenter.adCustomizeEvent(event);
    }

    @Override
    public void adCustomizeEvent(int event, String param) {
        LogUtils.d("UnityCallImpl--adCustomizeEvent");
        userCenter.adCustomizeEvent(event, param);
    }

    @Override
    public void gotoMarket() {
        LogUtils.d("UnityCallImpl--gotoMarket");
        userCenter.gotoMarket();
    }

    @Override
    public void setSensorListener() {
        ((MainActivity) activity).setSensorListener();
    }

    @Override
    public void startGravitySensor() {
        LogUtils.d("UnityCallImpl--startGravitySensor");
        userCenter.startGravitySensor();
    }

    @Override
    public void startGyroscopeSensor() {
        LogUtils.d("UnityCallImpl--startGyroscopeSensor");
        userCenter.startGyroscopeSensor();
    }

    @Override
    public void startVibrate(long milliseconds) {
        LogUtils.d("UnityCallImpl--startVibrate");
        userCenter.startVibrate(milliseconds);
    }

    /**
     * Deprecated path that goes straight to the user center purchase. It has no login check,
     * charge limit or fake-charge switch and only stores the amount first.
     */
    @Deprecated
    @Override
    public void showPay(String iapId, String cpOrderId,
                        String extraParams, int realCurrencyAmount, String realCurrencyType,
                        int serverId, String roleId, String roleName,
                        int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        LogUtils.d("UnityCallImpl--showPay");

        setRealCurrencyAmount(realCurrencyAmount);
        userCenter.launchPurchase(iapId, cpOrderId,
                extraParams, realCurrencyAmount, realCurrencyType,
                serverId, roleId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
    }

    @Override
    public void restartApp() {
        LogUtils.d("UnityCallImpl--restartApp");
        userCenter.restartApp();
    }

    @Override
    public void initMap() {
        ((MainActivity) activity).initMap();
    }

    /**
     * All twelve location options pass through to MapImpl in order. Nothing is checked here.
     */
    @Override
    public void startLocation(int locationMode, boolean gpsFirst, int httpTimeOut,
                              int interval, boolean needAddress, boolean onceLocation,
                              boolean onceLocationLatest, int locationProtocol, boolean sensorEnable,
                              boolean wifiScan, boolean locationCacheEnable, int geoLanguage) {
        LogUtils.d("UnityCallImpl--startLocation");
        mMapImpl.startLocation(locationMode, gpsFirst, httpTimeOut,
                interval, needAddress, onceLocation,
                onceLocationLatest, locationProtocol, sensorEnable,
                wifiScan, locationCacheEnable, geoLanguage);
    }

    @Override
    public void stopLocation() {
        LogUtils.d("UnityCallImpl--stopLocation");
        mMapImpl.stopLocation();
    }

    /**
     * Push is initialised with the application context rather than the Activity. The
     * local-notification calls below do the same.
     */
    @Override
    public void initPush() {
        LogUtils.d("UnityCallImpl--initPush");
        mPushImpl.initPush(activity.getApplicationContext());
    }

    /**
     * Registers two push listeners on MainActivity in this order. Both are set on every call.
     */
    @Override
    public void setPushListener() {
        LogUtils.d("UnityCallImpl--setPushListener");
        ((MainActivity) activity).setPushListener();
        ((MainActivity) activity).setUMengPushListener();
    }

    public void registerPush() {
        LogUtils.d("UnityCallImpl--registerPush");
        mPushImpl.registerPush();
    }

    /**
     * The message string is handed over as it is, with no parsing or checks here.
     */
    public void addLocalNotification(String xgLocalMsg) {
        LogUtils.d("UnityCallImpl--addLocalNotification");
        mPushImpl.addLocalNotification(activity.getApplicationContext(), xgLocalMsg);
    }

    public void clearLocalNotifications() {
        LogUtils.d("UnityCallImpl--clearLocalNotifications");
        mPushImpl.clearLocalNotifications(activity.getApplicationContext());
    }

    public void cancelAllNotifaction() {
        LogUtils.d("UnityCallImpl--cancelAllNotifaction");
        mPushImpl.cancelAllNotifaction(activity.getApplicationContext());
    }

    /**
     * The ad methods from here on only log and forward to MainActivity. The overloads differ in
     * which page, ad id, size or subtype they pass.
     */
    @Override
    public void initAd() {
        LogUtils.d("UnityCallImpl--initAd");
        ((MainActivity) activity).initAd();
    }

    public void initAd(String serverId) {
        LogUtils.d("UnityCallImpl--initAd");
        ((MainActivity) activity).initAd(serverId);
    }


    /**
     * Returns MainActivity's answer for the given ad position unchanged.
     */
    public boolean isOpeningAd(String adPositionId) {
        return ((MainActivity) activity).isOpeningAd(adPositionId);
    }

    public void isOpenSplashAd(boolean isOpen) {
        ((MainActivity) activity).isOpenSplashAd(isOpen);
    }

    @Override
    public void fetchAd(String adType) {
        LogUtils.d("UnityCallImpl--fetchAd");
        ((MainActivity) activity).fetchAd(adType);
    }

    @Override
    public void showAd(String adType) {
        LogUtils.d("UnityCallImpl--showAd");
        ((MainActivity) activity).showAd(adType);
    }

    @Override
    public void closeAd(String adType) {
        LogUtils.d("UnityCallImpl--closeAd");
        ((MainActivity) activity).closeAd(adType);
    }

    /**
     * There are four banner fetch overloads, each adding one more detail in turn: page, then ad
     * id, then width and height.
     */
    public void fetchBannerAd() {
        LogUtils.d("UnityCallImpl--fetchBanner");
        ((MainActivity) activity).fetchBannerAd();
    }

    public void fetchBannerAd(String pageId) {
        LogUtils.d("UnityCallImpl--fetchBanner");
        ((MainActivity) activity).fetchBannerAd(pageId);
    }

    public void fetchBannerAd(String pageId, String adId) {
        LogUtils.d("UnityCallImpl--fetchBanner");
        ((MainActivity) activity).fetchBannerAd(pageId, adId);
    }

    public void fetchBannerAd(String pageId, String adId, int width, int height) {
        LogUtils.d("UnityCallImpl--fetchBanner");
        ((MainActivity) activity).fetchBannerAd(pageId, adId, width, height);
    }

    public void isShowBannerAd(boolean isShow) {
        LogUtils.d("UnityCallImpl--isShowBannerAd");
        ((MainActivity) activity).isShowBannerAd(isShow);
    }

    public void isShowBannerAd(boolean isShow, String pageId) {
        LogUtils.d("UnityCallImpl--isShowBannerAd");
        ((MainActivity) activity).isShowBannerAd(isShow, pageId);
    }

    /**
     * Takes a location code followed by margins in the order top, left, right, bottom. The
     * int-only showBannerAd overloads differ only in how many ints they take.
     */
    public void showBannerAd(int location, int topMargin, int leftMargin, int rightMargin, int bottomMargin) {
        LogUtils.d("UnityCallImpl--showBannerAd");
        ((MainActivity) activity).showBannerAd(location, topMargin, leftMargin, rightMargin, bottomMargin);
    }

    public void showBannerAd(int location) {
        LogUtils.d("UnityCallImpl--showBannerAd");
        ((MainActivity) activity).showBannerAd(location);
    }

    public void showBannerAd(int location, String pageId) {
        LogUtils.d("UnityCallImpl--showBannerAd");
        ((MainActivity) activity).showBannerAd(location, pageId);
    }

    /**
     * Java picks this overload for a call with two ints, whereas (int, String) reaches the page-id
     * location form above. A pixel position must therefore be passed as two ints.
     */
    public void showBannerAd(int pixX, int pixY) {
        LogUtils.d("UnityCallImpl--showBannerAd");
        ((MainActivity) activity).showBannerAd(pixX, pixY);
    }

    public void showBannerAd(int pixX, int pixY, String pageId) {
        LogUtils.d("UnityCallImpl--showBannerAd");
        ((MainActivity) activity).showBannerAd(pixX, pixY, pageId);
    }

    /**
     * The interstitial fetch overloads add page, then ad id, then subtype.
     */
    public void fetchInterAd() {
        LogUtils.d("UnityCallImpl--fetchInter");
        ((MainActivity) activity).fetchInterAd();
    }

    public void fetchInterAd(String pageId) {
        LogUtils.d("UnityCallImpl--fetchInter");
        ((MainActivity) activity).fetchInterAd(pageId);
    }

    public void fetchInterAd(String pageId, String adId) {
        LogUtils.d("UnityCallImpl--fetchInter");
        ((MainActivity) activity).fetchInterAd(pageId, adId);
    }

    public void fetchInterAd(String pageId, String adId, String adSubType) {
        LogUtils.d("UnityCallImpl--fetchInter");
        ((MainActivity) activity).fetchInterAd(pageId, adId, adSubType);
    }

    public void showInterAd() {
        LogUtils.d("UnityCallImpl--showInterAd");
        ((MainActivity) activity).showInterAd();
    }

    public void showInterAd(String pageId) {
        LogUtils.d("UnityCallImpl--showInterAd");
        ((MainActivity) activity).showInterAd(pageId);
    }

    public void showInterAd(String pageId, String adSubType) {
        LogUtils.d("UnityCallImpl--showInterAd");
        ((MainActivity) activity).showInterAd(pageId, adSubType);
    }

    /**
     * Reward ads have fetch forms taking zero to two strings and show forms taking zero or one.
     */
    public void fetchRewardAd() {
        LogUtils.d("UnityCallImpl--fetchReward");
        ((MainActivity) activity).fetchRewardAd();
    }

    public void fetchRewardAd(String pageId) {
        LogUtils.d("UnityCallImpl--fetchReward");
        ((MainActivity) activity).fetchRewardAd(pageId);
    }

    public void fetchRewardAd(String pageId, String adId) {
        LogUtils.d("UnityCallImpl--fetchReward");
        ((MainActivity) activity).fetchRewardAd(pageId, adId);
    }

    public void showRewardAd() {
        LogUtils.d("UnityCallImpl--showReward");
        ((MainActivity) activity).showRewardAd();
    }

    public void showRewardAd(String pageId) {
        LogUtils.d("UnityCallImpl--showReward");
        ((MainActivity) activity).showRewardAd(pageId);
    }

    /**
     * Native ads take a position id instead of a page id. locationParams passes through as a plain
     * string.
     */
    public void fetchNativeAd(String adPositionId, String adId, String adSubType) {
        LogUtils.d("UnityCallImpl--fetchNativeAd");
        ((MainActivity) activity).fetchNativeAd(adPositionId, adId, adSubType);
    }

    public void showNativeAd(String adPositionId, String adSubType, String locationParams) {
        LogUtils.d("UnityCallImpl--showNativeAd");
        ((MainActivity) activity).showNativeAd(adPositionId, adSubType, locationParams);
    }

    /**
     * The argument order is page id then flag, the reverse of isShowBannerAd.
     */
    public void isShowNativeAd(String pageId, boolean isShow) {
        LogUtils.d("UnityCallImpl--isShowNativeAd");
        ((MainActivity) activity).isShowNativeAd(pageId, isShow);
    }

    /**
     * Returns TrackSdkConfig's key listing directly and does not log its content.
     */
    @Override
    public String getConfigKeys() {
        LogUtils.d("UnityCallImpl--getConfigKeys");
        return TrackSdkConfig.getInstance().getConfigKeys();
    }

    /**
     * Registers MainActivity's foreign share listener. The share calls below go to the user center
     * instead.
     */
    @Override
    public void setOnShareListener() {
        LogUtils.d("UnityCallImpl--setOnShareListener");
        ((MainActivity) activity).setForeignShareListener();
    }

    /**
     * The share calls pass text, image paths and urls to the user center unchanged. The
     * one-argument share overload sends only an image path.
     */
    @Override
    public void googleShare(String text, String imagePath, String url) {
        LogUtils.d("UnityCallImpl--googleShare");
        userCenter.googleShare(text, imagePath, url);
    }

    @Override
    public void facebookShare(String text, String url) {
        LogUtils.d("UnityCallImpl--facebookShare2");
        userCenter.facebookShare(text, url);
    }

    @Override
    public void facebookShare(String imagePath) {
        LogUtils.d("UnityCallImpl--facebookShare1");
        userCenter.facebookShare(imagePath);
    }


    @Override
    public void twitterShare(String text, String imagePath, String url) {
        LogUtils.d("UnityCallImpl--twitterShare");
        userCenter.twitterShare(text, imagePath, url);
    }

    @Override
    public void getFriendList() {
        LogUtils.d("UnityCallImpl--getFriendList");
        ((MainActivity) activity).getFriendList();
    }

    /**
     * Level, group, tutorial and purchase events pass to the user center unchanged, and price
     * stays a double.
     */
    @Override
    public void logAchievedLevelEvent(String level) {
        LogUtils.d("UnityCallImpl--logAchievedLevelEvent");
        userCenter.logAchievedLevelEvent(level);
    }

    @Override
    public void logJoinGroupEvent(String groupName, String groupId, String joinGroupTime) {
        LogUtils.d("UnityCallImpl--logJoinGroupEvent");
        userCenter.logJoinGroupEvent(groupName, groupId, joinGroupTime);
    }

    @Override
    public void logCompletedTutorialEvent(String contentId, boolean success) {
        LogUtils.d("UnityCallImpl--logCompletedTutorialEvent");
        userCenter.logCompletedTutorialEvent(contentId, success);
    }

    @Override
    public void logCreateGroupEvent(String groupName, String groupId, String createGroupTime, String groupType) {
        LogUtils.d("UnityCallImpl--logCreateGroupEvent");
        userCenter.logCreateGroupEvent(groupName, groupId, createGroupTime, groupType);
    }

    @Override
    public void logPurchasedEvent(String playerId, int numItems, String contentType, String contentId, String currency, double price) {
        LogUtils.d("UnityCallImpl--logPurchasedEvent");
        userCenter.logPurchasedEvent(playerId, numItems, contentType, contentId, currency, price);
    }

    @Override
    public void setThirdLoginListener() {
        LogUtils.d("UnityCallImpl--setThirdLoginListener");
        ((MainActivity) activity).setThirdLoginListener();
    }

    /**
     * This is public and is also called by launchPay before each third-party purchase, so it runs
     * both on direct calls and on that path.
     */
    @Override
    public void setCreateOrderListener() {
        LogUtils.d("UnityCallImpl--setCreateOrderListener");
        ((MainActivity) activity).setCreateOrderListener();
    }


    @Override
    public void setObtainSignListener() {
        LogUtils.d("UnityCallImpl--setObtainSignListener");
        ((MainActivity) activity).setObtainSignListener();
    }

    /**
     * Forwards with no log line, unlike most methods here.
     */
    @Override
    public void customizeEventToALiYun(int event, String param) {
        userCenter.customizeEventToALiYun(event, param);
    }

    @Override
    public void loginThirdAccount(String thirdUserInfo) {
        LogUtils.d("UnityCallImpl--loginThirdAccount");
        userCenter.loginThirdAccount(thirdUserInfo);
    }


    /**
     * Stores the amount, then forwards all fourteen values including paymentType. launchPay
     * reaches this overload on its third-party path.
     */
    @Override
    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                               String realCurrencyType, int serverId, String roleId, String cpOpenId,
                               String roleName, int roleCreateTime, int roleLevel, int vipLevel,
                               String paymentType, String goodsName) {
        setRealCurrencyAmount(realCurrencyAmount);
        userCenter.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType,
                serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel,
                paymentType, goodsName);
    }


    /**
     * Same as above but without paymentType. The thirteen-argument launchPay uses this overload.
     */
    @Override
    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                               String realCurrencyType, int serverId, String roleId, String cpOpenId,
                               String roleName, int roleCreateTime, int roleLevel, int vipLevel,
                               String goodsName) {

        setRealCurrencyAmount(realCurrencyAmount);
        userCenter.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType,
                serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel,
                goodsName);
    }

    /**
     * Takes a prepared order string and does not update the stored amount.
     */
    @Override
    public void launchPurchase(String orderStr) {
        LogUtils.d("UnityCallImpl--launchPurchase");
        userCenter.launchPurchase(orderStr);
    }

    @Override
    public void obtainSign(String signStr, String signType) {
        LogUtils.d("UnityCallImpl--obtainSign");
        userCenter.obtainSign(signStr, signType);
    }

    /**
     * queryOrder, commonPayVerify and renewPostCommonPayVerify forward their strings to the user
     * center unchanged.
     */
    @Override
    public void queryOrder(String jkOrderId) {
        LogUtils.d("UnityCallImpl--queryOrder");
        userCenter.queryOrder(jkOrderId);
    }

    @Override
    public void commonPayVerify(String orderInfo) {
        LogUtils.d("UnityCallImpl--commonPayVerify");
        userCenter.commonPayVerify(orderInfo);
    }

    @Override
    public void renewPostCommonPayVerify(String extraStr) {
        LogUtils.d("UnityCallImpl--renewPostCommonPayVerify");
        userCenter.renewPostCommonPayVerify(extraStr);
    }


    /**
     * Reports success or failure by whether a file exists at the path at this moment, and both
     * callbacks receive the path. With no listener set, the File is still built but nothing is
     * reported.
     */
    @Override
    public void getCaptureCompleted(String filePath) {
        LogUtils.d("UnityCallImpl--getCaptureCompleted:");
        File f = new File(filePath);
        if (captureScreenListener != null) {
            if (f.exists()) {
                captureScreenListener.onGetCaptureScreenSucceed(filePath);
            } else {
                captureScreenListener.onGetCaptureScreenFail(filePath);
            }
        }

    }

    @Override
    public void setPhotoAlbumListener() {
        LogUtils.d("UnityCallImpl--setPhotoAlbumListener");
        ((MainActivity) activity).setPhotoAlbumListener();
    }

    /********************************** 调用相册功使用  ************************************/
    @Override
    public void jumpPhotoAlbum() {
        LogUtils.d("UnityCallImpl--jumpPhotoAlbum");
        userCenter.jumpPhotoAlbum();
    }

    /**
     * The crop rectangle goes to MainActivity before the album opens. For example, width 200 and
     * height 100 set a 200 by 100 crop, then the album opens.
     */
    @Override
    public void jumpPhotoAlbum(int width, int height) {
        LogUtils.d("UnityCallImpl--jumpPhotoAlbum -- width:" + width + "-- height" + height);
        ((MainActivity) activity).initCropRect(width, height);
        userCenter.jumpPhotoAlbum();
    }

    /**
     * Circle form: the flag and radius go to drawCircle before the album opens.
     */
    @Override
    public void jumpPhotoAlbum(boolean isDrawCircle, int radius) {
        LogUtils.d("UnityCallImpl--jumpPhotoAlbum -- isDrawCircle:" + isDrawCircle + "-- radius" + radius);
        ((MainActivity) activity).drawCircle(isDrawCircle, radius);
        userCenter.jumpPhotoAlbum();
    }


    /**
     * Sets the crop rectangle, then output width, height, quality and the isAlpha int, and only
     * then opens the album.
     */
    @Override
    public void jumpPhotoAlbum(int width, int height, int imgWidth, int imgHeight, int quality, int isAlpha) {
        LogUtils.d("UnityCallImpl--jumpPhotoAlbum -- width:" + width + "-- height" + height);
        ((MainActivity) activity).initCropRect(width, height);
        ((MainActivity) activity).initCropParams(imgWidth, imgHeight, quality, isAlpha);
        userCenter.jumpPhotoAlbum();
    }

    @Override
    public void jumpPhotoAlbum(boolean isDrawCircle, int radius, int imgWidth, int imgHeight, int quality, int isAlpha) {
        LogUtils.d("UnityCallImpl--jumpPhotoAlbum -- isDrawCircle:" + isDrawCircle + "-- radius" + radius);
        ((MainActivity) activity).drawCircle(isDrawCircle, radius);
        ((MainActivity) activity).initCropParams(imgWidth, imgHeight, quality, isAlpha);
        userCenter.jumpPhotoAlbum();
    }

    /**
     * The eight sharing values go straight to MainActivity in order, with the leading int type
     * passed untouched.
     */
    @Override
    public void share(int wechatType, String title, String qqTitleUrl, String content, String imagePath, String url, String site, String siteUrl) {
        ((MainActivity) activity).share(wechatType, title, qqTitleUrl, content, imagePath, url, site, siteUrl);
    }

    /**
     * 获取视图宽高
     */
    public int getUnityPlayerViewHeight() {
        // Reads the size of the Unity player view. View.getHeight and View.getWidth return 0 until
        // the view has been laid out.
        return ((MainActivity) activity).getUnityPlayer().getView().getHeight();
    }

    public int getUnityPlayerViewWidth() {
        return ((MainActivity) activity).getUnityPlayer().getView().getWidth();
    }


    /**
     * Writes the layout-params field directly without calling setLayoutParams or requestLayout, so
     * the new size shows only after the next layout pass.
     */
    public void setUnityPlayerViewHeight(int height) {
        ((MainActivity) activity).getUnityPlayer().getView().getLayoutParams().height = height;
    }

    public void setUnityPlayerViewWidth(int width) {
        ((MainActivity) activity).getUnityPlayer().getView().getLayoutParams().width = width;
    }

    /**
     * 浮标点显示位置
     */
    @Override
    public void setFloatViewLocation(int location) {
        LogUtils.d("UnityCallImpl--setFloatViewLocation");
        // The location code goes to the user center. The overload below adds dx and dy offsets.
        userCenter.setFloatViewLocation(location);
    }

    /**
     * 根据偏移量调整浮标点位置
     */
    @Override
    public void setFloatViewLocation(int location, int dx, int dy) {
        LogUtils.d("UnityCallImpl--setFloatViewLocation");
        userCenter.setFloatViewLocation(location, dx, dy);
    }


    /**
     * 初始化阿里云参数
     */
    @Override
    public void initAliyunParameter(String endpoint, String accessKey, String accessKeySecret) {
        LogUtils.d("UnityCallImpl--initAliyunParameter");
        // The endpoint and keys pass to the user center as given. Only the method tag is logged,
        // never the values.
        userCenter.initAliyunParameter(endpoint, accessKey, accessKeySecret);
    }

    /**
     * 发送阿里云日志
     */
    @Override
    public void sendAliyun(String project, String logstore, String topic, String source, String json) {
        LogUtils.d("UnityCallImpl--sendAliyun");
        userCenter.sendAliyun(project, logstore, topic, source, json);
    }

    @Override
    public void getHotUpdateConfig(int srcVersion) {
        LogUtils.d("UnityCallImpl--sendAliyun");
        userCenter.getHotUpdateConfig(srcVersion);
    }

    @Override
    public boolean isSupportPushVerify() {
        return BillStartUp.isSupportPushVerify;
    }

    /**
     * Both flags come straight from BillStartUp. A custom window is reported as supported only
     * when real-name support is off: isSupportRealName false gives true.
     */
    @Override
    public boolean supportCustomWindow() {
        return !BillStartUp.isSupportRealName;
    }

    /**
     * These void calls hand real-name verification to MainActivity and return nothing.
     */
    @Override
    public void isRealNameVerifyUseCache() {
        ((MainActivity) activity).isRealNameVerifyUseCache();
    }

    @Override
    public void isRealNameVerify() {
        ((MainActivity) activity).isRealNameVerify();
    }

    @Override
    public void startVerifyActivity() {
        ((MainActivity) activity).startVerifyActivity();
    }

    /**
     * Forwards the name and id-card text to MainActivity's IdCardVerification, using the
     * capitalised name as declared there.
     */
    @Override
    public void idCardVerification(String name, String idCard) {
        ((MainActivity) activity).IdCardVerification(name, idCard);
    }

    @Override
    public void goToWebDialog(String url, int ratio) {

        LogUtils.d("UnityCallImpl--goToWebDialog");
        userCenter.goToWebDialog(url, ratio);
    }

    /**
     * The ID-card, tip and remaining-time views are handled by the LimitUtils singleton.
     * isShowIDCardView returns its answer unchanged.
     */
    @Override
    public boolean isShowIDCardView() {
        return LimitUtils.getInstance().isShowIDCardView();
    }

    @Override
    public void showIDCardView() {
        LimitUtils.getInstance().showIDCardView();
    }

    @Override
    public void showTipView() {
        LimitUtils.getInstance().showTipView();
    }


    /**
     * A zero amount always passes, and so does any amount when limit_allow_charge is exactly "1".
     * Otherwise LimitUtils decides. For example, 600 with any other key value asks
     * LimitUtils.allowToCharge(600), while 600 with the key "1" returns true without asking.
     */
    private static boolean allowToCharge(int amount) {
        if (amount != 0
                && !"1".equals(TrackSdkConfig.getInstance().get("limit_allow_charge"))) {
            return LimitUtils.getInstance().allowToCharge(amount);
        }
        return true;
    }

    /**
     * 支付成功回调
     */
    public void purchaseSuccess(int amount) {
        // Zero amounts are skipped. Any other amount, negative ones included, is passed to
        // updateMothTotalMoney. In this class it is called on the fake-charge path of launchPay.
        if (amount != 0) {
            LimitUtils.getInstance().updateMothTotalMoney(amount);
        }
    }

    @Override
    public void showFloatView() {
        userCenter.showFloatView();
    }

    @Override
    public void hiddenFloatView() {
        userCenter.hiddenFloatView();
    }

    @Override
    public void startUserCenter() {
        userCenter.startUserCenter();
    }

    /**
     * Posts event -10 with no payload.
     */
    @Override
    public void dispayExit() {
        LogUtils.d("UnityCallImpl--dispayExit");
        EventBus.getInstance().postEvent(-10);
    }

    /**
     * on and maxSize pass to the user center unchanged, with no range check here.
     */
    @Override
    public void setLogFileEnable(boolean on, int maxSize) {
        userCenter.setLogFileEnable(on, maxSize);
    }

    /**
     * Numeric labels arrive here as longs. The String-typed variant below converts its text first.
     */
    @Override
    public void o7AddEvent(String eventKey, String eventGroup, String eventId, String labelName, long labelDuration
            , long labelBgProgress, String labelEncAssetKey, long labelBgBuild, String labelExtraString, boolean needUnityCallback) {
        mO7SdkImpl.addEvent(eventKey, eventGroup, eventId, labelName, labelDuration
                , labelBgProgress, labelEncAssetKey, labelBgBuild, labelExtraString, needUnityCallback);

    }

    @Override
    public void o7AddEventPoint(String eventKey, String eventGroup, String eventId, String labelName, String labelDuration
            , String labelBgProgress, String labelEncAssetKey, String labelBgBuild, String labelExtraString, boolean needUnityCallback) {
        // Empty text becomes null and other text goes through Long.valueOf, so "42" becomes 42. A
        // non-numeric value throws NumberFormatException out of this method.
        mO7SdkImpl.addEvent(eventKey, eventGroup, eventId, labelName, TextUtils.isEmpty(labelDuration) ? null : Long.valueOf(labelDuration)
                , TextUtils.isEmpty(labelBgProgress) ? null : Long.valueOf(labelBgProgress), labelEncAssetKey
                , TextUtils.isEmpty(labelBgBuild) ? null : Long.valueOf(labelBgBuild), labelExtraString, needUnityCallback);

    }

    /**
     * Returns MainActivity's message string unchanged.
     */
    @Override
    public String getO7Message() {
        return ((MainActivity) activity).getO7Message();
    }

    @Override
    public void setRemainingTimeListener() {
        ((MainActivity) activity).setRemainingTimeCallback();
    }

    @Override
    public void showRemainTimeView(int remainTime) {
        LimitUtils.getInstance().showRemainTimeView(remainTime);
    }

    @Override
    public void setRealNameSuccessListener() {
        ((MainActivity) activity).setRealNameSuccessListener();
    }

    public void cancelAccountData() {
        ((MainActivity) activity).cancelAccountData();
    }

    /**
     * Opens the system application-details settings screen for this app. The data URI is
     * "package:" followed by the package name, for example package:com.example.app.
     */
    public void setPermissionsManagement() {
        Intent permissionIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        permissionIntent.setData(uri);
        activity.startActivity(permissionIntent);
    }

    /**
     * Shows the privacy agreement at the given url over this Activity.
     */
    public void showPrivacyAgreement(String url) {
        JkPrivacyAgreementSDK.showPrivacyAgreement(activity, url);
    }

    @Override
    public void getABTestVersion() {
        LogUtils.d("UnityCallImpl--getABTestVersion");
        userCenter.getABTestVersion();
    }

    @Override
    public void requestPermission(String permissionName) {
        ((MainActivity) activity).requestPermission(permissionName);
    }

    /**
     * Returns MainActivity's answer as a string, not a boolean.
     */
    @Override
    public String checkPermissionGranted(String permissionName) {
        return ((MainActivity) activity).checkPermissionGranted(permissionName);
    }


    /*****************************SDK支付接入（反射调用）********************************/
    public void toPay(String iapId, final String cpOrderId,
                      String extraParams, int realCurrencyAmount, String realCurrencyType,
                      int serverId, String roleId, String cpOpenId, String roleName,
                      int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        // Looks up toPay on Initialization by its exact thirteen parameter types. A type change
        // there or here makes the lookup throw NoSuchMethodException, which the catch below logs.
        LogUtils.i("UnityCallImpl--toPay");
        try {
            Method method = Initialization.class.getDeclaredMethod("toPay",
                    String.class, String.class, String.class, int.class, String.class,
                    int.class, String.class, String.class, String.class,
                    int.class, int.class, int.class, String.class);
            // Passing null as the receiver means the method must be static. The int values are
            // boxed for invoke and unboxed to match the int parameters. Any exception, including
            // one thrown inside toPay and wrapped as InvocationTargetException, is logged and not
            // passed on.
            method.invoke(null, iapId, cpOrderId,
                    extraParams, realCurrencyAmount, realCurrencyType, serverId,
                    roleId, cpOpenId, roleName, roleCreateTime, roleLevel,
                    vipLevel, goodsName);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UNITYCALL", "toPay error : ", e);
        }
    }

    /**
     * Finds the class by name at run time, so this compiles without that SDK. If the class is
     * absent, the ClassNotFoundException is caught and logged.
     */
    public void oppoLeisure() {
        LogUtils.i("UnityCallImpl--oppoLeisure");
        try {
            Class<?> gameClass = Class.forName("com.nearme.game.sdk.GameCenterSDK");
            Method method = gameClass.getDeclaredMethod("getInstance");
            Object gameObject = method.invoke(null);

            // The method variable is reused here. jumpLeisureSubject is invoked on the instance
            // that getInstance returned.
            method = gameClass.getDeclaredMethod("jumpLeisureSubject");
            method.invoke(gameObject);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UNITYCALL", "oppoLeisure error : ", e);
        }
    }

    /******************************************* 客服接口*************************************************/

    @Override
    public void setConfig(String roleId, String roleName, int serverId) {
        LogUtils.d("UnityCallImpl--setConfig");
        CssParameter parameter = new CssParameter();
        // Role details are filled only when MainActivity holds a non-empty access token; otherwise
        // they stay at CssParameter's defaults. The app and platform ids below are always set.
        if (!TextUtils.isEmpty(((MainActivity) activity).getAccessToken())) {
            parameter.setAccessToken(((MainActivity) activity).getAccessToken());
            parameter.setRoleId(roleId);
            parameter.setRoleName(roleName);
            parameter.setServerId(serverId);
        }
        parameter.setAppId(TrackSdkConfig.getInstance().get("app_id"));
        parameter.setAppKey(TrackSdkConfig.getInstance().get("app_key"));
        parameter.setPlatformId(TrackSdkConfig.getInstance().get("platform_id"));
        parameter.setUseJKCssUI(isUseJKCssUI());
        CssImpl.getInstance().setConfig(activity, parameter);
    }

    @Override
    public void openCustomService() {
        LogUtils.d("UnityCallImpl--openCustomService");
        // CssImpl is called on the caller's thread here, unlike openAlbum, which goes through
        // runOnUiThread.
        CssImpl.getInstance().showCss(activity);
    }

    private boolean isUseJKCssUI() {
        String isUseJKCssUI = TrackSdkConfig.getInstance().get("is_use_jk_css_ui");
        LogUtils.d("UnityCallImpl--isUseJKCssUI:" + isUseJKCssUI) ;
        //是否使用自带客服UI：为0时不使用，其余情况（默认）使用
        if ("0".equals(isUseJKCssUI)) {
            return false;
        }
        return true;
    }

    @Override
    public void addCustomServiceListener() {
        LogUtils.d("UnityCallImpl--addCustomServiceListener");
        ((MainActivity) activity).addCustomServiceListener();
    }

    @Override
    public void addPushMessageListener() {
        LogUtils.d("UnityCallImpl--addPushMessageListener");
        ((MainActivity) activity).addPushMessageListener();
    }

    @Override
    public void getFaqTypeList() {
        LogUtils.d("UnityCallImpl--getFaqTypeList");
        CssImpl.getInstance().getFaqTypeList();
    }

    @Override
    public void faqSearchById(int faqTypeId, int page, int size) {
        LogUtils.d("UnityCallImpl--faqSearchById");
        CssImpl.getInstance().faqSearchById(faqTypeId, page, size);
    }

    @Override
    public void faqSearchByContent(String content, int page, int size) {
        LogUtils.d("UnityCallImpl--faqSearchByContent");
        CssImpl.getInstance().faqSearchByContent(content, page, size);
    }

    /**
     * Matching ignores case, so "useful" and "USEFUL" both select USEFUL. A value that matches
     * neither name sends nothing and raises no error.
     */
    @Override
    public void faqEvaluate(int faqId, String evaluation) {
        LogUtils.d("UnityCallImpl--faqEvaluate");
        if (evaluation.toUpperCase().equals(ICustomServiceListener.FaqEvaluation.USEFUL.toString().toUpperCase())) {
            CssImpl.getInstance().faqEvaluate(faqId, ICustomServiceListener.FaqEvaluation.USEFUL);
        } else if (evaluation.toUpperCase().equals(ICustomServiceListener.FaqEvaluation.USELESS.toString().toUpperCase())) {
            CssImpl.getInstance().faqEvaluate(faqId, ICustomServiceListener.FaqEvaluation.USELESS);
        }
    }

    @Override
    public void openAlbum() {
        LogUtils.d("UnityCallImpl--openAlbum");
        // runOnUiThread opens the album at once when the caller is already on the UI thread, and
        // posts it otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CssImpl.getInstance().openAlbum(activity);
            }
        });
    }

    @Override
    public void deleteAlbumWithFile(String filePath) {
        LogUtils.d("UnityCallImpl--deleteAlbumWithFile");
        CssImpl.getInstance().deleteAlbumWithFile(filePath);
    }

    @Override
    public void createTicket(int ticketType, String content, String contactType, String contact) {
        LogUtils.d("UnityCallImpl--createTicket");
        // Both mappers return null for unknown input, and that null is passed to createTicket
        // unchanged.
        CssImpl.getInstance().createTicket(getTicketType(ticketType), content, getContactType(contactType), contact);
    }

    /**
     * Compares the upper-cased names of five contact types with the upper-cased input, so "email"
     * maps to EMAIL. Any other text gives null.
     */
    private ICustomServiceListener.ContactType getContactType(String type) {
        if (ICustomServiceListener.ContactType.CELLPHONE.toString().toUpperCase().equals(type.toUpperCase())) {
            return ICustomServiceListener.ContactType.CELLPHONE;
        } else if (ICustomServiceListener.ContactType.EMAIL.toString().toUpperCase().equals(type.toUpperCase())) {
            return ICustomServiceListener.ContactType.EMAIL;
        } else if (ICustomServiceListener.ContactType.FACEBOOK.toString().toUpperCase().equals(type.toUpperCase())) {
            return ICustomServiceListener.ContactType.FACEBOOK;
        } else if (ICustomServiceListener.ContactType.GOOGLE.toString().toUpperCase().equals(type.toUpperCase())) {
            return ICustomServiceListener.ContactType.GOOGLE;
        } else if (ICustomServiceListener.ContactType.TWITTER.toString().toUpperCase().equals(type.toUpperCase())) {
            return ICustomServiceListener.ContactType.TWITTER;
        }
        return null;
    }

    /**
     * Compares the int with each ticket type's getType value in the order PAYMENT, GAME, BUG,
     * REPORT. The first equal one wins, and no match gives null.
     */
    private ICustomServiceListener.TicketType getTicketType(int type) {
        if (type == ICustomServiceListener.TicketType.PAYMENT.getType()) {
            return ICustomServiceListener.TicketType.PAYMENT;
        } else if (type == ICustomServiceListener.TicketType.GAME.getType()) {
            return ICustomServiceListener.TicketType.GAME;
        } else if (type == ICustomServiceListener.TicketType.BUG.getType()) {
            return ICustomServiceListener.TicketType.BUG;
        } else if (type == ICustomServiceListener.TicketType.REPORT.getType()) {
            return ICustomServiceListener.TicketType.REPORT;
        }
        return null;
    }

    @Override
    public void getTicketList(int page, int size) {
        LogUtils.d("UnityCallImpl--getTicketList");
        // Page and size go to CssImpl as given, with no range check here.
        CssImpl.getInstance().getTicketList(page, size);
    }

    @Override
    public void getTicketMsgList(int ticketId, int page, int size) {
        LogUtils.d("UnityCallImpl--getTicketMsgList");
        CssImpl.getInstance().getTicketMsgList(ticketId, page, size);
    }

    @Override
    public void ticketReply(int ticketId, String content) {
        LogUtils.d("UnityCallImpl--ticketReply");
        CssImpl.getInstance().ticketReply(ticketId, content);
    }


}

/*
 * Receives login, wake-up, payment and crash-report callbacks from the YSDK library and turns them
 * into calls on the app's own login and pay listeners and into EventBus events. A successful login
 * reads the stored login record into the static sUserLoginRet, fills mUserInfo, starts the
 * anti-addiction timer once and builds payVerifyMap. Payment handling later reads sUserLoginRet
 * and mOrder (set through setOrder), so a login and setOrder must both happen before a pay result
 * arrives. Pending pay-verification records are kept as one JSON array in SharedPreferences,
 * copied to a file on external storage when it exists: generatePayVerifyData appends a record and
 * OnPayNotify removes the matching one. Every login failure goes through letUserLoginFail, which
 * logs out of YSDK and reports the message.
 */
package com.braletor.bill;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.braletor.bill.utils.FileUtils;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.LocalPlatformListener;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.bean.UserInfo;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.EmptyUtils;
import com.braletor.lib_billing.common.util.JsonUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the user, crash-report and payment listener at once, so the login state it
 * stores is the state the payment callbacks later read.
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener {
    /**
     * Serves as the context for toasts, SharedPreferences and external-file access, so it must be
     * non-null before any of those paths run.
     */
    public Activity mActivity;
    /**
     * 回调登录状态
     */
    private LocalPlatformListener mPlatformLoginListener;
    /**
     * 回调支付状态
     */
    private com.braletor.lib_billing.common.PayListener mPlatformPayListener;
    /**
     * Refilled on each successful login; the account type written into it is always 11.
     */
    public UserInfo mUserInfo = new UserInfo();
    /**
     * Lets the 1100 login event go out only on the first successful login of this instance;
     * nothing in this class sets it back to false.
     */
    public boolean isLogined = false;

    /**
     * Static, so every instance shares it; letUserLogin, getPayVerifyData and freeLoginSuccess
     * replace it, and OnPayNotify reads its open_id. It is null until one of them has run.
     */
    private static UserLoginRet sUserLoginRet;
    /**
     * Order being paid, set by setOrder; each pay-result branch skips the listener call while this
     * is null, but getPayVerifyData reads it directly.
     */
    private Order mOrder;
    /**
     * Built on each successful login and null before then, so payReVerify called before any login
     * fires event 1103 with a null map.
     */
    private Map<String, String> payVerifyMap = null;
    /**
     * Static; set to "QQ" for platform 1 or "weiXin" for platform 2 and left at its previous
     * value, null at first, for any other platform.
     */
    private static String verifyType;
    private TencentPurchaseManager tencentPurchaseManager;

    /**
     * Only stores the three references; a null login listener makes letUserLoginFail return
     * without doing anything.
     */
    public YSDKCallback(Activity activity, LocalPlatformListener listener, TencentPurchaseManager tencentPurchaseManager) {
        Log.i("UNITYCALL", "YSDKCallback 初始化");
        this.mActivity = activity;
        this.mPlatformLoginListener = listener;
        this.tencentPurchaseManager = tencentPurchaseManager;
    }

    /**
     * Optional; every branch that reports a pay result checks this for null first.
     */
    public void setPayListener(com.braletor.lib_billing.common.PayListener listener) {
        LogUtils.d("YSDKCallback--setPayListener");
        mPlatformPayListener = listener;
    }

    /**
     * 登陆回调
     *
     * @param loginRet Login Return Struct
     */
    @Override
    public void OnLoginNotify(UserLoginRet loginRet) {
        Log.d("UNITYCALL", "YSDKCallback--OnLoginNotify");
        handleLogin(loginRet);
    }

    /**
     * Flag 0 leads to letUserLogin. The WeChat codes 2000 to 2004, the QQ codes 1001 to 1005 and
     * 3101 show a toast and fail the login. 3100 is only logged. 3103 and 3105 get the special
     * handling below, and any other flag fails without a toast.
     */
    private void handleLogin(UserLoginRet loginRet) {
        switch (loginRet.flag) {
            case 2000: // 微信 登录异常 （未安装微信，请安装后重试）；
                Log.i("UNITYCALL", "手机未安装微信，请安装后重试");
                showToastTips("手机未安装微信，请安装后重试");
                letUserLoginFail("手机未安装微信，请安装后重试");
                break;
            case 2001: // 微信 登录异常 （微信版本不支持）；
                Log.i("UNITYCALL", "手机微信版本太低，请升级后重试");
                showToastTips("手机微信版本太低，请升级后重试");
                letUserLoginFail("手机微信版本太低，请升级后重试");
                break;
            case 2002:  // 微信授权取消
                Log.i("UNITYCALL", "微信用户取消授权，请重试");
                showToastTips("微信用户取消授权，请重试");
                letUserLoginFail("微信用户取消授权，请重试");
                break;
            case 2003:  // 微信用户拒绝了授权
                Log.i("UNITYCALL", "微信用户拒绝了授权，请重试");
                showToastTips("微信用户拒绝了授权，请重试");
                letUserLoginFail("微信用户拒绝了授权，请重试");
                break;
            case 2004:  // 微信 登录失败
                Log.i("UNITYCALL", "微信登录失败，请重试");
                showToastTips("微信登录失败，请重试");
                letUserLoginFail("微信登录失败，请重试");
                break;
            case 1004:  // QQ登录异常 （未安装手Q，请安装后重试）；
                Log.i("UNITYCALL", "手机未安装手Q，请安装后重试");
                showToastTips("手机未安装手Q，请安装后重试");
                letUserLoginFail("手机未安装手Q，请安装后重试");
                break;
            case 1005:// QQ登录异常 （手Q版本不支持）
                Log.i("UNITYCALL", "手机手Q版本太低，请升级后重试");
                showToastTips("手机手Q版本太低，请升级后重试");
                letUserLoginFail("手机手Q版本太低，请升级后重试");
                break;
            case 1001:  // QQ授权取消
                Log.i("UNITYCALL", "QQ用户取消授权，请重试");
                showToastTips("QQ用户取消授权，请重试");
                letUserLoginFail("QQ用户取消授权，请重试");
                break;
            case 1002: // QQ 登录失败
                Log.i("UNITYCALL", "QQ登录失败，请重试");
                showToastTips("QQ登录失败，请重试");
                letUserLoginFail("QQ登录失败，请重试");
                break;
            case 1003: // QQ 登录异常
                Log.i("UNITYCALL", "QQ登录异常，请重试");
                showToastTips("QQ登录异常，请重试");
                letUserLoginFail("QQ登录异常，请重试");
                break;
            case 0: //登陆成功
                letUserLogin();
                break;
            // Only logged: the login listener is not told and YSDK is not logged out.
            case 3100:// 未登录或登录已过期
                Log.i("UNITYCALL", "您尚未登录或者之前的登录已过期，请重试");
                break;
            case 3103:
                Log.i("UNITYCALL", "login fail, Login_NeedRegisterRealName");
                showToastTips("请实名后重新点击登录");
                // With config value "1" the purchase manager is told and YSDK stays logged in; any
                // other value, or none, goes through letUserLoginFail, which logs out first.
                if ("1".equals(PlatformConfig.getInstance().get("tencent_not_real_callback"))) {
                    if (tencentPurchaseManager != null) {
                        tencentPurchaseManager.loginFaile("Login_NeedRegisterRealName");
                    }
                } else {
                    letUserLoginFail("Login_NeedRegisterRealName");
                }

                break;
            case 3105:
                Log.i("UNITYCALL", "游客模式退出登录");

                //处理游客模式退出登录
                if (tencentPurchaseManager != null) {
                    tencentPurchaseManager.logout();
                }

                break;
            case 3101:  // 需要实名认证
                Log.i("UNITYCALL", "您的账号没有进行实名认证，请实名认证后重试");
                showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                letUserLoginFail("您的账号没有进行实名认证，请实名认证后重试");
                break;
            // Unlisted flags fail with a generic message but, unlike the listed cases, show no
            // toast.
            default:
                Log.i("UNITYCALL", "登录失败，请重试");
                letUserLoginFail("登录失败，请重试");
                break;
        }
    }

    /**
     * 唤醒回调
     *
     * @param ret WakeupRet
     */
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d("UNITYCALL", "YSDKCallback--OnWakeupNotify");
        // 3302 needs no action because the result arrives later in OnLoginNotify. 3303 asks YSDK
        // to switch to the account that launched the app and fails only when switchUser returns
        // false. 3301 and every other flag fail the login, which also logs out.
        if (3302 == ret.flag) {
            Log.d("UNITYCALL", "用拉起的账号登录，登录结果在OnLoginNotify()中回调");
        } else if (ret.flag == 3303) {
            Log.d("UNITYCALL", "diff account");
            if (!YSDKApi.switchUser(true)) {
                letUserLoginFail("账号异常");
            }
        } else if (ret.flag == 3301) {
            Log.d("UNITYCALL", "没有有效的票据，登出游戏让用户重新登录");
            letUserLoginFail("没有有效的票据，登出游戏让用户重新登录");
        } else {
            // 处理异常情况
            Log.d("UNITYCALL", "登出游戏让用户重新登录");
            letUserLoginFail("登出游戏让用户重新登录");
        }
    }

    /**
     * 获取好友关系链回调
     *
     * @param relationRet Relation Return Struct
     */
    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        Log.d("UNITYCALL", "YSDKCallback--OnRelationNotify");
        String result = "";
        result += "flag:" + relationRet.flag + "\n";
        result += "msg:" + relationRet.msg + "\n";
        result += "platform:" + relationRet.platform + "\n";

        // Only the first person in the list is read; a null or empty list is noted in the text
        // instead.
        if (relationRet.persons == null || relationRet.persons.size() <= 0) {
            result += "relationRet.persons is bad";
        } else {
            PersonInfo info = relationRet.persons.firstElement();
            String userInfoStr = "";
            userInfoStr += "nick_name: " + info.nickName + "\n";
            userInfoStr += "open_id: " + info.openId + "\n";
            userInfoStr += "userId: " + info.userId + "\n";
            userInfoStr += "gender: " + info.gender + "\n";
            userInfoStr += "picture_small: " + info.pictureSmall + "\n";
            userInfoStr += "picture_middle: " + info.pictureMiddle + "\n";
            userInfoStr += "picture_large: " + info.pictureLarge + "\n";
            userInfoStr += "provice: " + info.province + "\n";
            userInfoStr += "city: " + info.city + "\n";
            userInfoStr += "country: " + info.country + "\n";

            result += "UserInfoResponse json: \n" + userInfoStr;
        }
        Log.d("UNITYCALL", "OnRelationNotify");
    }

    /**
     * 获取Bugly附加值回调接口
     */
    @Override
    public String OnCrashExtMessageNotify() {
        Log.i("UNITYCALL", "YSDKCallback--OnCrashExtMessageNotify");
        Log.d("UNITYCALL", String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
        Date nowTime = new Date();
        // A new formatter is made on each call with the default locale, so the crash message
        // carries the local time of the call.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly on " + time.format(nowTime);
    }

    /**
     * 获取Bugly附加值回调接口
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        Log.i("UNITYCALL", "YSDKCallback--OnCrashExtDataNotify");
        // Returning null attaches no extra binary data to a crash report.
        return null;
    }

    /**
     * 支付回调
     *
     * @param ret PayRet
     */
    @Override
    public void OnPayNotify(PayRet ret) {
        Log.i("UNITYCALL", "YSDKCallback--OnPayNotify");
        // Runs before the result is examined, so the pending record whose openid and billno match
        // is removed whether the payment succeeded, failed or was cancelled. sUserLoginRet must
        // already be set, and ysdkExtInfo is compared against the saved billno.
        deleteSpPayVerifyData(sUserLoginRet.open_id, ret.ysdkExtInfo);
        // A ret of 0 means payState decides the outcome; any other ret is classified by flag.
        if (ret.ret == 0) {
            handlePayState(ret);
        } else {
            handlePayFlag(ret);
        }
    }

    /**
     * Failures are reported with code 3 and cancels with code 4. Flag 3100 goes through the
     * login-failure path instead, so the pay listener hears nothing for it.
     */
    private void handlePayFlag(PayRet ret) {
        LogUtils.d("YSDKCallback--handlePayFlag");
        switch (ret.flag) {
            case 4002: // 支付失败，参数错误
                Log.d("UNITYCALL", "支付失败，参数错误" + ret.toString());
                if (mPlatformPayListener != null && mOrder != null) {
                    String message = getPayMessage(mOrder.iapId, mOrder.orderId, 3, "支付失败", mOrder.cpOrderId);
                    mPlatformPayListener.payFail(message);
                }
                break;
            case 4001: // 用户取消支付
                Log.d("UNITYCALL", "用户取消支付：" + ret.toString());
                if (mPlatformPayListener != null && mOrder != null) {
                    String message = getPayMessage(mOrder.iapId, mOrder.orderId, 4, "支付取消", mOrder.cpOrderId);
                    mPlatformPayListener.payCancel(message);
                }
                break;
            case 3100:   // 登录态过期，请重新登录
                Log.d("UNITYCALL", "登录态过期，请重新登录：" + ret.toString());
                letUserLoginFail("登录态过期，请重新登录：" + ret.toString());
                break;
            default:
                Log.d("UNITYCALL", "支付异常" + ret.toString());
                if (mPlatformPayListener != null && mOrder != null) {
                    String message = getPayMessage(mOrder.iapId, mOrder.orderId, 3, "支付失败", mOrder.cpOrderId);
                    mPlatformPayListener.payFail(message);
                }
                break;
        }
    }

    /**
     * State 0 goes to verification, 1 reports a cancel (code 4), 2 a failure (code 3) and -1 an
     * unknown result as paying (code 2). Any other state is ignored.
     */
    private void handlePayState(PayRet ret) {
        LogUtils.d("YSDKCallback--handlePayState");
        switch (ret.payState) {
            case 0: // 支付成功
                LogUtils.d("YSDKCallback--handlePayState pay success");
                handlePayVerity(ret);
                break;
            case 1:     // 用户取消
                Log.d("UNITYCALL", "用户取消支付：" + ret.toString());
                if (mPlatformPayListener != null && mOrder != null) {
                    String message = getPayMessage(mOrder.iapId, mOrder.orderId, 4, "支付取消", mOrder.cpOrderId);
                    mPlatformPayListener.payCancel(message);
                }
                break;
            case 2:     // 支付失败
                if (mPlatformPayListener != null && mOrder != null) {
                    String message = getPayMessage(mOrder.iapId, mOrder.orderId, 3, "支付失败", mOrder.cpOrderId);
                    mPlatformPayListener.payFail(message);
                }
                break;
            case -1:    // 用户支付结果未知
                Log.d("UNITYCALL", "用户支付结果未知，建议查询余额：" + ret.toString());
                if (mPlatformPayListener != null && mOrder != null) {
                    String message = getPayMessage(mOrder.iapId, mOrder.orderId, 2, "正在支付", mOrder.cpOrderId);
                    mPlatformPayListener.paying(message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The same name is the SharedPreferences key and the base of the external file name, so both
     * hold the same JSON array.
     */
    public static final String MAIN_PAY_VERIFY_DATA = "main_pay_verify_data";
    public static final String FILE_NAME = MAIN_PAY_VERIFY_DATA + ".json";

    /**
     * Success does not call the pay listener here. It fires event 1102 with the verification JSON
     * under "orderInfo" and posts event 1104 with ysdkExtInfo under "jk_order_id". mOrder must be
     * set because getPayVerifyData reads its server id and amount.
     */
    private void handlePayVerity(PayRet ret) {
        LogUtils.d("YSDKCallback--handlePayVerity");
        Map<String, String> payVerifyData = new HashMap<>();
        payVerifyData.put("orderInfo", getPayVerifyData(ret.ysdkExtInfo));
        EventBus.getInstance().fireEvent(1102, payVerifyData);

        HashMap<String, String> payParams = new HashMap<>();
        payParams.put(("jk_order_id"), ret.ysdkExtInfo);
        EventBus.getInstance().postEvent(1104, payParams);
    }

    private void letUserLogin() {
        Log.i("UNITYCALL", "YSDKCallback--letUserLogin success");
        // Set before the record is checked; if the check fails, letUserLoginFail sets it back to
        // false.
        TencentPurchaseManager.isAutomaticLogin = true;
        sUserLoginRet = new UserLoginRet();
        // The stored login record is read into a new object instead of using the notify payload,
        // and a non-zero ret aborts with a login failure.
        YSDKApi.getLoginRecord(sUserLoginRet);
        if (sUserLoginRet.ret != 0) {
            Log.d("UNITYCALL", "UserLogin error!!!");
            letUserLoginFail("UserLogin error!!!");
            return;
        }
        String openKey = "";
        // For platform 1 openKey is the pay token and for platform 2 the access token; any other
        // platform leaves openKey empty.
        if (sUserLoginRet.platform == 1) { // QQ
            verifyType = "QQ";
            openKey = sUserLoginRet.getPayToken();
        } else if (sUserLoginRet.platform == 2) { // 微信
            verifyType = "weiXin";
            openKey = sUserLoginRet.getAccessToken();
        } else if (sUserLoginRet.platform == 7) {
        }

        this.mUserInfo.setAccountType(11);
        // The stored token is the access token on every platform, even where openKey uses the pay
        // token.
        this.mUserInfo.setToken(sUserLoginRet.getAccessToken());
        this.mUserInfo.setOpenId(sUserLoginRet.open_id);
        // Holds the keys verifyType, openid and access_token; it is both stored in mUserInfo and
        // sent in the 1100 event.
        String extraStr = new JsonUtils()
                .toJson("verifyType", verifyType)
                .toJson("openid", sUserLoginRet.open_id)
                .toJson("access_token", sUserLoginRet.getAccessToken())
                .toString();

        this.mUserInfo.setExtraStr(extraStr);

        // The static flag, shared with TencentPurchaseManager, lets setAntiAddictGameStart run
        // only while the flag is false, and the flag is set right after the call.
        if (!TencentPurchaseManager.isCountingTime) {
            YSDKApi.setAntiAddictGameStart();//计时开始接口
            TencentPurchaseManager.isCountingTime = true;
        }

        // Later successful logins, such as after an account switch, still refresh mUserInfo and
        // payVerifyMap but post no 1100 event.
        if (!isLogined) {
            isLogined = true;
            // extra_str is itself a JSON string, so it appears escaped inside third_login_message
            // next to account_type 11.
            JSONObject thirdLoginMessage = new JSONObject();
            try {
                thirdLoginMessage.put("extra_str", extraStr);
                thirdLoginMessage.put("account_type", 11);
                Map<String, String> loginParams = new HashMap<>();
                loginParams.put("third_login_message", thirdLoginMessage.toString());
                EventBus.getInstance().postEvent(1100, loginParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Replaced on every successful login; if a put throws, the map stays empty, not null.
        try {
            payVerifyMap = new HashMap<>();
            JSONObject payVerifyJsonObiect = new JSONObject();
            payVerifyJsonObiect.put("openid", sUserLoginRet.open_id);
            payVerifyJsonObiect.put("openkey", openKey);
            payVerifyJsonObiect.put("pf", sUserLoginRet.pf);
            payVerifyJsonObiect.put("pfkey", sUserLoginRet.pf_key);
            payVerifyMap.put("extra_str", payVerifyJsonObiect.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-sends the login-time openid, openkey, pf and pfkey as event 1103; unlike getPayVerifyData
     * it carries no order fields.
     */
    public void payReVerify() {
        EventBus.getInstance().fireEvent(1103, payVerifyMap);
    }

    /**
     * When the login listener is empty it returns before logging out, so the YSDK session and
     * isAutomaticLogin stay unchanged. Otherwise it logs out first and then reports the message.
     */
    private void letUserLoginFail(String message) {
        Log.i("UNITYCALL", "YSDKCallback--letUserLoginFail：" + message);
        if (EmptyUtils.checkObject(mPlatformLoginListener)) {
            return;
        }
        YSDKApi.logout();//登出，让用户重新登录
        TencentPurchaseManager.isAutomaticLogin = false;
        mPlatformLoginListener.onLoginError(message);
    }

    public static final String USER_CENTER_SHARE = "UserCenterShare";

    /**
     * Toast.makeText needs a thread with a Looper, normally the UI thread.
     */
    public void showToastTips(final String tips) {
        Toast.makeText(mActivity, tips, Toast.LENGTH_LONG).show();
    }

    /**
     * For example, ("gem1","o1",4,"支付取消","c1") gives an object with code 4, order_id o1, message,
     * iap_id gem1 and cp_order_id c1. Passing null to org.json's put removes that key instead of
     * storing null.
     */
    public String getPayMessage(String iapId, String orderId, int code, String message, String cpOrderId) {
        JSONObject payMessage = new JSONObject();
        try {
            payMessage.put("code", code);
            payMessage.put("order_id", orderId);
            payMessage.put("message", message);
            payMessage.put("iap_id", iapId);
            payMessage.put("cp_order_id", cpOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payMessage.toString();
    }

    public void setOrder(Order order) {
        mOrder = order;
    }

    /**
     * Overwrites the static sUserLoginRet with a new record. The argument becomes billno, zoneid
     * and amount come from mOrder through Integer.valueOf, and verifyType is whatever the last
     * login set.
     */
    public String getPayVerifyData(String ret) {
        sUserLoginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(sUserLoginRet);
        String openKey = "";
        if (sUserLoginRet.platform == 1) { // QQ
            openKey = sUserLoginRet.getPayToken();
        } else if (sUserLoginRet.platform == 2) { // 微信
            openKey = sUserLoginRet.getAccessToken();
        } else if (sUserLoginRet.platform == 7) {
        }

        return new JsonUtils()
                .toJson("openid", sUserLoginRet.open_id)
                .toJson("openkey", openKey)
                .toJson("pf", sUserLoginRet.pf)
                .toJson("pfkey", sUserLoginRet.pf_key)
                .toJson("zoneid", Integer.valueOf(mOrder.getServerId()))
                .toJson("billno", ret)
                .toJson("amount", Integer.valueOf(mOrder.getRealCurrencyAmount()))
                .toJson("verifyType",verifyType)
                .toString();
    }

    /**
     * Saves {order_id, order_info, app_id, platform_id}. The same orderId is also order_info's
     * billno, which deleteSpPayVerifyData matches against the pay result's ysdkExtInfo.
     */
    public void generatePayVerifyData(String orderId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", orderId);
            jsonObject.put("order_info", new JSONObject(getPayVerifyData(orderId)));
            jsonObject.put("app_id", PlatformConfig.getInstance().getAppId());
            jsonObject.put("platform_id", PlatformConfig.getInstance().getPlatformId());
            saveSpPayVerifyData(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the existing array, or starts an empty one, appends the record and writes the array to
     * preferences and, when present, to the external file. Duplicates are not checked, so saving
     * one order twice stores two entries.
     */
    public void saveSpPayVerifyData(String data) {
        try {
            String localString = getSpString(mActivity, MAIN_PAY_VERIFY_DATA);
            JSONArray localJsonArray = new JSONArray();
            if (!TextUtils.isEmpty(localString)) {
                localJsonArray = new JSONArray(localString);
            }
            localJsonArray.put(new JSONObject(data));
            putSpString(mActivity, MAIN_PAY_VERIFY_DATA, localJsonArray.toString());
            if (FileUtils.isSdCardExist()) {
                FileUtils.saveFileToSD(mActivity, FILE_NAME, localJsonArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads preferences first and falls back to the external file only when preferences are empty.
     * The array after removal is written back to both.
     */
    public void deleteSpPayVerifyData(String openId, String orderId) {
        try {
            String localString = getSpString(mActivity, MAIN_PAY_VERIFY_DATA);
            if (TextUtils.isEmpty(localString)) {
                if (!FileUtils.isSdCardExist()) {
                    return;
                }
                localString = FileUtils.readFromSD(mActivity, FILE_NAME);
                if (TextUtils.isEmpty(localString)) {
                    return;
                }
            }
            JSONArray localJsonArray = new JSONArray(localString);
            for (int i = 0; i < localJsonArray.length(); i++) {
                // An entry missing order_info, openid or billno makes getJSONObject or getString
                // throw. The catch below then abandons the whole pass and writes nothing back.
                JSONObject jsonObject = new JSONObject(localJsonArray.get(i).toString());
                JSONObject orderJSONObject = jsonObject.getJSONObject("order_info");
                // openId and orderId must be non-null, because equals is called on them.
                if (openId.equals(orderJSONObject.getString("openid"))) {
                    if (orderId.equals(orderJSONObject.getString("billno"))) {
                        // JSONArray.remove exists only from API 19, so on older devices matching
                        // entries stay and the unchanged array is written back.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            localJsonArray.remove(i);
                            // Stepping back keeps the index on the element that shifted into slot
                            // i. With [A,B,C] where A and B match, i=0 removes A, i goes to -1
                            // then 0, and B is checked and removed next.
                            i--;
                        }
                    }
                }
            }
            putSpString(mActivity, MAIN_PAY_VERIFY_DATA, localJsonArray.toString());
            if (FileUtils.isSdCardExist()) {
                FileUtils.saveFileToSD(mActivity, FILE_NAME, localJsonArray.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * apply writes to disk in the background, but the in-memory value changes at once, so a
     * getSpString right after sees it.
     */
    public static void putSpString(Context activity, String key, String value) {
        //实例化SharedPreferences对象（参数1是存储文件名称，参数2是它的打开方式）
        SharedPreferences mySharePreferences = activity.getSharedPreferences(USER_CENTER_SHARE, Context.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePreferences.edit();
        //用putString的方法保存数据
        editor.putString(key, value);
        //提交当前数据
        editor.apply();
    }

    /**
     * A missing key gives "", which callers check with TextUtils.isEmpty to mean there are no
     * records.
     */
    public static String getSpString(Context activity, String key) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePreferences = activity.getSharedPreferences(USER_CENTER_SHARE, Context.MODE_PRIVATE);
        //用getString获取值
        return mySharePreferences.getString(key, "");
    }

    /**
     * Stores the given record first so the handlers have one. On flag 0, letUserLogin replaces it
     * with a fresh getLoginRecord result.
     */
    public void freeLoginSuccess(UserLoginRet loginRet) {
        sUserLoginRet = loginRet;
        handleLogin(loginRet);
    }
}

/*
 * Connects the shared purchase base class to YSDK. initSdk initializes the SDK and registers a
 * screen capturer, a share callback, one YSDKCallback (used as user, bugly and recharge listener)
 * and an anti-addiction listener, so initSdk must run before login, logout, pay or onEvent touch
 * mYSDKCallback. Lifecycle, login, order and capture events arrive in onEvent as integer codes and
 * are forwarded to YSDKApi or to local handlers such as pay, exit and handleRoleInfo. The capture
 * callback blocks until event 1015 sets mCaptureScreenPath, so that event must be delivered on a
 * different thread from the capture.
 */
package com.braletor.bill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braletor.bill.utils.BitmapUtils;
import com.braletor.bill.vi.CustomDialog;
import com.braletor.bill.vi.ExitView;
import com.braletor.bill.vi.LoginView;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.R;
import com.braletor.lib_billing.common.CommonPurchase;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.bean.UserInfo;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.DPUtils;
import com.braletor.lib_billing.common.util.EmptyUtils;
import com.braletor.lib_billing.common.util.JsonUtils;
import com.braletor.lib_billing.common.util.SPUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentPurchaseManager extends CommonPurchase {
    /**
     * mDialog holds the login chooser and mExitDialog the exit prompt; both are set to null after
     * dismissal so the next use builds a new one.
     */
    private CustomDialog mDialog, mExitDialog;
    private LoginView mLoginView;
    private ExitView mExitView;
    /**
     * Orientation read when the login dialog is built; it selects the dialog's size.
     */
    private int mOrientation;

    /**
     * Static and public so it can be set outside this instance; login reads it 1.5 s after calling
     * autoLogin, and logout and event 1108 clear it.
     */
    public static boolean isAutomaticLogin = false;
    /**
     * Records whether anti-addiction game timing is running, so resume and pause call
     * setAntiAddictGameStart and setAntiAddictGameEnd in strict alternation.
     */
    static boolean isCountingTime = false;
    private YSDKCallback mYSDKCallback;
    /**
     * Filled by events 1013 and 1105; initSdk and logout reset it to null.
     */
    private UserInfo mUserInfo = null;
    private boolean isLogin = false;
    private boolean isInit = false;


    /**
     * Resets login state, then returns early when EmptyUtils.checkObject reports mActivity as
     * empty, which leaves the SDK uninitialized and mYSDKCallback unset. Any exception during
     * setup is logged and swallowed, so later steps may be skipped without notice.
     */
    @Override public void initSdk(Activity activity) {
        super.initSdk(activity);
        LogUtils.d("TencentPurchaseManager--initSdk");
        mUserInfo = null;
        isLogin = false;
        isInit = false;
        try {
            if (EmptyUtils.checkObject(mActivity)) {
                LogUtils.d("TencentPurchaseManager--initSdk---mActivity : " + mActivity);
                return;
            }
            YSDKApi.init(false);
            initShare();
            setListener();
        } catch (Exception e) {
            LogUtils.d( "initSdk error" + e.getCause());
            e.printStackTrace();
        }
    }

    private void initShare() {
        // The capturer posts event -5000, then blocks in definiteTime until event 1015 supplies a
        // file path. It loads that file and falls back to the configured default drawable when
        // decoding yields null.
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            @Override public Bitmap caputureImage() {
                LogUtils.d("TencentPurchaseManager---initShare--caputureImage");
                EventBus.getInstance().postEvent(-5000);
                definiteTime();
                Bitmap screenBitmap = BitmapUtils.getBitmapFormPath(mActivity, mCaptureScreenPath);
                if (screenBitmap == null) {
                    screenBitmap = getDefaultBitmap();
                }
                // Clearing the path is needed because definiteTime returns at once whenever the
                // path is non-null; a stale path would let the next capture reuse the old file.
                mCaptureScreenPath = null;
                return screenBitmap;
            }
        });
        // All three share results are ignored; the callback is registered with empty bodies.
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            @Override public void onSuccess(ShareRet shareRet) {
            }

            @Override public void onError(ShareRet shareRet) {
            }

            @Override public void onCancel(ShareRet shareRet) {
            }
        });
    }

    /**
     * Reads the drawable name and pixel size from PlatformConfig. Integer.valueOf throws
     * NumberFormatException if either size entry is missing or not numeric. getIdentifier returns
     * 0 for an unknown name.
     */
    private Bitmap getDefaultBitmap() {
        String default_drawable_name = PlatformConfig.getInstance().get("default_drawable");
        int default_drawable_width =
                Integer.valueOf(PlatformConfig.getInstance().get("default_drawable_width"));
        int default_drawable_height =
                Integer.valueOf(PlatformConfig.getInstance().get("default_drawable_height"));
        int resourceId = mActivity.getResources()
                .getIdentifier(default_drawable_name, "drawable", mActivity.getPackageName());
        Bitmap defaultBitmap = BitmapUtils.getDrawableBitmap(mActivity, resourceId, default_drawable_width,
                                                              default_drawable_height);
        if (defaultBitmap != null) {
            defaultBitmap = BitmapUtils.compressImage(mActivity, defaultBitmap);
        }
        return defaultBitmap;
    }

    // Polls until the captured screen path has been delivered.
    private void definiteTime() {
        // Each pass sleeps 100 ms and checks again. mCaptureScreenPath is volatile, so a write
        // from the event thread becomes visible here.
        LogUtils.d("TencentPurchaseManager--definiteTime");
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mCaptureScreenPath == null) {
            definiteTime();
        }
    }

    private void setListener() {
        // One callback object receives platformListener and this manager, and later also serves as
        // the recharge callback in pay.
        mYSDKCallback = new YSDKCallback(mActivity, platformListener, this);
        YSDKApi.setUserListener(mYSDKCallback);
        YSDKApi.setBuglyListener(mYSDKCallback);
        YSDKApi.setAntiAddictLogEnable("https://api.example".contains("api-t"));
        YSDKApi.setAntiAddictListener(new JKAddictListener());
    }

    /**
     * The order of steps matters. The callback gets the pay listener and order, verify data is
     * generated for the order id, and handlePayVerify publishes it before recharge starts. The
     * price is integer-divided by a positive exchange rate, e.g. 650 with rate 100 becomes 6; a
     * rate of 0 or less leaves it unchanged.
     */
    private void pay(Order order) {
        LogUtils.d("TencentPurchaseManager--pay");
        mYSDKCallback.setPayListener(mPayListener);
        mYSDKCallback.setOrder(order);
        mYSDKCallback.generatePayVerifyData(order.getOrderId());
        handlePayVerify(order.getOrderId());
        String zoneId = String.valueOf((order.getServerId()));
        int price = order.getRealCurrencyAmount();
        int exchangeRate = getExchanegRate(order.configData);
        if (exchangeRate > 0) {
            price = price / exchangeRate;
        }
        LogUtils.i("TencentPurchaseManager--pay--price:" + price);
        boolean isCanChange = false;
        // The bundled icon is encoded as PNG bytes and passed to recharge as appResData.
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.sample_yuanbao);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appResData = baos.toByteArray();
        // The order id travels to the SDK as the ysdkExt extra.
        String ysdkExt = order.getOrderId();
        if (EmptyUtils.checkObject(mYSDKCallback)) {
            LogUtils.d("TencentPurchaseManager--buy--mYSDKCallback is null");
            return;
        }
        YSDKApi.recharge(zoneId, price + "", isCanChange, appResData, ysdkExt, mYSDKCallback);
    }

    /**
     * Wraps the stored verify data for this order under the key "orderInfo" and fires event 1102.
     * generatePayVerifyData must already have run for the same id.
     */
    private void handlePayVerify(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderInfo", mYSDKCallback.getPayVerifyData(orderId));
        EventBus.getInstance().fireEvent(1102, map);
    }

    /**
     * Clears the callback's login flag, starts autoLogin, then waits 1500 ms before deciding
     * whether to show the chooser. new Handler() binds to the calling thread, so this must run on
     * a thread with a Looper.
     */
    @Override public void login() {
        super.login();
        LogUtils.d("TencentPurchaseManager--login");
        mYSDKCallback.isLogined = false;
        YSDKApi.autoLogin();
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // If auto-login succeeded within the delay, the user is marked logged in and any
                // open chooser is closed.
                if (isAutomaticLogin) {
                    mYSDKCallback.isLogined = true;
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                } else {
                    LogUtils.d("TencentPurchaseManager--login:" + isAutomaticLogin);
                    mOrientation = mActivity.getResources().getConfiguration().orientation;
                    mLoginView = new LoginView(mActivity);
                    mLoginView.setLoginCallback(new LoginView.LoginCallback() {
                        // Id 1 logs in with QQ and id 2 with WX; any other id only closes the
                        // dialog. Nulling mDialog makes the next login build a fresh dialog.
                        @Override public void login(int id) {
                            switch (id) {
                            case 1:
                                YSDKApi.login(ePlatform.QQ);
                                break;
                            case 2:
                                YSDKApi.login(ePlatform.WX);
                                break;
                            }
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    });
                    // An existing dialog is reused unchanged, so the new mLoginView is attached
                    // only when the dialog is created here. The size is 346×280 dp in landscape,
                    // otherwise 336×300 dp.
                    if (null == mDialog) {
                        mDialog = new CustomDialog(mActivity);
                        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        mDialog.setCancelable(true);
                        mDialog.setCanceledOnTouchOutside(false);
                        mDialog.setRadius(30);
                        mDialog.setContentView(mLoginView, new ViewGroup.LayoutParams(DPUtils.dip2px(mActivity,
                                mOrientation == Configuration.ORIENTATION_LANDSCAPE ? 346 : 336),
                                DPUtils.dip2px(mActivity,
                                        mOrientation == Configuration.ORIENTATION_LANDSCAPE ? 280 : 300)));
                    }
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                }
            }
        }, 1500);
    }

    /**
     * Clears all login state and resets the saved protocol-agreement flag before the SDK logout.
     * If that throws, onLogoutError is reported.
     */
    @Override public void logout() {
        super.logout();
        LogUtils.d("TencentPurchaseManager--logout");
        mUserInfo = null;
        isAutomaticLogin = false;
        isLogin = false;
        mYSDKCallback.isLogined = false;
        try {
            SPUtils.putSpBoolean(mActivity, "jk_tencent_agree_protocol", false);
            YSDKApi.logout();
        } catch (Exception e) {
            LogUtils.i("logout fail");
            if (!EmptyUtils.checkObject(platformListener)) {
                platformListener.onLogoutError("logout fail");
            }
            e.printStackTrace();
        }
        // With tencent_not_real_callback set to "1", the app goes to the home screen and kills its
        // own process instead of reporting onLogoutSuccess. Either branch runs whether or not the
        // SDK logout threw.
        if ("1".equals(PlatformConfig.getInstance().get("tencent_not_real_callback"))) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (mActivity != null) {
                mActivity.startActivity(intent);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            if (!EmptyUtils.checkObject(platformListener)) {
                platformListener.onLogoutSuccess();
            }
        }
    }


    /**
     * Reports the failure with the fixed code -1000, only when a login listener is set.
     */
    public void loginFaile(String error) {
        if (mLoginListener != null) {
            mLoginListener.loginFail(error, -1000);
        }
    }


    /**
     * Dispatches integer event codes. Negative codes carry activity lifecycle calls, as the log
     * lines name them; positive codes carry login, order, role and capture data. Unknown codes are
     * ignored.
     */
    @Override public void onEvent(int event, Object o) {
        super.onEvent(event, o);
        switch (event) {
        case -14:
            LogUtils.d("TencentPurchaseManager--onConfigurationChanged");
            // refreshDialog reads mLoginView's layout params, so it runs only once a login view
            // exists.
            if (o instanceof Integer && mLoginView != null) {
                int orientation = (int) o;
                refreshDialog(orientation);
            }
            break;
        case -13:
            LogUtils.d("TencentPurchaseManager--handleIntent");
            // Falls back to the activity's current intent when the payload is not an Intent.
            if (o instanceof Intent) {
                YSDKApi.handleIntent((Intent) o);
            } else {
                YSDKApi.handleIntent(mActivity.getIntent());
            }
            break;
        case -12:
            LogUtils.d("TencentPurchaseManager--onRestart");
            YSDKApi.onRestart(mActivity);
            break;
        case -10:
            LogUtils.d("TencentPurchaseManager--onKeyDown");
            // The key-down event closes an open login chooser or opens the exit prompt.
            exit();
            break;
        case -9:
            LogUtils.d("TencentPurchaseManager--onActivityResult");
            if (o instanceof ActivityResult) {
                ActivityResult actRes = (ActivityResult) o;
                YSDKApi.onActivityResult(actRes.getRequestCode(), actRes.getResultCode(), actRes.getData());
            }
            break;
        case -2:
            LogUtils.d("TencentPurchaseManager--onPause");
            YSDKApi.onPause(mActivity);
            // Timing stops only for a logged-in user while counting. Resume starts it under the
            // mirrored rule, so resume, resume, pause yields one start and one end.
            if (mYSDKCallback.isLogined) {
                if (isCountingTime) {
                    YSDKApi.setAntiAddictGameEnd();
                    isCountingTime = false;
                }
            }
            break;
        case -1:
            LogUtils.d("TencentPurchaseManager--onResume");
            YSDKApi.onResume(mActivity);
            if (mYSDKCallback.isLogined) {
                if (!isCountingTime) {
                    YSDKApi.setAntiAddictGameStart();
                    isCountingTime = true;
                }
            }
            break;
        case -4:
            LogUtils.d("TencentPurchaseManager--onStop");
            YSDKApi.onStop(mActivity);
            break;
        case -6:
            LogUtils.d("TencentPurchaseManager--onDestroy");
            YSDKApi.onDestroy(mActivity);
            break;
        case 1011:
            LogUtils.d("TencentPurchaseManager--EXTRA_INITIALIZATION");
            break;
        case 1012:
            LogUtils.d(getClass().getName() + " game role info: ");
            handleRoleInfo(String.valueOf(o));
            break;
        case 1013:
            LogUtils.d("TencentPurchaseManager--AUTOMATIC_LOGIN");
            // A payload that is not a UserInfo is ignored and leaves mUserInfo as it was.
            if (o instanceof UserInfo) {
                mUserInfo = (UserInfo) o;
            }
            break;
        case 1105:
            if (o instanceof String) {
                LogUtils.d("TencentPurchaseManager--THIRD_LOGIN_SUCCESS");
                try {
                    // Expects JSON with open_id and access_token. A missing key throws before
                    // mUserInfo is replaced, so the previous value stays. Re-verification and
                    // closing the dialog still happen either way.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String openId = jsonObject.getString("open_id");
                    String token = jsonObject.getString("access_token");
                    mUserInfo = new UserInfo();
                    mUserInfo.setOpenId(openId);
                    mUserInfo.setToken(token);
                    // Account type is fixed at 11 for this login path.
                    mUserInfo.setAccountType(11);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mYSDKCallback.payReVerify();
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
            break;
        case 1106:
            if (o instanceof String) {
                LogUtils.d("TencentPurchaseManager--THIRD_CREATE_ORDER_SUCCESS");
                // The order JSON is parsed and passed straight to pay, which reads its id, server
                // id, amount and config data.
                Order order = JsonUtils.fromJson(o.toString(), Order.class);
                LogUtils.d("TencentPurchaseManager--THIRD_CREATE_ORDER_SUCCESS----order:" + o.toString());
                pay(order);
            }
            break;
        case 1108:
            LogUtils.d("TencentPurchaseManager--THIRD_LOGIN_FAIL");
            // Clearing the flag makes a pending delayed login check show the chooser.
            isAutomaticLogin = false;
            break;
        case 1107:
            if (o instanceof String) {
                LogUtils.d("TencentPurchaseManager--THIRD_GET_SIGN_SUCCESS");
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    jsonObject.getString("sign");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        case 1015:
            LogUtils.d("TencentPurchaseManager--CAPTURE_SCREEN");
            // An empty path is ignored, so the capturer keeps waiting.
            if (!TextUtils.isEmpty(o.toString())) {
                mCaptureScreenPath = o.toString();
            }
            break;
        default:
            break;
        }
    }

    /**
     * If the login chooser is showing, back cancels the login and reports onLoginCancel. Otherwise
     * an exit prompt is built.
     */
    private void exit() {
        LogUtils.d("TencentPurchaseManager--exit");
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
            LogUtils.d("TencentPurchaseManager--login cancel");
            platformListener.onLoginCancel();
        } else {
            mExitView = new ExitView(mActivity);
            mExitView.setExitCallback(new ExitView.ExitCallback() {
                @Override public void exit(int id) {
                    // 0 closes the login dialog and logs out, 1 goes home and kills the process, 2
                    // re-shows a hidden login dialog. After any choice the exit dialog is
                    // dismissed and nulled.
                    switch (id) {
                    case 0:
                        if (null != mDialog) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        logout();
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (mActivity != null) {
                            mActivity.startActivity(intent);
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                    case 2:
                        if (null != mDialog && !mDialog.isShowing()) {
                            mExitDialog.dismiss();
                            mDialog.show();
                        }
                        break;
                    }
                    mExitDialog.dismiss();
                    mExitDialog = null;
                }
            });
            // The prompt is not cancelable, so only its own buttons close it; it is 314×180 dp.
            if (null == mExitDialog) {
                mExitDialog = new CustomDialog(mActivity);
                mExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mExitDialog.setCancelable(false);
                mExitDialog.setCanceledOnTouchOutside(false);
                mExitDialog.setRadius(0);
                mExitDialog.setContentView(mExitView,
                        new ViewGroup.LayoutParams(DPUtils.dip2px(mActivity, 314),
                                DPUtils.dip2px(mActivity, 180)));
            }
            if (!mExitDialog.isShowing()) {
                mExitDialog.show();
            }
        }
    }

    /**
     * Resizes the existing login view to 346×215 dp in landscape, otherwise 293×281 dp. These
     * sizes differ from the dialog sizes used at creation. refreshView then lets the view
     * re-layout for the new orientation.
     */
    protected void refreshDialog(int orientation) {
        ViewGroup.LayoutParams layoutParams = mLoginView.getLayoutParams();
        layoutParams.width = DPUtils.dip2px(mActivity,
                orientation == Configuration.ORIENTATION_LANDSCAPE ? 346F : 293F);
        layoutParams.height = DPUtils.dip2px(mActivity,
                orientation == Configuration.ORIENTATION_LANDSCAPE ? 215F : 281F);
        mLoginView.setLayoutParams(layoutParams);
        mLoginView.refreshView(orientation);
    }


    /**
     * Volatile because event 1015 writes it while the capture loop reads it on another thread.
     */
    private volatile String mCaptureScreenPath = null;

    /**
     * Empty, so this platform asks for no extra runtime permissions.
     */
    private String permissions[] = {};

    @Override public String[] getPermissions() {
        return permissions;
    }

    /**
     * Only event_id 113 (role login, per the log line) is reported; a missing event_id throws
     * JSONException, which is logged. server_id fills both leading arguments. Missing fields
     * default to "1" and level 1. A missing creation time defaults to the current time in seconds,
     * e.g. 12,345,678 ms becomes 12,345.
     */
    private void handleRoleInfo(String gameRoleInfo) {
        try {
            JSONObject jsonObject = new JSONObject(gameRoleInfo);
            int eventId = jsonObject.getInt("event_id");
            if (eventId == 113) {
                LogUtils.i(getClass().getName() + " role login:" + gameRoleInfo);
                YSDKApi.reportGameRoleInfo(jsonObject.optString("server_id", "1"),
                        jsonObject.optString("server_id", "1"),
                        jsonObject.optString("role_id", "1"),
                        jsonObject.optString("role_name", "1"),
                        jsonObject.optLong("role_create_time", System.currentTimeMillis() / 1000),
                        jsonObject.optLong("role_level", 1),
                        -1,
                        null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("UNITYCALL", getClass().getName() + " role info error", e);
        }
    }

    /**
     * Both notice types go to handleLimitNotify. mAntiAddictExecuteState lets only one notice be
     * shown at a time and is cleared when the user closes it.
     */
    private class JKAddictListener implements AntiAddictListener {
        private boolean mAntiAddictExecuteState = false;

        @Override public void onTimeLimitNotify(final AntiAddictRet antiAddictRet) {
            LogUtils.i(getClass().getName()
                    + " onTimeLimitNotify:"
                    + antiAddictRet.type
                    + " "
                    + antiAddictRet.modal
                    + " "
                    + antiAddictRet.ruleFamily);
            handleLimitNotify(antiAddictRet);
        }

        @Override public void onLoginLimitNotify(final AntiAddictRet antiAddictRet) {
            LogUtils.i(getClass().getName()
                    + " onLoginLimitNotify:"
                    + antiAddictRet.type
                    + " "
                    + antiAddictRet.modal
                    + " "
                    + antiAddictRet.ruleFamily);
            handleLimitNotify(antiAddictRet);
        }

        void handleLimitNotify(AntiAddictRet antiAddictRet) {
            LogUtils.i(getClass().getName() + " handleLimitNotify state:" + mAntiAddictExecuteState);
            // Type 1 shows an info dialog, type 2 a dialog that logs out on confirm, and type 3 a
            // web page overlay; other types are ignored. Notices that arrive while one is shown
            // are dropped, not queued. Each shown notice is reported via reportAntiAddictExecute.
            switch (antiAddictRet.type) {
            case 1:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(antiAddictRet.title);
                    builder.setMessage(antiAddictRet.content);
                    builder.setPositiveButton("\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mAntiAddictExecuteState = false;
                        }
                    });
                    // Non-cancelable, so the guard is reset only through the button.
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
            case 2:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(antiAddictRet.title);
                    builder.setMessage(antiAddictRet.content);
                    builder.setPositiveButton("\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            logout();
                            mAntiAddictExecuteState = false;
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
            case 3:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    openUri(antiAddictRet);
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
            default:
                break;
            }
        }

        /**
         * Adds a non-focusable panel window that is 10/11 of the display in each direction, e.g.
         * 1100 px tall gives 1100 - 100 = 1000, and loads the notice URL with JavaScript enabled.
         */
        void openUri(final AntiAddictRet antiAddictRet) {
            final WindowManager windowManager =
                    (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            Display display = windowManager.getDefaultDisplay();
            layoutParams.height = display.getHeight() - display.getHeight() / 11;
            layoutParams.width = display.getWidth() - display.getWidth() / 11;
            layoutParams.format = PixelFormat.RGBA_8888;
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            final View view = inflater.inflate(R.layout.billing_tencent_webview, null, false);
            view.setLayoutParams(
                    new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height));
            final View closeView = view.findViewById(R.id.billing_tencent_close);
            final WebView webView = (WebView) view.findViewById(R.id.billing_tencent_webview);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(antiAddictRet.url);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Modal notices (modal == 1) log the user out when closed.
                    if (antiAddictRet.modal == 1) {
                        logout();
                    }
                    mAntiAddictExecuteState = false;
                    // The view is removed from the window manager before the WebView is stopped,
                    // cleared and destroyed, so no destroyed view stays attached.
                    windowManager.removeView(view);
                    webView.stopLoading();
                    webView.getSettings().setJavaScriptEnabled(false);
                    webView.clearHistory();
                    webView.clearView();
                    webView.removeAllViews();
                    webView.destroy();
                }
            });
            windowManager.addView(view, layoutParams);
        }
    }
}

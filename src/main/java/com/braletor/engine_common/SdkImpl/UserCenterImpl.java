package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braletor.engine_common.event.EventBus;
import com.jkjoy.utils.RealWhyWebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the wrapper of the maker's user-center SDK (account, pay orders, tracking, A/B test
 * and hot update, foreign shares), whose SDK and servers are not rebuilt: it keeps and logs what it
 * is asked, and a call that needs the servers answers on its error path through the listener that
 * the app registered (login, thirdLogin, realName, pay, createOrder, obtainSign, loader, share).
 * Two server parts are played: the channel's sign-in (EventBus 1100) signs the player in, and the
 * channel's order (the launchPurchase with cpOpenId) is made and handed to the channel to pay
 * (1106). Its device work (device and notch info, web pages, the market, sensors, vibration, the
 * photo album, restart, permissions, the float view) is done with Android's API. On the EventBus
 * it also hears the channel's paid orders (1104), which its pay server would verify.
 */
public class UserCenterImpl extends StandInSdk implements EventBus.EventListener {

    /** The request code of the photo album that jumpPhotoAlbum opens; the activity gets the photo. */
    public static final int REQUEST_PHOTO_ALBUM = 7101;
    public static final int REQUEST_PERMISSIONS = 7102;

    private static final UserCenterImpl sInstance = new UserCenterImpl();

    private Context context;
    private Activity activity;
    private TextView floatView;
    private int floatLocation = Gravity.TOP | Gravity.LEFT;
    private int floatDx;
    private int floatDy;
    private final AtomicLong orderIds = new AtomicLong(System.currentTimeMillis());
    private final Map<Integer, SensorEventListener> sensorListeners = new HashMap<>();

    public static UserCenterImpl getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        keep("init");
        this.context = context.getApplicationContext();
        EventBus.getInstance().register(this);
    }

    /** The game's activity, which the device calls work on. */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (context == null) {
            context = activity.getApplicationContext();
        }
    }

    @Override
    public void onEvent(int event, Object o) {
        if (event == 1100) {
            thirdLogin(o);
        } else if (event == 1104) {
            fail("pay", "onPayFail", "pay verify " + o);
        } else if (event == 1102 || event == 1103) {
            keep("pay verify data " + o);
        }
    }

    // Account

    /**
     * The channel's sign-in: third_login_message's extra_str names the channel's open id. The
     * player gets a user id that stays the same for that open id, and a fresh access token.
     */
    private void thirdLogin(Object o) {
        String openId = "";
        try {
            JSONObject message = new JSONObject(String.valueOf(((Map<?, ?>) o).get("third_login_message")));
            openId = new JSONObject(message.getString("extra_str")).optString("openid");
        } catch (Exception e) {
            keep("third login: " + e);
        }
        if (openId.isEmpty()) {
            fail("login", "onLoginFail", "third login " + o);
            return;
        }
        keep("third login", openId);
        answer("login", "onLoginSuccess", json("user_id", UUID.nameUUIDFromBytes(openId.getBytes()).toString(),
                "open_id", openId, "access_token", UUID.randomUUID().toString().replace("-", "")));
    }

    public void showLogin(Activity activity) {
        fail("login", "onLoginFail", "showLogin");
    }

    public void logout() {
        fail("login", "onLogoutFail", "logout");
    }

    public void loginThirdAccount(String thirdUserInfo) {
        fail("thirdLogin", "onThirdLoginFail", "loginThirdAccount " + thirdUserInfo);
    }

    public void cancelAccountData() {
        fail("login", "onCancelAccountFail", "cancelAccountData");
    }

    public void startUserCenter() {
        fail("login", "onUserCenterFail", "startUserCenter");
    }

    public void getFriendList() {
        fail("share", "onGetFriendListFail", "getFriendList");
    }

    public void getABTestVersion() {
        fail("loader", "onABTestVersionFail", "getABTestVersion");
    }

    public void getHotUpdateConfig(int srcVersion) {
        fail("loader", "onHotUpdateConfigFail", "getHotUpdateConfig " + srcVersion, "src_version", srcVersion);
    }

    // Pay: its own orders, signs and verification go to the pay server; the channel's order is made here

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                               String realCurrencyType, int serverId, String roleId, String roleName,
                               int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        fail("pay", "onPayFail", "launchPurchase " + iapId + " " + cpOrderId + " " + realCurrencyAmount
                + " " + realCurrencyType, "iap_id", iapId, "cp_order_id", cpOrderId);
    }

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                               String realCurrencyType, int serverId, String roleId, String cpOpenId,
                               String roleName, int roleCreateTime, int roleLevel, int vipLevel,
                               String goodsName) {
        launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId,
                cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, "", goodsName);
    }

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                               String realCurrencyType, int serverId, String roleId, String cpOpenId,
                               String roleName, int roleCreateTime, int roleLevel, int vipLevel,
                               String paymentType, String goodsName) {
        String orderId = String.valueOf(orderIds.incrementAndGet());
        keep("create order", orderId, iapId, cpOrderId, realCurrencyAmount, realCurrencyType, paymentType);
        answer("createOrder", "onCreateOrderSuccess", json("order_id", orderId, "iap_id", iapId,
                "cp_order_id", cpOrderId));
        EventBus.getInstance().postEvent(1106, json("order_id", orderId, "iap_id", iapId, "cp_order_id", cpOrderId,
                "server_id", serverId, "real_currency_amount", realCurrencyAmount, "config_data", "{}"));
    }

    public void launchPurchase(String orderStr) {
        fail("pay", "onPayFail", "launchPurchase " + orderStr);
    }

    public void obtainSign(String signStr, String signType) {
        fail("obtainSign", "onObtainSignFail", "obtainSign " + signType + " " + signStr);
    }

    public void queryOrder(String jkOrderId) {
        fail("pay", "onQueryOrderFail", "queryOrder " + jkOrderId, "order_id", jkOrderId);
    }

    public void commonPayVerify(String orderInfo) {
        fail("pay", "onPayVerifyFail", "commonPayVerify " + orderInfo);
    }

    public void renewPostCommonPayVerify(String extraStr) {
        fail("pay", "onPayVerifyFail", "renewPostCommonPayVerify " + extraStr);
    }

    // Tracking: kept and logged

    public void stepStart(int stepId, String stepName, int stepUsedTime) {
        keep("stepStart", stepId, stepName, stepUsedTime);
    }

    public void stepEnd(int stepId, String stepName, int stepUsedTime) {
        keep("stepEnd", stepId, stepName, stepUsedTime);
    }

    public void accountAuthToGameTime() {
        keep("accountAuthToGameTime");
    }

    public void roleLogin(int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel,
                          int vipRemain, int vipLevel, int svipRemain, int historyRecharge, int partyId,
                          String currencyBalanceInfo, int vipType) {
        keep("roleLogin", serverId, roleId, roleName, roleCreateTime, roleLevel, vipRemain, vipLevel,
                svipRemain, historyRecharge, partyId, currencyBalanceInfo, vipType);
    }

    public void roleRegister(int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel,
                             int vipRemain, int vipLevel, int svipRemain, int historyRecharge, int partyId,
                             String currencyBalanceInfo, int vipType) {
        keep("roleRegister", serverId, roleId, roleName, roleCreateTime, roleLevel, vipRemain, vipLevel,
                svipRemain, historyRecharge, partyId, currencyBalanceInfo, vipType);
    }

    public void taskStart(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType) {
        keep("taskStart", taskId, taskName, taskUsedTime, taskStatus, taskType);
    }

    public void taskProcessing(int taskId, String taskName, int stepId, int taskUsedTime, int taskStatus,
                               int taskType) {
        keep("taskProcessing", taskId, taskName, stepId, taskUsedTime, taskStatus, taskType);
    }

    public void taskFinish(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType) {
        keep("taskFinish", taskId, taskName, taskUsedTime, taskStatus, taskType);
    }

    public void payRequest(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId,
                           int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType,
                           int rechargeVirtualCurrencyAmount) {
        keep("payRequest", serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount,
                realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    public void paySuccess(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId,
                           int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType,
                           int rechargeVirtualCurrencyAmount) {
        keep("paySuccess", serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount,
                realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    public void payFail(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId,
                        int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType,
                        int rechargeVirtualCurrencyAmount) {
        keep("payFail", serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount,
                realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    public void payCancel(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId,
                          int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType,
                          int rechargeVirtualCurrencyAmount) {
        keep("payCancel", serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount,
                realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    public void alterCurrency(int eventId, String eventName, String eventValue, int serverId, String roleId,
                              int roleLevel, int vipLevel, int partyId, int currencyAmount, int currencyType,
                              String currencyDes, int currencyBalance, String currencyReason) {
        keep("alterCurrency", eventId, eventName, eventValue, serverId, roleId, roleLevel, vipLevel, partyId,
                currencyAmount, currencyType, currencyDes, currencyBalance, currencyReason);
    }

    public void postCrashLog(String crashLog) {
        keep("postCrashLog", crashLog);
    }

    public void postErrorLog(String errorLog) {
        keep("postErrorLog", errorLog);
    }

    public void operateFinal(int operationId, String operationName) {
        keep("operateFinal", operationId, operationName);
    }

    public void customizeEvent(int event) {
        keep("customizeEvent", event);
    }

    public void customizeEvent(int event, long time) {
        keep("customizeEvent", event, time);
    }

    public void customizeEvent(int event, String param) {
        keep("customizeEvent", event, param);
    }

    public void adCustomizeEvent(int event) {
        keep("adCustomizeEvent", event);
    }

    public void adCustomizeEvent(int event, String param) {
        keep("adCustomizeEvent", event, param);
    }

    public void customizeEventToALiYun(int event, String param) {
        keep("customizeEventToALiYun", event, param);
    }

    public void initAliyunParameter(String endpoint, String accessKey, String accessKeySecret) {
        keep("initAliyunParameter", endpoint);
    }

    public void sendAliyun(String project, String logstore, String topic, String source, String json) {
        keep("sendAliyun", project, logstore, topic, source, json);
    }

    public void logAchievedLevelEvent(String level) {
        keep("logAchievedLevelEvent", level);
    }

    public void logJoinGroupEvent(String groupName, String groupId, String joinGroupTime) {
        keep("logJoinGroupEvent", groupName, groupId, joinGroupTime);
    }

    public void logCompletedTutorialEvent(String contentId, boolean success) {
        keep("logCompletedTutorialEvent", contentId, success);
    }

    public void logCreateGroupEvent(String groupName, String groupId, String createGroupTime, String groupType) {
        keep("logCreateGroupEvent", groupName, groupId, createGroupTime, groupType);
    }

    public void logPurchasedEvent(String playerId, int numItems, String contentType, String contentId,
                                  String currency, double price) {
        keep("logPurchasedEvent", playerId, numItems, contentType, contentId, currency, price);
    }

    public void setLogFileEnable(boolean on, int maxSize) {
        keep("setLogFileEnable", on, maxSize);
    }

    // Foreign shares: their SDKs aren't here

    public void googleShare(String text, String imagePath, String url) {
        fail("share", "onShareFail", "googleShare " + text + " " + imagePath + " " + url, "platform", "google");
    }

    public void facebookShare(String text, String url) {
        fail("share", "onShareFail", "facebookShare " + text + " " + url, "platform", "facebook");
    }

    public void facebookShare(String imagePath) {
        fail("share", "onShareFail", "facebookShare " + imagePath, "platform", "facebook");
    }

    public void twitterShare(String text, String imagePath, String url) {
        fail("share", "onShareFail", "twitterShare " + text + " " + imagePath + " " + url, "platform", "twitter");
    }

    // Device work

    /** Asks for the manifest's permissions that aren't granted yet; the activity hears the answer. */
    public void showPermissions(Activity activity) {
        keep("showPermissions");
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        try {
            String[] requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            List<String> missing = new ArrayList<>();
            for (String permission : requested == null ? new String[0] : requested) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                activity.requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getPhoneMessages() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return json("brand", Build.BRAND, "model", Build.MODEL, "system_version", Build.VERSION.RELEASE,
                "sdk_int", Build.VERSION.SDK_INT, "width", metrics.widthPixels, "height", metrics.heightPixels,
                "language", Locale.getDefault().toString(),
                "android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** The display cutout's safe insets, from the activity's window (Android 9 on). */
    public String getPhoneNotchInfo() {
        int[] insets = new int[4];
        boolean notch = false;
        if (Build.VERSION.SDK_INT >= 28 && activity != null) {
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = windowInsets == null ? null : windowInsets.getDisplayCutout();
            if (cutout != null) {
                notch = true;
                insets = new int[]{cutout.getSafeInsetTop(), cutout.getSafeInsetBottom(),
                        cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()};
            }
        }
        return json("has_notch", notch, "top", insets[0], "bottom", insets[1], "left", insets[2],
                "right", insets[3]);
    }

    /** Opens the page in the app's web page screen. */
    public void goToWeb(String url, int ratio) {
        keep("goToWeb", url, ratio);
        activity.startActivity(new Intent(activity, RealWhyWebView.class).putExtra("WebViewUrl", url));
    }

    /** Opens the page in a dialog that takes ratio percent of the screen's width and height. */
    public void goToWebDialog(final String url, final int ratio) {
        keep("goToWebDialog", url, ratio);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(activity);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(webView);
                dialog.show();
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                dialog.getWindow().setLayout(metrics.widthPixels * ratio / 100, metrics.heightPixels * ratio / 100);
            }
        });
    }

    public void gotoMarket() {
        keep("gotoMarket");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            (activity != null ? activity : context).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            keep("gotoMarket: no app store");
        }
    }

    public void startGravitySensor() {
        startSensor(Sensor.TYPE_GRAVITY, "onGravitySensorChanged");
    }

    public void startGyroscopeSensor() {
        startSensor(Sensor.TYPE_GYROSCOPE, "onGyroscopeSensorChanged");
    }

    /** Registers for the sensor; each reading goes to the sensor listener as x, y, z. */
    private void startSensor(int type, final String method) {
        keep("startSensor " + type);
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(type);
        if (sensor == null) {
            answer("sensor", "onSensorFail", json("sensor", type, "message", "the device has no such sensor"));
            return;
        }
        SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                answer("sensor", method, json("x", event.values[0], "y", event.values[1], "z", event.values[2]));
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        synchronized (sensorListeners) {
            SensorEventListener previous = sensorListeners.put(type, listener);
            if (previous != null) {
                manager.unregisterListener(previous);
            }
            manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void startVibrate(long milliseconds) {
        keep("startVibrate", milliseconds);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    /** Starts the app anew: its launcher in a new task, then this process ends. */
    public void restartApp() {
        keep("restartApp");
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Opens the photo album; the activity gets the chosen photo (REQUEST_PHOTO_ALBUM). */
    public void jumpPhotoAlbum() {
        keep("jumpPhotoAlbum");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PHOTO_ALBUM);
    }

    /** The user center's float button on the game's screen; a tap opens the user center. */
    public void showFloatView() {
        keep("showFloatView");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatView == null) {
                    floatView = new TextView(activity);
                    floatView.setText("User center");
                    floatView.setTextColor(Color.WHITE);
                    floatView.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
                    floatView.setPadding(24, 16, 24, 16);
                    floatView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startUserCenter();
                        }
                    });
                }
                if (floatView.getParent() != null) {
                    ((ViewGroup) floatView.getParent()).removeView(floatView);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, floatLocation);
                params.setMargins(floatDx, floatDy, floatDx, floatDy);
                ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, params);
            }
        });
    }

    public void hiddenFloatView() {
        keep("hiddenFloatView");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatView != null && floatView.getParent() != null) {
                    ((ViewGroup) floatView.getParent()).removeView(floatView);
                }
            }
        });
    }

    /** Where the float view stands: location is its gravity on the screen. */
    public void setFloatViewLocation(int location) {
        setFloatViewLocation(location, 0, 0);
    }

    /** As setFloatViewLocation(location), moved dx, dy pixels in from that edge. */
    public void setFloatViewLocation(int location, int dx, int dy) {
        floatLocation = location;
        floatDx = dx;
        floatDy = dy;
        if (floatView != null && floatView.getParent() != null) {
            showFloatView();
        } else {
            keep("setFloatViewLocation", location, dx, dy);
        }
    }
}

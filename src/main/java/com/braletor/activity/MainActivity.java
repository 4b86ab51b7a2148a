package com.braletor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braletor.ads.AdStarUp;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.BannerAdapter;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.util.SharedPreferencesUtils;
import com.braletor.contract.CaptureScreenListener;
import com.braletor.engine_common.SdkImpl.CssImpl;
import com.braletor.engine_common.SdkImpl.MapImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.PushImpl;
import com.braletor.engine_common.SdkImpl.ShareImpl;
import com.braletor.engine_common.SdkImpl.UMengPushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.listener.ICustomServiceListener;
import com.braletor.engine_common.listener.ResultListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.LocalPlatformListener;
import com.braletor.lib_billing.common.LoginListener;
import com.braletor.lib_billing.common.PayListener;
import com.braletor.lib_billing.common.util.JsonUtils;
import com.braletor.unityCall.UnityCallImpl;
import com.outfit7.talkingfriends.bradedex.LimitUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The game's activity: it holds the Unity player, starts the channel's purchase manager for
 * itself and hands its lifecycle on as EventBus events (-1 resume, -2 pause, -4 stop, -6 destroy,
 * -9 activity result, -10 back key, -12 restart, -13 new intent, -14 orientation change).
 * It carries out the game's scripts' calls that UnityCallImpl hands it (listeners, ads, real-name,
 * photo album, permissions, ...) and hands every answer on to the scripts: UnitySendMessage to
 * the game object UNITY_OBJECT, with the answer's name as the method (onLoginFail, onPayCancel,
 * onAdClosed, ...) and its JSON as the message.
 */
public class MainActivity extends Activity implements ResultListener, LocalPlatformListener, LoginListener,
        PayListener, BaseAdapter.AdListener, CaptureScreenListener, EventBus.EventListener {

    /** The game object whose scripts hear the app's answers. */
    public static final String UNITY_OBJECT = "SdkCallback";
    private static final int REQUEST_PERMISSION = 7104;

    protected UnityPlayer mUnityPlayer;
    /** Set once the user center has signed the player in; the game's pay calls wait for it. */
    public boolean isLoginSuccess = false;
    private String accessToken;
    private boolean restartOnLogout;
    private ResultListener photoAlbumListener;
    private int cropWidth;
    private int cropHeight;
    private boolean drawCircle;
    private int circleRadius;
    private int imgWidth;
    private int imgHeight;
    private int quality;
    private int isAlpha;
    private final Set<String> openingAds = Collections.synchronizedSet(new HashSet<String>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("MainActivity--onCreate");
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        BillStartUp.initActivity(this);
        UserCenterImpl.getInstance().setActivity(this);
        LimitUtils.getInstance().setActivity(this);
        O7SdkImpl.getInstance().setListener("event", this);
        EventBus.getInstance().register(this);
        UnityCallImpl.getInstance(this).setCaptureScreenListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().fireEvent(-1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().fireEvent(-2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getInstance().fireEvent(-4);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().fireEvent(-6);
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UserCenterImpl.REQUEST_PHOTO_ALBUM) {
            onPhotoPicked(resultCode, data);
            // What one album call set doesn't carry over into the next
            initCropRect(0, 0);
            drawCircle(false, 0);
            initCropParams(0, 0, 0, 0);
        }
        EventBus.getInstance().fireEvent(-9, new ActivityResult(requestCode, resultCode, data));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getInstance().fireEvent(-10);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EventBus.getInstance().fireEvent(-12);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        EventBus.getInstance().fireEvent(-13, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventBus.getInstance().fireEvent(-14, newConfig.orientation);
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    /** Hands an answer to the game's scripts. */
    public void sendToUnity(String method, String message) {
        LogUtils.d("MainActivity--to Unity " + method + " " + message);
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, message);
    }

    private static String json(Object... keyValues) {
        JsonUtils json = new JsonUtils();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            json.toJson(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return json.toString();
    }

    /** A service's answer: the sign-in state and a paid charge are noted, then it goes to the scripts. */
    @Override
    public void onResult(String method, String message) {
        if (method.startsWith("onLogin")) {
            UnityCallImpl.loginFinish();
        }
        if ("onLoginSuccess".equals(method)) {
            isLoginSuccess = true;
            try {
                accessToken = new JSONObject(message).optString("access_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("onLogoutSuccess".equals(method)) {
            isLoginSuccess = false;
            accessToken = null;
        } else if ("onPaySuccess".equals(method)) {
            UnityCallImpl unityCall = UnityCallImpl.getInstance(this);
            unityCall.purchaseSuccess(unityCall.getRealCurrencyAmount());
        }
        sendToUnity(method, message);
        if ("onLogoutSuccess".equals(method) && restartOnLogout) {
            UserCenterImpl.getInstance().restartApp();
        }
    }

    // The channel's answers (BillStartUp)

    @Override
    public void onLoginError(String message) {
        onResult("onLoginFail", json("message", message));
    }

    @Override
    public void onLoginCancel() {
        onResult("onLoginCancel", "{}");
    }

    @Override
    public void onLogoutSuccess() {
        onResult("onLogoutSuccess", "{}");
    }

    @Override
    public void onLogoutError(String message) {
        onResult("onLogoutFail", json("message", message));
    }

    @Override
    public void loginFail(String message, int code) {
        onResult("onLoginFail", json("code", code, "message", message));
    }

    @Override
    public void payFail(String message) {
        onResult("onPayFail", message);
    }

    @Override
    public void payCancel(String message) {
        onResult("onPayCancel", message);
    }

    @Override
    public void paying(String message) {
        onResult("onPaying", message);
    }

    // The listeners that the scripts ask for

    public void setLoaderListener() {
        UserCenterImpl.getInstance().setListener("loader", this);
    }

    public void setLoginListener() {
        BillStartUp.setPlatformListener(this);
        BillStartUp.setLoginListener(this);
        UserCenterImpl.getInstance().setListener("login", this);
    }

    public void setPayListener() {
        BillStartUp.setPayListener(this);
        UserCenterImpl.getInstance().setListener("pay", this);
    }

    public void setThirdLoginListener() {
        UserCenterImpl.getInstance().setListener("thirdLogin", this);
    }

    public void setCreateOrderListener() {
        UserCenterImpl.getInstance().setListener("createOrder", this);
    }

    public void setObtainSignListener() {
        UserCenterImpl.getInstance().setListener("obtainSign", this);
    }

    public void setSensorListener() {
        UserCenterImpl.getInstance().setListener("sensor", this);
    }

    public void setForeignShareListener() {
        UserCenterImpl.getInstance().setListener("share", this);
        ShareImpl.getInstance().setListener("share", this);
    }

    public void setPushListener() {
        PushImpl.getInstance().setListener("push", this);
    }

    public void setUMengPushListener() {
        UMengPushImpl.getInstance().setListener("push", this);
    }

    public void addPushMessageListener() {
        PushImpl.getInstance().setListener("message", this);
    }

    public void setPhotoAlbumListener() {
        photoAlbumListener = this;
    }

    public void setRemainingTimeCallback() {
        LimitUtils.getInstance().setRemainingTimeListener(this);
    }

    public void setRealNameSuccessListener() {
        LimitUtils.getInstance().setRealNameListener(this);
    }

    public void addCustomServiceListener() {
        CssImpl.getInstance().setListener(new ICustomServiceListener() {
            @Override
            public void onSuccess(String method, String data) {
                sendToUnity("onCustomServiceSuccess", json("method", method, "data", data));
            }

            @Override
            public void onFail(String method, int code, String message) {
                sendToUnity("onCustomServiceFail", json("method", method, "code", code, "message", message));
            }
        });
    }

    // Account, pay, share

    public String getAccessToken() {
        return accessToken;
    }

    /** A logout that succeeds then restarts the app. */
    public void setRestart() {
        restartOnLogout = true;
    }

    public void cancelAccountData() {
        UserCenterImpl.getInstance().cancelAccountData();
    }

    public void sendFakeChargeResult(String result) {
        sendToUnity("onPaySuccess", result);
    }

    public void share(int wechatType, String title, String qqTitleUrl, String content, String imagePath,
                      String url, String site, String siteUrl) {
        ShareImpl.getInstance().share(this, wechatType, title, qqTitleUrl, content, imagePath, url, site, siteUrl);
    }

    public void getFriendList() {
        UserCenterImpl.getInstance().getFriendList();
    }

    /** What the splash ad last recorded (splash-shown, splash-shown-failed). */
    public String getO7Message() {
        return SharedPreferencesUtils.getSpString(this, "o7_ads_splash_event");
    }

    /** The screenshot that the channel's share waits for (event -5000): the scripts write it. */
    @Override
    public void onEvent(int event, Object o) {
        if (event == -5000) {
            sendToUnity("onCaptureScreen", json("path", new File(getCacheDir(), "capture_screen.png").getPath()));
        }
    }

    @Override
    public void onGetCaptureScreenSucceed(String filePath) {
        EventBus.getInstance().fireEvent(1015, filePath);
    }

    /** The share then takes its default picture, as the file can't be read. */
    @Override
    public void onGetCaptureScreenFail(String filePath) {
        EventBus.getInstance().fireEvent(1015, filePath);
    }

    // Real-name

    public void isRealNameVerifyUseCache() {
        isRealNameVerify();
    }

    /** The scripts hear whether an ID card is on record, and the age it gives. */
    public void isRealNameVerify() {
        int age = LimitUtils.getInstance().getAge();
        sendToUnity("onRealNameVerify", json("verified", age >= 0, "age", age));
    }

    public void startVerifyActivity() {
        LimitUtils.getInstance().showIDCardView();
    }

    public void IdCardVerification(String name, String idCard) {
        LimitUtils.getInstance().verify(name, idCard);
    }

    // Location

    public void initMap() {
        MapImpl.getInstance().initMap(this);
        MapImpl.getInstance().setListener("location", this);
    }

    // Permissions

    public void requestPermission(String permissionName) {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{permissionName}, REQUEST_PERMISSION);
        } else {
            sendToUnity("onRequestPermissionResult", json("permission", permissionName, "granted", true));
        }
    }

    public String checkPermissionGranted(String permissionName) {
        return String.valueOf(Build.VERSION.SDK_INT < 23
                || checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            sendToUnity("onRequestPermissionResult", json("permission", permissions[i],
                    "granted", grantResults[i] == PackageManager.PERMISSION_GRANTED));
        }
    }

    // Photo album: the photo that the user center's album returns, cut as the scripts asked

    public void initCropRect(int width, int height) {
        cropWidth = width;
        cropHeight = height;
    }

    public void drawCircle(boolean isDrawCircle, int radius) {
        drawCircle = isDrawCircle;
        circleRadius = radius;
    }

    public void initCropParams(int imgWidth, int imgHeight, int quality, int isAlpha) {
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.quality = quality;
        this.isAlpha = isAlpha;
    }

    private void onPhotoPicked(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            answerPhoto("onPhotoAlbumCancel", "{}");
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap photo = BitmapFactory.decodeStream(in);
            if (photo == null) {
                throw new IOException("not a picture: " + data.getData());
            }
            photo = crop(photo);
            boolean png = isAlpha == 1 || drawCircle;
            File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
            try (OutputStream out = new FileOutputStream(file)) {
                photo.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                        quality > 0 ? quality : 90, out);
            }
            answerPhoto("onPhotoAlbumSuccess", json("path", file.getPath(), "width", photo.getWidth(),
                    "height", photo.getHeight()));
        } catch (Exception e) {
            answerPhoto("onPhotoAlbumFail", json("message", String.valueOf(e)));
        }
    }

    /**
     * The photo's centre at the asked size (the output size, else the crop rect, else the circle's
     * diameter), cut round for a circle.
     */
    private Bitmap crop(Bitmap photo) {
        int diameter = drawCircle && circleRadius > 0 ? 2 * circleRadius : 0;
        int width = imgWidth > 0 ? imgWidth : cropWidth > 0 ? cropWidth : diameter > 0 ? diameter : photo.getWidth();
        int height = imgHeight > 0 ? imgHeight : cropHeight > 0 ? cropHeight : diameter > 0 ? diameter : photo.getHeight();
        if (drawCircle) {
            width = height = Math.min(width, height);
        }
        float scale = Math.max((float) width / photo.getWidth(), (float) height / photo.getHeight());
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (drawCircle) {
            canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.translate(width / 2f, height / 2f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(photo, -photo.getWidth() / 2f, -photo.getHeight() / 2f, paint);
        return out;
    }

    private void answerPhoto(String method, String message) {
        if (photoAlbumListener != null) {
            photoAlbumListener.onResult(method, message);
        } else {
            LogUtils.i("MainActivity--" + method + " " + message + " (no photo album listener)");
        }
    }

    // Ads: the adapters that AdStarUp registered, their results to the scripts

    public void initAd() {
        for (BradedexAdType type : BradedexAdType.values()) {
            BaseAdapter adapter = AdStarUp.getAdapter(type);
            if (adapter != null) {
                adapter.setUp(this);
                adapter.setAdListener(this);
            }
        }
    }

    public void initAd(String serverId) {
        LogUtils.d("MainActivity--initAd server " + serverId);
        initAd();
    }

    /** Whether the ad of that position is showing. */
    public boolean isOpeningAd(String adPositionId) {
        return openingAds.contains(adPositionId);
    }

    public void isOpenSplashAd(boolean isOpen) {
        LogUtils.d("MainActivity--isOpenSplashAd " + isOpen + ": the splash shows with target_action 4");
    }

    @Override
    public void onAdEvent(BradedexAdType adType, String event, Map<Object, Object> result) {
        String position = String.valueOf(result.get("adPositionId"));
        if ("onAdShowSuccess".equals(event)) {
            openingAds.add(position);
        } else if ("onAdClosed".equals(event)) {
            openingAds.remove(position);
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Object, Object> entry : result.entrySet()) {
                json.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            json.put("ad_type", adType.name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendToUnity(event, json.toString());
    }

    /** BANNER, INTER or REWARD, in any case; null for another. */
    private static BradedexAdType adType(String name) {
        for (BradedexAdType type : BradedexAdType.values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    /** The set-up adapter of the type; without one the scripts hear failEvent. */
    private BaseAdapter adapter(BradedexAdType type, String adPositionId, String failEvent) {
        BaseAdapter adapter = type == null ? null : AdStarUp.getAdapter(type);
        if (adapter == null) {
            sendToUnity(failEvent, json("adPositionId", adPositionId, "ad_errcode", "-1",
                    "ad_errmsg", "no ad of type " + type));
            return null;
        }
        adapter.setUp(this);
        adapter.setAdListener(this);
        return adapter;
    }

    private void fetch(final BradedexAdType type, final String adPositionId, final int width, final int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseAdapter adapter = adapter(type, adPositionId, "onAdLoadFail");
                if (adapter != null && width > 0 && height > 0) {
                    adapter.realFetch(adPositionId, width, height);
                } else if (adapter != null) {
                    adapter.realFetch(adPositionId);
                }
            }
        });
    }

    private void show(final BradedexAdType type, final String adPositionId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseAdapter adapter = adapter(type, adPositionId, "onAdShowFail");
                if (adapter != null) {
                    adapter.realShow(adPositionId);
                }
            }
        });
    }

    /** Places the banner by gravity (location) or at x, y; margins: left, top, right, bottom. */
    private void placeBanner(final String adPositionId, final boolean atXY, final int a, final int b,
                             final int[] margins) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerAdapter banner = (BannerAdapter) adapter(BradedexAdType.BANNER, adPositionId, "onAdShowFail");
                if (banner == null) {
                    return;
                }
                if (atXY) {
                    banner.realShow(MainActivity.this, a, b, adPositionId);
                } else {
                    banner.realShow(MainActivity.this, a, adPositionId);
                }
                View view = margins == null ? null : banner.getView();
                if (view != null) {
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams())
                            .setMargins(margins[0], margins[1], margins[2], margins[3]);
                    view.requestLayout();
                }
            }
        });
    }

    public void fetchAd(String adType) {
        fetch(adType(adType), "", 0, 0);
    }

    public void showAd(String adType) {
        if (adType(adType) == BradedexAdType.BANNER) {
            showBannerAd(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            show(adType(adType), "");
        }
    }

    public void closeAd(final String adType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BradedexAdType type = adType(adType);
                BaseAdapter adapter = type == null ? null : AdStarUp.getAdapter(type);
                if (adapter instanceof BannerAdapter) {
                    ((BannerAdapter) adapter).showBanner(false);
                }
                if (adapter != null) {
                    adapter.close();
                }
            }
        });
    }

    public void fetchBannerAd() {
        fetchBannerAd("");
    }

    public void fetchBannerAd(String pageId) {
        fetch(BradedexAdType.BANNER, pageId, 0, 0);
    }

    /** adId: the placement comes from the ad settings. */
    public void fetchBannerAd(String pageId, String adId) {
        fetch(BradedexAdType.BANNER, pageId, 0, 0);
    }

    public void fetchBannerAd(String pageId, String adId, int width, int height) {
        fetch(BradedexAdType.BANNER, pageId, width, height);
    }

    public void isShowBannerAd(boolean isShow) {
        isShowBannerAd(isShow, "");
    }

    public void isShowBannerAd(final boolean isShow, String pageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseAdapter banner = AdStarUp.getAdapter(BradedexAdType.BANNER);
                if (banner != null) {
                    ((BannerAdapter) banner).showBanner(isShow);
                }
            }
        });
    }

    public void showBannerAd(int location, int topMargin, int leftMargin, int rightMargin, int bottomMargin) {
        placeBanner("", false, location, 0, new int[]{leftMargin, topMargin, rightMargin, bottomMargin});
    }

    public void showBannerAd(int location) {
        showBannerAd(location, "");
    }

    public void showBannerAd(int location, String pageId) {
        placeBanner(pageId, false, location, 0, null);
    }

    public void showBannerAd(int pixX, int pixY) {
        showBannerAd(pixX, pixY, "");
    }

    public void showBannerAd(int pixX, int pixY, String pageId) {
        placeBanner(pageId, true, pixX, pixY, null);
    }

    public void fetchInterAd() {
        fetchInterAd("");
    }

    public void fetchInterAd(String pageId) {
        fetch(BradedexAdType.INTER, pageId, 0, 0);
    }

    public void fetchInterAd(String pageId, String adId) {
        fetchInterAd(pageId);
    }

    public void fetchInterAd(String pageId, String adId, String adSubType) {
        fetchInterAd(pageId);
    }

    public void showInterAd() {
        showInterAd("");
    }

    public void showInterAd(String pageId) {
        show(BradedexAdType.INTER, pageId);
    }

    public void showInterAd(String pageId, String adSubType) {
        showInterAd(pageId);
    }

    public void fetchRewardAd() {
        fetchRewardAd("");
    }

    public void fetchRewardAd(String pageId) {
        fetch(BradedexAdType.REWARD, pageId, 0, 0);
    }

    public void fetchRewardAd(String pageId, String adId) {
        fetchRewardAd(pageId);
    }

    public void showRewardAd() {
        showRewardAd("");
    }

    public void showRewardAd(String pageId) {
        show(BradedexAdType.REWARD, pageId);
    }

    /** No native ad adapter is registered: the scripts hear the failure. */
    public void fetchNativeAd(String adPositionId, String adId, String adSubType) {
        fetch(null, adPositionId, 0, 0);
    }

    public void showNativeAd(String adPositionId, String adSubType, String locationParams) {
        show(null, adPositionId);
    }

    public void isShowNativeAd(String pageId, boolean isShow) {
        LogUtils.d("MainActivity--isShowNativeAd " + pageId + " " + isShow + ": no native ad");
    }
}

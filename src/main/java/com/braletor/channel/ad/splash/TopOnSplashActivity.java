/*
 * Launch screen that initializes the ad SDK from AdSdkConfig, loads a splash ad into the layout's
 * container and then opens the app's MainActivity. fetchSplashAd starts the load, and the listener
 * callbacks either show the ad or, on timeout, a missing ad or an error, move on at once. Leaving
 * goes through next(), which uses the inherited mCanJump flag as a two-step gate. The show or
 * failure outcome is recorded in shared preferences under "o7_ads_splash_event".
 */
package com.braletor.channel.ad.splash;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.braletor.ads.R;
import com.braletor.ads.config.AdSdkConfig;
import com.braletor.ads.splash.SplashCommon;
import com.braletor.ads.util.SharedPreferencesUtils;
import com.braletor.channel.ad.adapter.TopOnInit;

public class TopOnSplashActivity extends SplashCommon implements ATSplashAdListener {

    private ATSplashAd atSplashAd;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Config is initialized and the container is looked up before super.onCreate, so both are
        // ready for whatever the base class does while it creates.
        AdSdkConfig.init(this);
        setContentView(R.layout.activity_splash);
        frameLayout = this.findViewById(R.id.layout_splash_container);
        super.onCreate(savedInstanceState);

        String adAppId = AdSdkConfig.get("platform_ad_app_id") + "";//发布ID
        String adKeyId = AdSdkConfig.get("platform_ad_key_id") + "";//密钥

        TopOnInit.init(this, adAppId, adKeyId);
        try {
            // getIdentifier returns 0 when the app has no drawable of that name, and in that case
            // the window keeps its default background.
            int splashBgId = getResources().getIdentifier("topon_splash_bg", "drawable", getPackageName());
            if (splashBgId != 0) {
                Drawable drawable = getResources().getDrawable(splashBgId);
                Log.i("LogUtils", "TopOnSplashActivity--drawable:" + drawable);
                if (drawable != null) {
                    getWindow().setBackgroundDrawable(drawable);
                }
            }
        } catch (Exception e) {
            Log.i("LogUtils", "TopOnSplashActivity--Exception:" + e.getMessage());
        }
    }

    @Override
    public void fetchSplashAd() {
        Log.i("LogUtils", "TopOnSplashActivity--fetchSplashAd");

        String splashId = AdSdkConfig.get("platform_ad_splash_id");//聚合ID

        // The activity passes itself as the listener, so all load results arrive in the callbacks
        // below.
        atSplashAd = new ATSplashAd(this, splashId, this);
        atSplashAd.loadAd();
    }

    @Override
    public void next() {
        super.next();
        Log.i("LogUtils", "TopOnSplashActivity--next " + mCanJump);
        // Only the second call moves on, because the first call with mCanJump false just sets the
        // flag. For example, a dismiss while the flag is false waits for a later next() call. The
        // error paths set the flag first, so their single call jumps immediately.
        if (mCanJump) {
            // 跳主界面
            String targetActivityName = "com.braletor.activity.MainActivity";
            Intent intent = new Intent();
            // The target is resolved by class name inside this app's own package.
            intent.setComponent(new ComponentName(getPackageName(), targetActivityName));
            startActivity(intent);
            finish();
        } else {
            mCanJump = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (atSplashAd != null) {
            atSplashAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        Log.i("LogUtils", "TopOnSplashActivity--onAdLoaded：" + isTimeout);
        // A load that arrives after the timeout is ignored, because onAdLoadTimeout has already
        // left. If the ad is missing, not ready or the activity is closing, the splash skips
        // straight to the main screen instead of showing.
        if (isTimeout) {
            return;
        }
        if (atSplashAd == null || !atSplashAd.isAdReady() || isFinishing() || isTimeout) {
            mCanJump = true;
            next();
            return;
        }
        atSplashAd.show(this, frameLayout);
    }

    @Override
    public void onAdLoadTimeout() {
        Log.i("LogUtils", "TopOnSplashActivity--onAdLoadTimeout");
        mCanJump = true;
        next();
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.i("LogUtils", "TopOnSplashActivity--onAdFailed ad fail:" + adError.printStackTrace());
        mCanJump = true;
        next();
        // The preference is still written after next(), because finish() does not stop this
        // method.
        SharedPreferencesUtils.putSpString(TopOnSplashActivity.this, "o7_ads_splash_event", "splash-shown-failed");
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        Log.i("LogUtils", "TopOnSplashActivity--onAdShow");
        // 清除启动屏背景色，避免加载广告时还是启动屏背景色
        getWindow().setBackgroundDrawable(null);
        SharedPreferencesUtils.putSpString(TopOnSplashActivity.this, "o7_ads_splash_event", "splash-shown");
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        Log.i("LogUtils", "TopOnSplashActivity--onAdClick");
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        Log.i("LogUtils", "TopOnSplashActivity--onAdDismiss");
        // Unlike the error paths, this callback does not set mCanJump, so whether this call leaves
        // depends on the flag's current state.
        next();
    }
}

package com.braletor.ads.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The splash screen's base: it fetches the splash ad once the screen is created, and the
 * subclass leaves through next(). mCanJump is true while the screen is in front: a leave asked
 * for while it is away (the user followed the ad) waits until it comes back.
 */
public abstract class SplashCommon extends Activity {

    protected boolean mCanJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted, so that the subclass's onCreate, which starts the ad SDK, ends first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fetchSplashAd();
            }
        });
    }

    public abstract void fetchSplashAd();

    public void next() {
        Log.i("LogUtils", "SplashCommon--next");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCanJump) {
            next();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCanJump = false;
    }
}

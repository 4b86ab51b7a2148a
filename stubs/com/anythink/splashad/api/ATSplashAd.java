// Stand-in for TopOn's splash ad (com.anythink.splashad.api.ATSplashAd), which no registry serves.
// Ads are a service that isn't rebuilt: a load that takes longer than the fetch timeout reports
// onAdLoadTimeout; a loaded ad shows as a plain "Ad" view in the given container, reports a tap as
// a click and is dismissed after ATAdStandIn.SHOW_MILLIS.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStandIn;
import com.anythink.core.api.AdError;

public class ATSplashAd {

    /** How long a load may take before it times out, in ms. */
    public static final long FETCH_TIMEOUT_MILLIS = 5000;

    private final String placementId;
    private final ATSplashAdListener listener;
    private final Handler handler = ATAdStandIn.handler();
    private boolean loading;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            loading = false;
            listener.onAdLoadTimeout();
        }
    };

    public void loadAd() {
        loading = true;
        handler.postDelayed(timeout, FETCH_TIMEOUT_MILLIS);
        ATAdStandIn.load(placementId, new ATAdStandIn.LoadCallback() {
            @Override
            public void onLoad(AdError error) {
                if (!loading) {
                    return; // timed out already
                }
                loading = false;
                handler.removeCallbacks(timeout);
                if (error != null) {
                    listener.onNoAdError(error);
                } else {
                    ready = true;
                    listener.onAdLoaded(false);
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, final ViewGroup container) {
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        final View ad = ATAdStandIn.view(activity, Color.rgb(0xc6, 0x28, 0x28));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(info);
            }
        });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(ad);
                listener.onAdDismiss(info, new ATSplashAdExtraInfo());
            }
        }, ATAdStandIn.SHOW_MILLIS);
    }
}

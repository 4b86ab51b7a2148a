// Stand-in for TopOn's interstitial ad (com.anythink.interstitial.api.ATInterstitial), which no
// registry serves. Ads are a service that isn't rebuilt: a loaded ad shows as a plain "Ad" view over
// the activity, reports a tap as a click, and closes after ATAdStandIn.SHOW_MILLIS.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStandIn;
import com.anythink.core.api.AdError;

public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATAdStandIn.load(placementId, new ATAdStandIn.LoadCallback() {
            @Override
            public void onLoad(AdError error) {
                if (error != null) {
                    listener.onInterstitialAdLoadFail(error);
                } else {
                    ready = true;
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            String why = "no ad loaded";
            listener.onInterstitialAdVideoError(new AdError("4001", why, "4001", why));
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        ATAdStandIn.cover(activity, Color.rgb(0x00, 0x69, 0x5c), new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClicked(info);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClose(info);
            }
        });
        listener.onInterstitialAdShow(info);
    }
}

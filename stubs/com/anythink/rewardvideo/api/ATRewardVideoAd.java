// Stand-in for TopOn's reward video ad (com.anythink.rewardvideo.api.ATRewardVideoAd), which no
// registry serves. Ads are a service that isn't rebuilt: a loaded ad shows as a plain "Ad" view over
// the activity, reports a tap as a click, and after ATAdStandIn.SHOW_MILLIS ends, rewards and closes.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStandIn;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {

    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATAdStandIn.load(placementId, new ATAdStandIn.LoadCallback() {
            @Override
            public void onLoad(AdError error) {
                if (error != null) {
                    listener.onRewardedVideoAdFailed(error);
                } else {
                    ready = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        final ATAdInfo info = new ATAdInfo(placementId);
        if (!ready) {
            String why = "no ad loaded";
            listener.onRewardedVideoAdPlayFailed(new AdError("4001", why, "4001", why), info);
            return;
        }
        ready = false;
        ATAdStandIn.cover(activity, Color.rgb(0x6a, 0x1b, 0x9a), new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayClicked(info);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
                listener.onRewardedVideoAdClosed(info);
            }
        });
        listener.onRewardedVideoAdPlayStart(info);
    }
}

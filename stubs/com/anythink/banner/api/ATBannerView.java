// Stand-in for TopOn's banner view (com.anythink.banner.api.ATBannerView), which no registry
// serves. Ads are a service that isn't rebuilt: a loaded banner is a plain "Ad" view; it reports its
// show once it is loaded and on screen, and a tap as a click. It neither refreshes nor closes itself.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStandIn;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {

    private String placementId;
    private ATBannerListener listener;
    private ATAdInfo info;
    private boolean shown;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATAdStandIn.load(placementId, new ATAdStandIn.LoadCallback() {
            @Override
            public void onLoad(AdError error) {
                if (destroyed) {
                    return;
                }
                if (error != null) {
                    listener.onBannerFailed(error);
                    return;
                }
                info = new ATAdInfo(placementId);
                View ad = ATAdStandIn.view(getContext(), Color.rgb(0xef, 0x6c, 0x00));
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBannerClicked(info);
                    }
                });
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onBannerLoaded();
                reportShow();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    /** Once loaded and on screen, after it is laid out. */
    private void reportShow() {
        if (info == null || shown || destroyed || !isAttachedToWindow()) {
            return;
        }
        shown = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onBannerShow(info);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}

/*
 * Shows a full-size guide view over the base layer's root layout in answer to numeric messages,
 * and forwards clicks on it to the listener. For showType 1, message 103 shows the guide only
 * after 107 or 108 has arrived and before 113 has. For showType 3, 106 shows it for video offers
 * and 116 for other offers. Message 113 hides it.
 */
package com.anythink.basead.ui.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.anythink.basead.ui.GuideToClickView;
import com.anythink.basead.util.OfferHelper;
import com.anythink.core.common.entity.AdOffer;
import com.anythink.core.common.entity.AdOfferSetting;
import com.anythink.core.common.utils.ViewUtils;

import java.util.Map;

public final class GuideToClickLayer extends BaseGuideLayer {

    GuideToClickView guideView;

    /**
     * guideHidden (set by 113) blocks showType 1 displays; guideReady (set by 107 or 108) is
     * needed before them.
     */
    boolean guideHidden = false;
    boolean guideReady = false;

    public GuideToClickLayer() {

    }

    @Override
    public final void init(Context context, AdOffer offer, AdOfferSetting ofc, ViewGroup adContainer,
                        RelativeLayout overrideTemplateLayout, View mask, int buttonShow,
                        GuideListener aListener) {
        super.init(context, offer, ofc, adContainer, overrideTemplateLayout, mask, buttonShow,
                aListener);

        // init must run before any message arrives, or guideView is null and every show or hide
        // does nothing.
        guideView = new GuideToClickView(this.context);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // Every click is reported with the same fixed arguments, 1 and 12.
                    listener.onGuideClick(1, 12);
                }
            }
        });
    }

    @Override
    final void onMessage(int msgKey, Map<String, Object> msgMap) {

        switch (msgKey) {
            case 103:
                if (showType == 1 && !guideHidden && guideReady && guideView != null) {
                    showGuideView();
                }
                break;
            case 106:
                if (showType == 3 && OfferHelper.isVideoOffer(offer)) {
                    showGuideView();
                }
                break;
            case 107:
            case 108:
                guideReady = true;
                break;
            // Visibility is set to GONE, and showGuideView never sets it back. A later showType 3
            // message re-adds the view, but it stays invisible.
            case 113:
                guideHidden = true;
                if (guideView != null) {
                    guideView.setVisibility(View.GONE);
                }
                break;
            case 116:
                if (showType == 3 && !OfferHelper.isVideoOffer(offer)) {
                    showGuideView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    final void destroy() {

    }

    private void showGuideView() {
        if (rootLayout != null && guideView != null) {
            // The view is detached first, because adding a view that already has a parent throws
            // an IllegalStateException, and a guide can be shown more than once.
            ViewUtils.removeFromParent(guideView);
            RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.addView(guideView, guideParams);
        }
    }

    private void hideGuideView() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }
}

package com.anythink.basead.ui.guidetoclickv2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.anythink.basead.ui.GuideToClickView;
import com.anythink.basead.ui.guide.BaseGuideLayer;
import com.anythink.core.common.entity.AdOffer;
import com.anythink.core.common.entity.AdOfferSetting;
import com.anythink.core.common.utils.ViewUtils;

/**
 * The animated click guide: a pulsing guide view over root, hidden until start, which forwards
 * taps to the listener.
 */
public class GuideToClickV2Helper {

    private final GuideToClickView guideView;
    private final ObjectAnimator pulse;

    public GuideToClickV2Helper(Context context, AdOffer offer, AdOfferSetting offerSetting, int resourceType,
                                RelativeLayout root, View mask, final BaseGuideLayer.GuideListener listener) {
        guideView = new GuideToClickView(context);
        guideView.setVisibility(View.GONE);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGuideClick(1, 12);
                }
            }
        });
        if (root != null) {
            root.addView(guideView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        pulse = ObjectAnimator.ofFloat(guideView, "alpha", 1f, 0.4f);
        pulse.setDuration(800);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
    }

    /** Shows the guide and starts its pulse, or resumes a paused pulse. */
    public final void start() {
        guideView.setVisibility(View.VISIBLE);
        if (pulse.isPaused()) {
            pulse.resume();
        } else if (!pulse.isStarted()) {
            pulse.start();
        }
    }

    public final void pause() {
        pulse.pause();
    }

    public final void release() {
        pulse.cancel();
        ViewUtils.removeFromParent(guideView);
    }
}

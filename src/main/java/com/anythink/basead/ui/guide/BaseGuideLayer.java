package com.anythink.basead.ui.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.anythink.core.common.entity.AdOffer;
import com.anythink.core.common.entity.AdOfferSetting;

import java.util.Map;

/**
 * A click guide over an ad. The ad's view sends it its messages; showType comes from the offer's
 * settings.
 */
public abstract class BaseGuideLayer {

    /** Hears the taps on a guide. */
    public interface GuideListener {
        void onGuideClick(int clickType, int clickArea);
    }

    Context context;
    AdOffer offer;
    RelativeLayout rootLayout;
    GuideListener listener;
    int showType;

    public void init(Context context, AdOffer offer, AdOfferSetting offerSetting, ViewGroup adContainer,
                     RelativeLayout rootLayout, View mask, int buttonShow, GuideListener listener) {
        this.context = context;
        this.offer = offer;
        this.rootLayout = rootLayout;
        this.listener = listener;
        this.showType = offerSetting.getGuideShowType();
    }

    abstract void onMessage(int msgKey, Map<String, Object> msgMap);

    abstract void destroy();
}

/*
 * Runs a click guide through a GuideToClickV2Helper created in init, starting, pausing or
 * releasing it as messages arrive. Message 114 marks the guide revealed and starts it. Messages
 * 110 and 111 start or pause it only once it is revealed, or when showType is 1 or 2. Message 113,
 * and 107 or 108 when showType is 1, release the helper, after which later messages find it null
 * and do nothing.
 */
package com.anythink.basead.ui.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.anythink.basead.ui.guidetoclickv2.GuideToClickV2Helper;
import com.anythink.core.common.entity.AdOffer;
import com.anythink.core.common.entity.AdOfferSetting;

import java.util.Map;

public final class GuideToClickV2Layer extends BaseGuideLayer {

    GuideToClickV2Helper guideController;

    boolean guideDisplayed = false;
    /**
     * Once 114 sets this, 110 and 111 act for every showType.
     */
    boolean guideRevealed = false;

    public GuideToClickV2Layer() {

    }

    @Override
    public final void init(Context context, AdOffer offerDetail, AdOfferSetting offerConfig,
                        ViewGroup adContainer, RelativeLayout root, View mask,
                        int resourceType, GuideListener mainBody) {
        super.init(context, offerDetail, offerConfig, adContainer, root,
                mask, resourceType, mainBody);

        // The helper is given the same offer, settings, root, mask and listener as the base layer.
        guideController = new GuideToClickV2Helper(context, offerDetail, offerConfig, resourceType,
                root, mask, mainBody);
    }

    @Override
    final void onMessage(int msgKey, Map<String, Object> msgMap) {
        switch (msgKey) {
            case 107:
            case 108:
                if (showType == 1) {
                    destroy();
                }
                break;
            case 110:
                if (guideController != null && (guideRevealed || showType == 1 ||
                        showType == 2)) {
                    guideController.start();
                }
                break;
            case 111:
                if (guideController != null && (guideRevealed || showType == 1 ||
                        showType == 2)) {
                    guideController.pause();
                }
                break;
            case 113:
                guideDisplayed = true;
                destroy();
                break;
            case 114:
                guideRevealed = true;
                if (guideController != null) {
                    guideController.start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nulling the helper after release makes release run once, and makes every later start or
     * pause skip.
     */
    @Override
    final void destroy() {
        if (guideController != null) {
            guideController.release();
            guideController = null;
        }
    }
}

package com.anythink.basead.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.anythink.basead.ui.GuideToClickView;
import com.anythink.core.common.entity.AdOffer;
import com.anythink.core.common.entity.AdOfferSetting;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideLayerTest {

    private Activity activity;
    private RelativeLayout root;
    private final List<String> taps = new ArrayList<>();
    private final BaseGuideLayer.GuideListener listener = (type, area) -> taps.add(type + "," + area);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new RelativeLayout(activity);
        activity.setContentView(root);
    }

    private <T extends BaseGuideLayer> T init(T layer, String videoUrl, int showType) {
        layer.init(activity, new AdOffer(videoUrl), new AdOfferSetting(showType), root, root, null, 0, listener);
        return layer;
    }

    private View guide() {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof GuideToClickView) {
                return root.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void guideShowsAfterReadyAndReportsTaps() {
        GuideToClickLayer layer = init(new GuideToClickLayer(), null, 1);
        layer.onMessage(103, null);
        assertEquals(null, guide());

        layer.onMessage(107, null);
        layer.onMessage(103, null);
        layer.onMessage(103, null);
        assertEquals(1, root.getChildCount());
        guide().performClick();
        assertEquals("[1,12]", taps.toString());

        layer.onMessage(113, null);
        assertEquals(View.GONE, guide().getVisibility());
    }

    @Test
    public void showTypeThreeShowsVideoOffersOn106AndOthersOn116() {
        GuideToClickLayer video = init(new GuideToClickLayer(), "http://127.0.0.1/v.mp4", 3);
        video.onMessage(116, null);
        assertEquals(null, guide());
        video.onMessage(106, null);
        assertTrue(guide() != null);

        root.removeAllViews();
        GuideToClickLayer image = init(new GuideToClickLayer(), null, 3);
        image.onMessage(106, null);
        assertEquals(null, guide());
        image.onMessage(116, null);
        assertTrue(guide() != null);
    }

    @Test
    public void v2GuidePulsesOnceRevealedAndGoesOn113() {
        GuideToClickV2Layer layer = init(new GuideToClickV2Layer(), null, 3);
        layer.onMessage(110, null);
        assertEquals(View.GONE, guide().getVisibility());

        layer.onMessage(114, null);
        assertEquals(View.VISIBLE, guide().getVisibility());
        guide().performClick();
        assertEquals("[1,12]", taps.toString());

        layer.onMessage(113, null);
        assertEquals(null, guide());
        layer.onMessage(110, null);
        assertEquals(null, guide());

        GuideToClickV2Layer first = init(new GuideToClickV2Layer(), null, 1);
        first.onMessage(110, null);
        assertEquals(View.VISIBLE, guide().getVisibility());
        first.onMessage(107, null);
        assertEquals(null, guide());
    }
}

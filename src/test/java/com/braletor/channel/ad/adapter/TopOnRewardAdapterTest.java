package com.braletor.channel.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.anythink.core.api.ATAdStandIn;
import com.bradedex.demand.FirstActivity;
import com.braletor.activity.MainActivity;
import com.braletor.ads.AdStarUp;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.Constant;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.adapter.RewardAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TopOnRewardAdapterTest {

    private final List<String> events = new ArrayList<>();
    private final List<Map<Object, Object>> results = new ArrayList<>();
    private final String rewardId = Constant.CHANNEL_AD_REWARD_ID;
    private RewardAdapter adapter;

    /** The app's start, once the agreement is accepted, registers the ad provider. */
    @Before
    public void setUp() {
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(first.getResources().getIdentifier(
                "jk_privacy_agree", "id", first.getPackageName())).performClick();
        adapter = (RewardAdapter) AdStarUp.getAdapter(BradedexAdType.REWARD);
        adapter.setUp(Robolectric.buildActivity(MainActivity.class).setup().get());
        adapter.setAdListener(new BaseAdapter.AdListener() {
            @Override
            public void onAdEvent(BradedexAdType adType, String event, Map<Object, Object> result) {
                events.add(event);
                results.add(result);
            }
        });
    }

    @After
    public void tearDown() {
        Constant.CHANNEL_AD_REWARD_ID = rewardId;
    }

    private Map<Object, Object> last() {
        return results.get(results.size() - 1);
    }

    @Test
    public void rewardAdFetchedShownAndCompletedReportsIsComplete() {
        assertTrue(adapter instanceof TopOnRewardAdapter);
        adapter.realFetch("level_end");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onAdLoadSuccess]", events.toString());
        assertEquals("level_end", last().get("adPositionId"));

        adapter.realShow("double_coins");
        assertEquals("onAdShowSuccess", events.get(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATAdStandIn.SHOW_MILLIS));

        assertEquals("[onAdLoadSuccess, onAdShowSuccess, onAdShowComplete, onAdClosed]", events.toString());
        assertEquals(true, last().get("is_complete"));
        assertEquals("double_coins", last().get("adPositionId"));
        assertEquals(0.0, last().get("ad_ecpm"));
        assertEquals("CNY", last().get("ad_ecpm_currency"));
    }

    @Test
    public void missingPlacementFailsTheFetchAndTheShow() {
        Constant.CHANNEL_AD_REWARD_ID = "";
        adapter.realFetch("level_end");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onAdLoadFail]", events.toString());
        assertEquals("3001", last().get("ad_errcode"));
        assertEquals("placement id not set", last().get("ad_errmsg"));

        adapter.realShow("double_coins");
        assertEquals("[onAdLoadFail, onAdShowFail]", events.toString());
        assertEquals("-1", last().get("ad_errcode"));
        assertEquals("double_coins", last().get("adPositionId"));
    }
}

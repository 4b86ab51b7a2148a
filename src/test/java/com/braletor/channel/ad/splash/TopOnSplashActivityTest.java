package com.braletor.channel.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdStandIn;
import com.anythink.splashad.api.ATSplashAd;
import com.braletor.activity.MainActivity;
import com.braletor.main.Configs;
import com.braletor.utils.AdSdkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TopOnSplashActivityTest {

    private final Configs configs = new Configs();
    private final long loadMillis = ATAdStandIn.loadMillis;

    @After
    public void tearDown() {
        configs.restore();
        ATAdStandIn.loadMillis = loadMillis;
    }

    private TopOnSplashActivity start() {
        TopOnSplashActivity splash = Robolectric.buildActivity(TopOnSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static String next(TopOnSplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void goesOnToMainActivityAfterTheAdCloses() {
        TopOnSplashActivity splash = start();
        ViewGroup container = splash.findViewById(com.braletor.ads.R.id.layout_splash_container);
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATAdStandIn.SHOW_MILLIS));
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void goesOnAtOnceWhenTheAdFails() throws Exception {
        configs.set(AdSdkConfig.getInstance(), "platform_ad_splash_id", "");
        TopOnSplashActivity splash = start();
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void goesOnOnceWhenTheLoadTimesOutThoughTheAdArrivesLate() {
        ATAdStandIn.loadMillis = ATSplashAd.FETCH_TIMEOUT_MILLIS * 2;
        TopOnSplashActivity splash = start();
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATSplashAd.FETCH_TIMEOUT_MILLIS));
        assertEquals(MainActivity.class.getName(), next(splash));
        splash.onAdLoaded(true);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}

package com.anythink.basead.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import com.anythink.LocalServer;
import com.anythink.basead.request.ErrorStatusRequest;
import com.anythink.basead.request.EventPostRequest;
import com.anythink.basead.ui.GuideToClickView;
import com.anythink.basead.ui.drawable.RadialGradientDrawable;
import com.anythink.core.common.UrlManager;
import com.anythink.core.common.base.SdkManager;
import com.anythink.core.common.cache.CacheManager;
import com.anythink.core.common.db.StorageFactory;
import com.anythink.core.common.entity.AdOffer;
import com.anythink.core.common.entity.AdOfferSetting;
import com.anythink.core.common.entity.AdSourceInfo;
import com.anythink.core.common.entity.OfferRequestSetting;
import com.anythink.core.common.model.Offer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Drives each AnyThink job against a server on 127.0.0.1 and prints its result. Run with
 * mvn -q -o test -Dtest=AnyThinkExample -Dsurefire.failIfNoSpecifiedTests=false
 * (it sits in the guide package because the guide layers take their messages package-privately).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AnyThinkExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity.getApplicationContext();
        SdkManager.getInstance().setContext(context);
        AdSourceInfo adSource = new AdSourceInfo("src9", new OfferRequestSetting(1));

        try (LocalServer server = new LocalServer()) {
            System.out.println("== Tracking event");
            UrlManager.getInstance().setTrackingUrl(server.url("/tk"));
            new EventPostRequest(1, adSource, "{\"event\":\"show\"}",
                    Collections.<String, Object>singletonMap("req_id", "r1")).start();
            System.out.println("server got: " + server.hits.get(0) + " (User-Agent " + server.hits.get(0).userAgent + ")");

            UrlManager.getInstance().setTrackingUrl(server.url("/status/503/tk"));
            new EventPostRequest(1, adSource, "{\"event\":\"click\"}",
                    Collections.<String, Object>singletonMap("req_id", "r2")).start();
            try (Cursor c = StorageFactory.getInstance(context).getReadableDatabase()
                    .rawQuery("SELECT url, body, error FROM failed_request", null)) {
                while (c.moveToNext()) {
                    System.out.println("saved failed request: " + c.getString(0) + " " + c.getString(1) + " (" + c.getString(2) + ")");
                }
            }
            printLog("AgentEventReporter");

            System.out.println("== Error status");
            ErrorStatusRequest fired = new ErrorStatusRequest(1, server.url("/imp?id={id}"), adSource,
                    Collections.<String, Object>singletonMap("id", "42"));
            fired.setCheckErrorStatus(true);
            fired.start();
            ErrorStatusRequest gone = new ErrorStatusRequest(1, server.url("/status/404/{id}"), adSource,
                    Collections.<String, Object>singletonMap("id", "42"));
            gone.setCheckErrorStatus(true);
            gone.start();
            System.out.println("server got: " + server.hits.get(2) + ", " + server.hits.get(3));
            printLog("ErrorStatusManager");
        }

        System.out.println("== Offer cache");
        Offer offer = new Offer();
        offer.offerId = "o1";
        offer.token = "tok";
        offer.channel = 67;
        offer.requestId = "req1";
        offer.offerJson = "{\"offer_id\":\"o1\",\"creative_id\":\"c1\",\"expire_time\":1900000000000}";
        CacheManager cache = CacheManager.getInstance();
        cache.saveOffer("firm8", offer);
        Offer read = cache.getOffer("firm8", "o1");
        System.out.println("offer read back from the database: " + read.offerId + " " + read.requestId + " " + read.offerJson);
        cache.storeOffer(context, "api1", "k1", "{\"ads\":[1]}");
        CacheManager.markWinNotice(context, "api1");
        System.out.println("stored result: " + cache.getStoredOffer(context, "api1").result + ", win-notice flag: "
                + context.getSharedPreferences("anythinkadx_file", 0).getInt("api1_win_notice", 0));
        cache.saveWinNotice(context, "api1");
        System.out.println("after saveWinNotice, win-notice flag: "
                + context.getSharedPreferences("anythinkadx_file", 0).getInt("api1_win_notice", 0));

        System.out.println("== Click guides");
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        BaseGuideLayer.GuideListener listener = (type, area) -> System.out.println("tap reported: onGuideClick(" + type + ", " + area + ")");
        GuideToClickLayer layer = new GuideToClickLayer();
        layer.init(activity, new AdOffer(null), new AdOfferSetting(1), root, root, null, 0, listener);
        layer.onMessage(107, null);
        layer.onMessage(103, null);
        System.out.println("guide over the ad after 107, 103: " + (root.getChildAt(0) instanceof GuideToClickView));
        root.getChildAt(0).performClick();
        layer.onMessage(113, null);
        System.out.println("after 113 the guide is " + (root.getChildAt(0).getVisibility() == View.GONE ? "hidden" : "shown"));

        root.removeAllViews();
        GuideToClickV2Layer v2 = new GuideToClickV2Layer();
        v2.init(activity, new AdOffer(null), new AdOfferSetting(3), root, root, null, 0, listener);
        v2.onMessage(114, null);
        System.out.println("v2 guide after 114: " + (root.getChildAt(0).getVisibility() == View.VISIBLE ? "shown, pulsing" : "hidden"));
        root.getChildAt(0).performClick();
        v2.onMessage(113, null);
        System.out.println("v2 guide views after 113: " + root.getChildCount());

        Bitmap glow = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        new RadialGradientDrawable().draw(new Canvas(glow));
        System.out.println(String.format("glow 300x200: centre #%08X, corner #%08X", glow.getPixel(150, 100), glow.getPixel(0, 0)));
    }

    private static void printLog(String tag) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            System.out.println(tag + ": " + item.msg);
        }
    }
}

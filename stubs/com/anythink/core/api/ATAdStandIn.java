// Part of the TopOn stand-in (no registry serves the SDK; ads are a service that isn't rebuilt):
// what the stand-in ads share. A load answers after loadMillis, and only when ATSDK.init has set an
// app id and the ad has a placement id; an ad shows as a plain solid view with the word "Ad".
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ATAdStandIn {

    /** How long a load takes here, in ms; a run or a test may lengthen it. */
    public static long loadMillis = 0;
    /** How long a splash, interstitial or reward ad shows before it closes, in ms. */
    public static final long SHOW_MILLIS = 3000;

    public interface LoadCallback {
        /** error is null when the ad loaded. */
        void onLoad(AdError error);
    }

    private ATAdStandIn() {
    }

    public static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void load(final String placementId, final LoadCallback callback) {
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(ATSDK.appId)) {
                    String why = "app id not set: call ATSDK.init";
                    callback.onLoad(new AdError("2002", why, "2002", why));
                } else if (TextUtils.isEmpty(placementId)) {
                    String why = "placement id not set";
                    callback.onLoad(new AdError("3001", why, "3001", why));
                } else {
                    callback.onLoad(null);
                }
            }
        }, loadMillis);
    }

    /** The ad itself: the word "Ad" on a solid colour. */
    public static TextView view(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextSize(32);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    /** Lays the ad over the whole activity; a tap runs onClick; after SHOW_MILLIS it goes, and onEnd runs. */
    public static void cover(Activity activity, int color, final Runnable onClick, final Runnable onEnd) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View ad = view(activity, color);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        decor.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(ad);
                onEnd.run();
            }
        }, SHOW_MILLIS);
    }
}

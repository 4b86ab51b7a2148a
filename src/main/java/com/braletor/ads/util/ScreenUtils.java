package com.braletor.ads.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getPixelsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

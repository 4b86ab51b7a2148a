package com.kwad.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FrequencyUtils {
    private static final int DAILY_LIMIT = 3;
    private static String sDay;
    private static int sCount;

    /**
     * Counts one use for today and tells whether today's uses are still within the daily limit;
     * the count starts again each day.
     */
    public static synchronized boolean isWithinDailyLimit() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(sDay)) {
            sDay = today;
            sCount = 0;
        }
        if (sCount >= DAILY_LIMIT) {
            return false;
        }
        sCount++;
        return true;
    }
}

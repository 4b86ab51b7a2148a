/*
 * Small static helpers: number parsing with a fallback, flag and message formatting, converting a
 * Bundle into key-value pairs, and checking whether a time falls on today.
 */
package com.tencent.ysdk.shell;

import android.os.Bundle;

import com.tencent.ysdk.framework.common.KVPair;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class ValueUtils {

    public static int parseIntOrDefault(String value, int defaultValue) {
        if (!StringUtils.isEmpty(value)) {
            try {
                // Any parse failure, such as "12a", or "3000000000" overflowing int, returns
                // defaultValue.
                return Integer.parseInt(value);
            } catch (Exception e) {}
        }
        return defaultValue;
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        if (!StringUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (Exception e) {}
        }
        return defaultValue;
    }

    public static String buildNeedInitMessage(String methodName) {
        // The method name is inserted into a message saying YSDKApi.init must be called first.
        return String.format("调用%1$s方法之前需要先调用YSDKApi.init方法进行初始化", methodName);
    }

    public static String boolToString(boolean value) {
        return value ? "1" : "0";
    }

    public static Vector bundleToKVPairs(Bundle bundle) {
        Vector pairs = new Vector();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                KVPair pair = new KVPair();
                pair.key = key;
                Object value = bundle.get(key);
                // Keys with null values are skipped; other values are stored through toString.
                if (value != null) {
                    pair.value = value.toString();
                    pairs.add(pair);
                }
            }
        }
        return pairs;
    }

    public static boolean isSameDay(long timestamp) {
        boolean same = false;
        if (timestamp > 0) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(new Date(timestamp));
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(new Date(System.currentTimeMillis()));
            // Fields 1 and 6 are Calendar.YEAR and DAY_OF_YEAR, compared in the default time zone;
            // timestamps of zero or below give false.
            if (calendar1.get(1) == calendar2.get(1) && calendar1.get(6) == calendar2.get(6)) {
                same = true;
            }
        }
        return same;
    }
}
